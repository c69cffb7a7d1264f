/*
 * Row holder for an account list: it shows one account string and reports taps as the position
 * last passed to showWkAccount.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.Utils;

public class WyAccountViewHolder extends RecyclerView.ViewHolder {
    private TextView mWkAccountTv;
    WyAccountAdapter.OnClickListener mOnClickListener;
    int mCurPosition;

    public WyAccountViewHolder(View itemView, WyAccountAdapter.OnClickListener onClickListener) {
        super(itemView);
        mOnClickListener = onClickListener;
        // One click listener serves the holder for its whole life and reads mCurPosition at click
        // time. A recycled holder therefore reports its newest bound row, and a holder clicked
        // before any bind reports 0.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onItemClick(mCurPosition);
            }
        });
        mWkAccountTv = itemView.findViewById(Utils.getIdentifier( "wk_account_tv", "id"));
    }

    public void showWkAccount(String account, int position) {
        mCurPosition=position;
        mWkAccountTv.setText(account);
    }
}
