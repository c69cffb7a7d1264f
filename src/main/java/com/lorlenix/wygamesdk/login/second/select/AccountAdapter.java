/*
 * Shows the saved accounts as rows in a RecyclerView list and sends row taps and clear-button taps
 * to an OnClickListener, identified by adapter position. The adapter keeps the caller's List by
 * reference. When the caller removes an entry and calls notifyDataSetChanged, getItemCount and the
 * row bindings follow the change.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    private List<AccountInfo> mAccounts;
    /**
     * Receives both kinds of tap for every row.
     */
    OnClickListener mOnClickListener;

    interface OnClickListener {
        void onItemClick(int position);

        void onClearButtonClick(int position);
    }

    public AccountAdapter(List<AccountInfo> accounts, OnClickListener onClickListener) {
        mAccounts = accounts;
        mOnClickListener = onClickListener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is found by resource name. Passing parent with attachToRoot false gives
        // the row the parent's layout params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(Utils.getContext()).inflate(Utils.getIdentifier("wy_item_loggedin_account", "layout"), parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        AccountInfo accountInfo = mAccounts.get(position);
        // The view holder picks the icon from the login type and shows the account text.
        holder.show(accountInfo.getAccount(), accountInfo.getLoginType());
        holder.mRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onItemClick(position);
            }
        });
        holder.mClearAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickListener.onClearButtonClick(position);
            }
        });
        // With exactly one account in the list the clear button is hidden. For example, after
        // deleting from two accounts down to one, notifyDataSetChanged rebinds the remaining row
        // and it loses its button.
        if (mAccounts.size() == 1) {
            holder.mClearAccountBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }
}
