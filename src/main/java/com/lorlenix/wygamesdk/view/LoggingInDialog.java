/*
 * Shows a logging-in dialog that cannot be cancelled and whose only control is a switch-account
 * button. A click first passes the dialog to the OnSwitchAccountListener given at construction,
 * then dismisses it.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlenix.wygamesdk.utils.Utils;

public class LoggingInDialog extends Dialog implements View.OnClickListener {

    private Button mSwitchAccount;

    private OnSwitchAccountListener mOnSwitchAccountListener;

    public LoggingInDialog(Context context, OnSwitchAccountListener onSwitchAccountListener) {
        super(context, Utils.getIdentifier("my_dialog", "style"));
        mOnSwitchAccountListener = onSwitchAccountListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_dialog_logging_in", "layout"));
        // Touches outside and the back key cannot close it, so the switch-account button is the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mSwitchAccount = findViewById(Utils.getIdentifier("switch_account_btn", "id"));
        mSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnSwitchAccountListener != null) {
            mOnSwitchAccountListener.onClick(this);
        }
        // Dismissed even when no listener was given, and always after the listener has run.
        dismiss();
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }
}
