/*
 * Builds the exit confirmation dialog, choosing a landscape or portrait layout from
 * AppConstants.isLandscape. Its two buttons are forwarded to listeners set on the Builder: confirm
 * reports BUTTON_POSITIVE and cancel reports BUTTON_NEGATIVE, both with the dialog as the
 * DialogInterface. Dismissing is left to those listeners. The dialog and buttons are static fields
 * that each build overwrites.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.ResUtil;

public class ExitDialog extends Dialog {

    private static Button cancelButton;
    private static Button confirmButton;

    private static ExitDialog instance;

    public ExitDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Both listeners are called without null checks, so set them before a button can be
         * clicked; a button absent from the layout is just left without a handler.
         */
        public ExitDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            instance = new ExitDialog(context, ResUtil.getStyleId(context, "yyrh_base_dialog"));

            View layout;
            if (AppConstants.isLandscape)
                layout = inflater.inflate(ResUtil.getLayoutId(context, "yyrh_exit_game_dialog"), null);
            else
                layout = inflater.inflate(ResUtil.getLayoutId(context, "yyrh_exit_game_dialog_protrait"), null);

            instance.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The same view ids are looked up for both orientations, so both layouts must define
            // them.
            confirmButton = instance.findViewById(ResUtil.getViewId(context, "find_pwd_confirm_btn"));
            cancelButton  = instance.findViewById(ResUtil.getViewId(context, "find_pwd_cancel_btn"));

            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmListener.onClick(instance, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(instance, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            return instance;
        }

    }

}
