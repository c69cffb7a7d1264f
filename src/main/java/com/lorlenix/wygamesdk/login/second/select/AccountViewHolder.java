/*
 * Holds the views of one saved-account row, found by resource name. Its show method sets the
 * account text and a tinted icon chosen from the login type. The root layout and the clear button
 * are public so that AccountAdapter can attach click listeners to them on every bind.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    private ImageView mIconIv;
    public RelativeLayout mRootRl;
    private TextView mLoggedinAccountTv;
    public Button mClearAccountBtn;

    public AccountViewHolder(View itemView) {
        super(itemView);
        // The inflated row root must itself be a RelativeLayout, or this cast throws.
        mRootRl = (RelativeLayout) itemView;
        mIconIv = (ImageView) itemView.findViewById(Utils.getIdentifier("account_type_icon_iv", "id"));
        mLoggedinAccountTv = (TextView) itemView.findViewById(Utils.getIdentifier("logged_in_account_tv", "id"));
        mClearAccountBtn = (Button) itemView.findViewById(Utils.getIdentifier("clear_btn", "id"));
    }

    public void show(String account, String loginType) {
        // Each branch calls equals on the resource string, not on loginType. A null or unknown
        // type therefore reaches the final branch and gets the phone icon instead of throwing.
        if (Utils.getString(Utils.getIdentifier("login_type_visitor", "string")).equals(loginType)) {
            mIconIv.setImageResource(Utils.getIdentifier("wy_iv_visitor_login_small", "drawable"));
        } else if (Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")).equals(loginType)) {
            mIconIv.setImageResource(Utils.getIdentifier("wy_iv_wk_account_login_small", "drawable"));
        } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")).equals(loginType)) {
            mIconIv.setImageResource(Utils.getIdentifier("wy_iv_wx_login_small", "drawable"));
        } else {
            mIconIv.setImageResource(Utils.getIdentifier("wy_iv_phone_login_small", "drawable"));
        }
        // The theme tint is applied after the image is chosen, whichever branch ran.
        ViewManageUtils.themeColor(mIconIv);
        mLoggedinAccountTv.setText(account);
    }
}
