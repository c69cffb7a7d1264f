/*
 * Lets the user reset a password by phone inside an existing LoginDialog, replacing that dialog's
 * content with a landscape or portrait layout. onClick tells the four buttons apart by resolved
 * id. The code button checks the phone and asks SdkApi for an SMS code; only on success does a
 * 60-second countdown lock the button. Submit checks phone, code and password, then calls
 * SdkApi.resetPhonePassword. On success the new credentials go to the "yyrh" preferences and to
 * AccountDbHelper's user table, and the same dialog is handed to a new AccountLoginDialog; the
 * close button does that hand-off without saving anything.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;

public class ResetPasswordDialog implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private Button getCodeButton;
    private Button submitButton;
    private ImageView eyeButton;
    private Button closeButton;
    private Context context;
    /**
     * The LoginDialog whose content view this screen replaces; it is passed on unchanged to
     * AccountLoginDialog on close or after a successful reset.
     */
    private LoginDialog dialog;

    /**
     * Starts false, so the first tap on the eye switches the field to plain text.
     */
    private boolean passwordVisible = false;

    public ResetPasswordDialog(Context context, LoginDialog dialog) {
        this.context = context;
        this.dialog  = dialog;

        // The layout is picked once, at construction. Every view id looked up below must exist in
        // both layouts, or findViewById returns null and the setOnClickListener calls that follow
        // throw.
        if (AppConstants.isLandscape)
            dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_phone_find_pwd_dialog"));
        else
            dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_phone_find_pwd_dialog_protrait"));

        phoneEdit = dialog.findViewById(ResUtil.getViewId(context, "et_user_phone"));
        codeEdit = dialog.findViewById(ResUtil.getViewId(context, "et_user_code"));
        pwdEdit = dialog.findViewById(ResUtil.getViewId(context, "et_user_pwd"));
        getCodeButton = dialog.findViewById(ResUtil.getViewId(context, "btn_get_code"));
        submitButton = dialog.findViewById(ResUtil.getViewId(context, "reg_compete_btn"));
        eyeButton = dialog.findViewById(ResUtil.getViewId(context, "down_eye_btn"));
        closeButton = dialog.findViewById(ResUtil.getViewId(context, "close_btn"));

        // All four buttons share this instance as listener; onClick branches on the clicked view's
        // id.
        eyeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Inner class, so its callbacks update the outer getCodeButton and resolve resources with the
     * outer context.
     */
    class CodeCountdownTimer extends CountDownTimer {
        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the enabled state, green background and label that startCountdown replaced,
            // so a new code can be requested.
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(ResUtil.getDrawableId(context, "yyrh_radius_green_3dp"));
            getCodeButton.setText(ResUtil.getStringId(context, "yyrh_get_phone_code"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: with 59,500 ms left the label reads "59s".
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }
    }

    /**
     * Called only from sendCode's success callback. A failed request therefore leaves the button
     * enabled for a retry. While the timer runs the button is disabled, so a second timer cannot
     * be started over the first.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        // Set at once so the label is right before the timer's first tick.
        getCodeButton.setText("60s");
        getCodeButton.setBackgroundResource(ResUtil.getDrawableId(context, "yyrh_radius_grey_3dp"));
        new CodeCountdownTimer(60000, 1000).start();
    }

    /**
     * The type string is passed through to SdkApi unchanged; onClick uses "modify_pwd". Errors
     * reach the user only as the server's message in a blue tip.
     */
    private void sendCode(Activity a, String mobile, String type) {
        SdkApi.requestPhoneCaptcha(a, mobile, type, new RegisterDialog.SendCodeCallback() {
            @Override
            public void onSuccess(String message) {
                startCountdown();
                new MessageTip(context, "green", context.getString(ResUtil.getStringId(context, "yyrh_send_code_success"))).show();
            }

            @Override
            public void onFailure(String message) {
                new MessageTip(context, "blue", message).show();
            }
        });
    }

    public interface PhoneResetListener {
        void onSuccess(String message);
        void onFailure(String message);
    }

    private void resetPassword(Activity a, String phone, String code, String pwd) {
        SdkApi.resetPhonePassword(a, phone, code, pwd, new PhoneResetListener() {
            @Override
            public void onSuccess(String message) {
                // store to preferences
                SharedPreferences prefs = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
                // The reset phone and password become the saved username and password; commit
                // writes synchronously before the database step.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("username", phone);
                editor.putString("password", pwd);
                editor.commit();

                // store to db
                String time = System.currentTimeMillis() + "";
                // Single quotes in the values are doubled so each value stays inside its SQL
                // string literal; a phone of o'k becomes 'o''k'. Delete runs before insert so the
                // table keeps one row per phone, holding the newest password and time; in the
                // reverse order the delete would remove the new row.
                String delSql = "delete from user where name = '" + phone.replace("'", "''") + "'";
                String insertSql = "insert into user(name,pwd,time) values('" + phone.replace("'", "''") + "','" + pwd.replace("'", "''") + "','" + time + "')";
                AccountDbHelper.execSql(context, delSql);
                AccountDbHelper.execSql(context, insertSql);

                // Runs only after both stores are written, so the next screen sees the new
                // credentials.
                new AccountLoginDialog(context, dialog);

                new MessageTip(context, "green", message).show();
            }

            @Override
            public void onFailure(String message) {
                new MessageTip(context, "blue", message).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click through ResUtil, not kept from construction.
        int viewId = v.getId();
        if (viewId == ResUtil.getViewId(context, "btn_get_code")) {
            String phone = phoneEdit.getText().toString();
            // Only the length is checked: 9 characters are rejected, and any 10 or more characters
            // pass, digits or not. The Activity cast below requires context to be an Activity, or
            // it throws ClassCastException.
            if (phone.length() < 10) {
                new MessageTip(context, "blue", context.getString(ResUtil.getStringId(context, "yyrh_pls_input_right_phone"))).show();
            } else {
                sendCode((Activity)context, phone, "modify_pwd");
            }
        } else if (viewId == ResUtil.getViewId(context, "reg_compete_btn")) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            String pwd = pwdEdit.getText().toString();
            if (phone.length() < 10) {
                new MessageTip(context, "blue", context.getString(ResUtil.getStringId(context, "yyrh_pls_input_right_phone"))).show();
            } else if (code.length() < 4 || StringUtils.isEmpty(code)) {
                new MessageTip(context, "blue", context.getString(ResUtil.getStringId(context, "yyrh_pls_input_right_code"))).show();
            } else if (pwd.length() < 6 || StringUtils.isEmpty(pwd)) {
                new MessageTip(context, "blue", context.getString(ResUtil.getStringId(context, "yyrh_pwd_limit_6"))).show();
            } else {
                // Reached only when phone, code and password have all passed, in that order of
                // checks; the first failure shows its own tip and stops.
                resetPassword((Activity)context, phone, code, pwd);
            }
        } else if (viewId == ResUtil.getViewId(context, "close_btn")) {
            // Leaves without a server call; nothing entered here is saved.
            new AccountLoginDialog(context, dialog);
        } else if (viewId == ResUtil.getViewId(context, "down_eye_btn")) {
            // Flips the flag and keeps the field's transformation and the eye icon in step with
            // it.
            if (!passwordVisible) {
                passwordVisible = true;
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeButton.setImageResource(ResUtil.getMipmapId(context, "yyrh_hide_pwd"));
            } else {
                passwordVisible = false;
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeButton.setImageResource(ResUtil.getMipmapId(context, "yyrh_show_pwd"));
            }
        }
    }
}
