/*
 * Shows a non-cancelable auto-login dialog that logs in two seconds later with the username and
 * password saved in "yyrh" preferences, unless the user cancels first. build creates the dialog,
 * starts the loading view and schedules a Timer task, which moves to the UI thread and calls
 * SdkApi.userLogin. On success the dialog is dismissed, the listener is notified and the
 * credentials go to AccountManager.saveAccountAndLogin. On error or failure a tip is shown and the
 * dialog is dismissed. The dialog, its views and the timer are static, so only the most recently
 * built dialog is tracked.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvalix.api.SdkApi;
import com.ralvalix.sdk.AccountManager;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.ui.loading.AutoLoginLoadingView;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLoginDialog extends Dialog {

    private static Button autoCancelButton;
    private static TextView tipText;

    private static AutoLoginDialog instance;
    /**
     * Shared by every Builder; a newer build replaces it, so earlier timers are no longer
     * reachable from here.
     */
    private static Timer timer;

    public AutoLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface AutoLoginListener {
        void onFinished();
    }

    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener cancelListener;
        private AutoLoginListener listener;
        private AutoLoginLoadingView loadingView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setListener(AutoLoginListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Requires build to have run, since loadingView and instance are dereferenced without
         * checks.
         */
        public void dismiss() {
            if (timer != null)
                timer.cancel();
            loadingView.stop();
            instance.dismiss();
        }

        // the timer thread has no Looper: the login (which shows the progress dialog) runs on the UI thread
        TimerTask loginTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(loginRunnable);
            }
        };

        /**
         * Credentials are read when the timer fires, not when the dialog is built.
         */
        Runnable loginRunnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
                final String username = prefs.getString("username", "");
                final String password = prefs.getString("password", "");

                SdkApi.userLogin((Activity)(context), username, password, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String message) {
                        dismiss();

                        // onFinished runs before saveAccountAndLogin, so the caller's login dialog
                        // closes before any verification dialog or float menu appears.
                        listener.onFinished();

                        AccountManager.getInstance(context).saveAccountAndLogin(context, username, password, message);
                    }

                    @Override
                    public void onLoginError(String message) {
                        new MessageTip(context,"blue",message).show();
                        dismiss();
                    }

                    @Override
                    public void onLoginFailed(String message) {
                        new MessageTip(context,"blue",message).show();
                        dismiss();
                    }
                });
            }
        };

        public AutoLoginDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            instance = new AutoLoginDialog(context, ResUtil.getStyleId(context, "yyrh_base_dialog"));
            View layout = inflater.inflate(ResUtil.getLayoutId(context, "yyrh_auto_login_dialog"), null);
            instance.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            autoCancelButton = instance.findViewById(ResUtil.getViewId(context, "yyrh_auto_cancel_btn"));
            tipText          = instance.findViewById(ResUtil.getViewId(context, "yyrh_tv_tip"));

            loadingView      = instance.findViewById(ResUtil.getViewId(context, "gear_view"));
            loadingView.start();

            if (autoCancelButton != null) {
                autoCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops the pending login; the null makes a later dismiss skip cancel. The
                        // cancel listener receives -1 as its which value.
                        if (timer != null) {
                            timer.cancel();
                            
                        }
                        timer = null;
                        cancelListener.onClick(instance, -1);
                    }
                });
            }

            SharedPreferences prefs = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
            String username = prefs.getString("username", "");
            // For a saved username "player1" the tip reads "player1,自动登录中...".
            String tipMessage = username + ",自动登录中...";

            tipText.setText(tipMessage);

            // Only the cancel button or a finished login can close the dialog, not the back key.
            instance.setCancelable(false);

            timer = new Timer();
            // A TimerTask can be scheduled only once, so each Builder supports a single build;
            // Timer runs the task on its own thread, which is why it posts to the UI thread.
            timer.schedule(loginTask, 2000l);

            return instance;
        }

    }
}
