/*
 * Builds the quick-register screen inside the shared LoginDialog, pre-filling a random account and
 * password. The register button starts a three-second lock and then validates the agreement box
 * and both fields. Valid input goes to SdkApi.fastRegister, whose success closes the dialog,
 * resets AppConstants.realNameVerified, saves the account and logs in through AccountManager, and
 * reports a registration to the ad SDK. The two links open the user agreement and privacy policy
 * in a WebDialog, while the back and phone buttons replace the dialog's content with the login or
 * phone-register screen.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.ContextChecker;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.ralvalix.sdk.AccountManager;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.RegisterCallback;
import com.ralvalix.ui.dialog.WebDialog;

public class FastRegisterDialog implements View.OnClickListener {

    private Context context;
    /**
     * Owned by the caller; this class only swaps its content view and dismisses it after a
     * successful register.
     */
    private LoginDialog dialog;

    private EditText accountEdit;
    private EditText pwdEdit;
    private Button backButton;
    private TextView tipText;
    private TextView policyText;
    private Button registerButton;
    private Button phoneButton;

    private CheckBox checkBox;

    public FastRegisterDialog(Context context, LoginDialog dialog) {

        this.dialog = dialog;
        this.context = context;

        if (AppConstants.isLandscape) {
            dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_register_dialog"));
        }else {
            dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_register_dialog_protrait"));
        }

        // Views are looked up by name in the layout just set and used without null checks, so both
        // layouts need every id.
        backButton = (Button) dialog.findViewById(ResUtil.getViewId(context, "reg_back_btn"));
        registerButton = (Button) dialog.findViewById(ResUtil.getViewId(context, "reg_compete_btn"));
        accountEdit = (EditText) dialog.findViewById(ResUtil.getViewId(context, "reg_account_edit"));
        pwdEdit = (EditText) dialog.findViewById(ResUtil.getViewId(context, "reg_pwd_edit"));
        checkBox = (CheckBox) dialog.findViewById(ResUtil.getViewId(context, "cb_register"));

        tipText = (TextView) dialog.findViewById(ResUtil.getViewId(context, "tv_tip"));
        tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tipText.getPaint().setAntiAlias(true);

        policyText  = (TextView) dialog.findViewById(ResUtil.getViewId(context, "tv_private_policy"));
        policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyText.getPaint().setAntiAlias(true);
        policyText.setOnClickListener(this);

        phoneButton = (Button) dialog.findViewById(ResUtil.getViewId(context, "reg_phone_btn"));
        // Assuming randomString(7) gives seven characters, the account is 10 long with a non-digit
        // prefix and the password is 7 long, so both pass the checks in register.
        accountEdit.setText("yyg"+StringUtils.randomString(7));
        pwdEdit.setText(StringUtils.randomString(7));

        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        tipText.setOnClickListener(this);
        phoneButton.setOnClickListener(this);

    }

    /**
     * Re-enables the register button after 3 s; its finish label comes from the
     * yyrh_register_success string.
     */
    class RegisterCountdown extends CountDownTimer {
        public RegisterCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            FastRegisterDialog.this.registerButton.setEnabled(true);
            FastRegisterDialog.this.registerButton.setBackgroundResource(ResUtil.getColorId(FastRegisterDialog.this.context, "yyrh_btn1_color"));
            FastRegisterDialog.this.registerButton.setText(ResUtil.getStringId(FastRegisterDialog.this.context, "yyrh_register_success"));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1,999 ms left shows as "1s".
            FastRegisterDialog.this.registerButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private void startCountdown() {
        // Locks the button with a grey background; RegisterCountdown undoes all three changes.
        registerButton.setEnabled(false);
        registerButton.setText("3s");
        registerButton.setBackgroundResource(ResUtil.getColorId(context, "yyrh_black_color_40"));

        new RegisterCountdown(3000, 1000).start();
    }

    private void register(String account, String password) {

        // The agreement box is checked before anything else, then emptiness, an all-digit account,
        // then lengths. E.g. account "123456" fails as all digits, while "abc12" with a password
        // of 6 to 20 characters fails the account length check at 5.
        if (!checkBox.isChecked()) {
            new MessageTip(this.context, "blue", this.context.getString(ResUtil.getStringId(this.context,"yyrh_pls_checked_reg_tip"))).show();
        } else if (StringUtils.isEmpty(account)) {
            new MessageTip(this.context,
                    "blue", this.context.getString(ResUtil.getStringId(this.context,
                    "yyrh_band_need_account"))).show();
        } else if (StringUtils.isAllDigits(account)) {
            new MessageTip(this.context,
                    "blue",
                    this.context.getString(ResUtil.getStringId(this.context,
                            "yyrh_acount_not_only_number"))).show();
        } else if (StringUtils.isEmpty(password)) {
            new MessageTip(
                    this.context,
                    "blue",
                    this.context.getString(ResUtil.getStringId(this.context,
                            "yyrh_band_need_pwd"))).show();
        } else if (account.length() < 6 || account.length() > 20) {
            new MessageTip(this.context,
                    "blue",
                    this.context.getString(ResUtil.getStringId(this.context,
                            "yyrh_regist_account_error"))).show();
        } else if (password.length() < 6 || password.length() > 20) {
            new MessageTip(this.context,
                    "blue",
                    this.context.getString(ResUtil.getStringId(this.context,
                            "yyrh_regist_pwd_error"))).show();
        } else {
            // The cast needs the context to be an Activity.
            SdkApi.fastRegister((Activity) this.context, account, password,
                    new RegisterCallback() {
                        @Override
                        public void onRegisterSuccess(String token) {
                            // The tip is shown only when ContextChecker.isAvailable accepts the
                            // context and dialog, but the dismiss and save below run either way.
                            if (ContextChecker.isAvailable(FastRegisterDialog.this.context, FastRegisterDialog.this.dialog)) {
                                new MessageTip(
                                        FastRegisterDialog.this.context,
                                        "green",
                                        FastRegisterDialog.this.context.getString(ResUtil.getStringId(FastRegisterDialog.this.context, "yyrh_register_screen_tip")))
                                        .show();
                            }

                            dialog.dismiss();

                            // A new account starts as not real-name verified.
                            AppConstants.realNameVerified = false;

                            AccountManager.getInstance(
                                    FastRegisterDialog.this.context).saveAccountAndLogin(
                                    FastRegisterDialog.this.context,
                                    account,
                                    password,
                                    token
                            );

                            // The ad SDK is told of the registration after AccountManager is asked
                            // to save and log in.
                            SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess("Register Account Success.");

                        }

                        @Override
                        public void onRegisterFailed(String errorMessage) {
                            // Failure shows the server message only; neither the game nor the ad
                            // SDK is told.
                            new MessageTip(FastRegisterDialog.this.context,
                                    "blue", errorMessage).show();
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResUtil.getViewId(this.context, "reg_compete_btn")) {

            // The lock starts before validation, so even a rejected form disables the button for 3
            // s.
            startCountdown();
            register(accountEdit.getText().toString(), pwdEdit.getText().toString());

        }
        else if (id == ResUtil.getViewId(this.context, "reg_back_btn")) {
            // Rebuilds the login screen in the same dialog, so saved credentials and account
            // history are read again.
            new AccountLoginDialog(this.context, dialog);
        }
        else if (id == ResUtil.getViewId(this.context, "tv_tip")) {

            // The agreement page and the privacy page below share baseUrl and the same gcp_code
            // and game_code query.
            String url = AppConstants.baseUrl + "/protocol.html?gcp_code=" + AppConstants.gcpCode + "&game_code=" + AppConstants.gameCode;

            new WebDialog(this.context, ResUtil.getStyleId(this.context, "yyrh_base_dialog"), "用户注册协议", url).show();
        }
        else if (id == ResUtil.getViewId(this.context, "tv_private_policy")) {

            String url = AppConstants.baseUrl + "/privacy_policy.html?gcp_code=" + AppConstants.gcpCode + "&game_code=" + AppConstants.gameCode;

            new WebDialog(this.context, ResUtil.getStyleId(this.context, "yyrh_base_dialog"), "隐私政策", url).show();
        }
        else if (id == ResUtil.getViewId(this.context, "reg_phone_btn")) {
            // Switches the same dialog to the phone register screen.
            new RegisterDialog(this.context, dialog);
        }
    }
}
