/*
 * Shows the logged-in accounts in a RecyclerView with one inflated row per AccountInfo, and
 * forwards taps on a row or on its delete button to AccountActionCallback by position. The
 * constructor keeps the caller's list reference, so getItemCount follows any change the owner
 * makes to that list.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

/**
 * 登录账号下拉列表RecyclerViewAdapter
 */
public class AccountActionAdapter extends RecyclerView.Adapter {

    private List<AccountInfo> accounts;
    private AccountActionCallback listener;

    public AccountActionAdapter(List<AccountInfo> accounts, AccountActionCallback listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever produces AccountViewHolder instances.
        this.bindHolder((AccountViewHolder)holder, position);
    }

    public void bindHolder(AccountViewHolder holder, final int position) {
        AccountInfo accountInfo = this.accounts.get(position);
        holder.show(accountInfo.getAccount(),accountInfo.getLoginType());
        // Both listeners capture the position at bind time, so they report the index the row had
        // when it was last bound.
        holder.mRootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        holder.mClearAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemRemove(position);
            }
        });
        // When exactly one account remains, its delete button is hidden.
        if (this.accounts.size() == 1) {
            holder.mClearAccountBtn.setVisibility(View.GONE);// 最后一个账号则不显示删除按钮
        }
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row layout is looked up by resource name through Utils, and it is inflated with the
        // SDK context rather than the parent's context.
        View view = LayoutInflater.from(Utils.getContext()).inflate(Utils.getIdentifier("wy_item_loggedin_account", "layout"), parent, false);
        return new AccountViewHolder(view);
    }
}
