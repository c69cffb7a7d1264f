/*
 * Supplies a RecyclerView with account strings. Each row is inflated from "wy_item_wk_account" and
 * given the shared click listener, and each bind passes the account and its position to the
 * holder. The list is kept by reference, so the item count and contents follow the caller's list.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

/**
 * 賬號列表適配器
 */

public class WyAccountAdapter extends RecyclerView.Adapter<WyAccountViewHolder> {
    private List<String> mWkAccounts;
    private OnClickListener mOnClickListener;

    /**
     * The listener is handed to every holder that onCreateViewHolder creates.
     */
    public WyAccountAdapter(List<String> wkAccounts, OnClickListener onClickListener) {
        mWkAccounts = wkAccounts;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public WyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WyAccountViewHolder(LayoutInflater.from(Utils.getContext())
                .inflate(Utils.getIdentifier("wy_item_wk_account", "layout"), parent, false), mOnClickListener);
    }

    @Override
    public void onBindViewHolder(WyAccountViewHolder holder, int position) {
        holder.showWkAccount(mWkAccounts.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mWkAccounts.size();
    }

    /**
     * Callback that each holder receives; it takes a row position as an int.
     */
    interface OnClickListener {
        void onItemClick(int position);
    }
}
