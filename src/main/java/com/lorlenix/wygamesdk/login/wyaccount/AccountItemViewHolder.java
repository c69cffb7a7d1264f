/*
 * Displays one account row in a RecyclerView and reports a tap on the whole row to
 * OnItemSelectListener with the row's current position.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.Utils;

/**
 * 账号下拉列表的一行（AccountListAdapter 使用），点击整行回调 onItemSelected
 */
public class AccountItemViewHolder extends RecyclerView.ViewHolder {
    private TextView mAccountTv;
    /**
     * The click listener reads this field when the row is tapped, so a recycled holder reports the
     * position from its latest showAccount call.
     */
    private int mPosition;

    public AccountItemViewHolder(View itemView, final OnItemSelectListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(mPosition);
            }
        });
        // The text view is found by resource name through Utils rather than by a generated id.
        mAccountTv = itemView.findViewById(Utils.getIdentifier("wk_account_tv", "id"));
    }

    public void showAccount(String account, int position) {
        mPosition = position;
        mAccountTv.setText(account);
    }
}
