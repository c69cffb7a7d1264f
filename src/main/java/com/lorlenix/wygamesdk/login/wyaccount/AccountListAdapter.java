/*
 * Adapts a list of account strings to a RecyclerView: each row is inflated from the
 * wy_item_wk_account layout, given the shared select listener, and bound to the string at its
 * position.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter {

    private OnItemSelectListener listener;
    /**
     * Held by reference, not copied, so later edits to the caller's list change what getItemCount
     * and bindAccount see.
     */
    private List<String> accounts;

    public AccountListAdapter(List<String> accounts, OnItemSelectListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAccountViewHolder is the only place holders are made.
        bindAccount((AccountItemViewHolder) holder, position);
    }

    //绑定账号显示
    public void bindAccount(AccountItemViewHolder holder, int position){
        holder.showAccount(accounts.get(position), position);
    }

    //创建账号ViewHolder
    public AccountItemViewHolder createAccountViewHolder(ViewGroup parent, int viewType){
        return new AccountItemViewHolder(LayoutInflater.from(Utils.getContext()).inflate(Utils.getIdentifier(
                "wy_item_wk_account", "layout"), parent, false), listener);
    }

}
