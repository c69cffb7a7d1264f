/*
 * Shows a second-time phone login screen for a phone number passed in through the arguments, and
 * lets the user switch between password input and SMS-code input. Clicks go to the presenter,
 * which calls back into the view methods to switch mode, start the code countdown, show messages
 * or open the logging-in dialog. The presenter must be attached through setPresenter before any
 * click arrives. Showing the dialog hides the screen and schedules the real login after a
 * configured delay. The dialog's switch-account action cancels that task and brings the screen
 * back.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwd;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModel;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenter;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

/**
 * 手机登录
 */
public class PhoneLoginAgainFragment extends BaseFragment implements PhoneLoginAgain.View
        , View.OnClickListener {
    /**
     * Phone number from the arguments, or null when none were given. It is used as is for the
     * label, for code requests and for login.
     */
    private String mPhoneNum;
    /**
     * True only while the countdown runs. showVerificationCodeLogin reads it to decide whether the
     * split line is shown.
     */
    private boolean mIsCounting = false;
    /**
     * Current input mode, starting in password mode. It is read both when the login button is
     * checked and again when the delayed login task runs.
     */
    private boolean mIsPwd = true;

    private LoggingInDialog mDialog;
    private TextView mVerificationCodeLoginTv;
    private TextView mPwdLoginTv;
    private TextView mPhoneNumTv;
    private ImageView mShowStatusIv;
    private View mSplitLineView;
    private LinearLayout mEnterPwdLl;
    private LinearLayout mEnterVerificationCodeLl;
    private EditText mPwdEt;
    private EditText mVerificationCodeEt;
    private ImageView mForgetPwdIv;
    private Button mLoginBtn;
    private Button mGetVerificationCodeBtn;

    private PhoneLoginAgain.Presenter mPresenter;
    /**
     * Kept so onDestroy can cancel it; each showCountDown call replaces it.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Reads mPhoneNum and mIsPwd when it runs, not when it was posted, and the presenter then
     * reads the input fields at that moment. showDialog posts it and the switch-account action
     * removes it.
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.login(mPhoneNum, mIsPwd);
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key name comes from a string resource. showRecoverPwdFragment uses the same key
            // to pass the number on.
            mPhoneNum = bundle.getString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")));
        }
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_phone_login_again", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so it no longer holds it or updates its views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views already exist. A missing number appears as "null"
        // through string concatenation, and the screen always opens in password mode.
        mPhoneNumTv.setText(Utils.getString(Utils.getIdentifier("the_account_number_to_be_logged_in", "string")) + mPhoneNum);
        showPwdLogin();
    }

    private void init(View root) {
        mVerificationCodeLoginTv = root.findViewById(Utils.getIdentifier("verification_code_login_tv", "id"));
        mPwdLoginTv = root.findViewById(Utils.getIdentifier("pwd_login_tv", "id"));
        mPhoneNumTv = root.findViewById(Utils.getIdentifier("phone_num_tv", "id"));
        mEnterPwdLl = root.findViewById(Utils.getIdentifier("enter_pwd_ll", "id"));
        mEnterVerificationCodeLl = root.findViewById(Utils.getIdentifier("enter_verification_code_ll", "id"));
        mForgetPwdIv = root.findViewById(Utils.getIdentifier("forget_pwd_iv", "id"));
        mSplitLineView = root.findViewById(Utils.getIdentifier("split_line_view", "id"));
        mShowStatusIv = root.findViewById(Utils.getIdentifier("show_status_iv", "id"));
        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("get_verification_code_btn", "id"));
        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("verification_code_et", "id"));
        mPwdEt = root.findViewById(Utils.getIdentifier("pwd_et", "id"));
        mLoginBtn = root.findViewById(Utils.getIdentifier("login_btn", "id"));
        mVerificationCodeLoginTv.setOnClickListener(this);
        mPwdLoginTv.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPwdIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name at click time, so these names must match the ones
        // used in init.
        if (v.getId() == Utils.getIdentifier("verification_code_login_tv", "id")) {
            mPresenter.switchToVerificationCodeLogin();
        } else if (v.getId() == Utils.getIdentifier("pwd_login_tv", "id")) {
            mPresenter.switchToPwdLogin();
        } else if (v.getId() == Utils.getIdentifier("get_verification_code_btn", "id")) {
            mPresenter.getVerificationCode(mPhoneNum);
        } else if (v.getId() == Utils.getIdentifier("login_btn", "id")) {
            // This only validates; the request itself comes later, through showDialog and
            // mLoginTask.
            mPresenter.check(mIsPwd);
        } else if (v.getId() == Utils.getIdentifier("forget_pwd_iv", "id")) {
            showRecoverPwdFragment();
        }
    }

    public static PhoneLoginAgainFragment newInstance() {
        return new PhoneLoginAgainFragment();
    }

    /**
     * 显示找回密码 Fragment
     */
    private void showRecoverPwdFragment() {
        Bundle bundle = new Bundle();
        // Passes the number under the same key this fragment reads, so the recovery screen gets
        // the same phone number.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")), mPhoneNum);
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        recoverPwdFragment.setArguments(bundle);
        RecoverPwd.Model model = new RecoverPwdModel();
        new RecoverPwdPresenter(recoverPwdFragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), recoverPwdFragment, Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void showDialog() {
        // A new dialog is built on every call and replaces the previous reference.
        mDialog = new LoggingInDialog(mActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the task before it runs means no login request is made. Once the task
                // has run, this only brings the screen back.
                mHandler.removeCallbacks(mLoginTask);
                showFragment();
            }
        });
        mDialog.show();
        hideFragment();
        // The delay in milliseconds comes from the delayed_login_duration integer. For a value of
        // 2000, the request starts two seconds after the dialog appears, which leaves a window for
        // switching account.
        mHandler.postDelayed(mLoginTask, Utils.getInt(Utils.getIdentifier("delayed_login_duration", "integer")));
    }

    @Override
    public void dismissDialog() {
        // The guard makes this harmless when no dialog exists or it is already closed. The screen
        // is shown again either way, which the presenter's login error path relies on.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void setPresenter(PhoneLoginAgain.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPwdText() {
        // Trimmed, so input made only of spaces counts as empty in the presenter's check.
        return mPwdEt.getText().toString().trim();
    }

    @Override
    public String getVerificationCodeText() {
        // Trimmed like the password, so a code made only of spaces fails the empty check.
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public void finishActivity() {
        WyGameHandler.removeLoginView();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showPwdLogin() {
        mIsPwd = true;
        mVerificationCodeLoginTv.setTextColor(Utils.getColor(Utils.getIdentifier("grey_text_color", "color")));
        mPwdLoginTv.setTextColor(Utils.getColor(Utils.getIdentifier("green_text_color", "color")));
        mShowStatusIv.setBackgroundResource(Utils.getIdentifier("wy_iv_pwd_login", "drawable"));
        mEnterPwdLl.setVisibility(View.VISIBLE);
        mEnterVerificationCodeLl.setVisibility(View.GONE);
        mForgetPwdIv.setVisibility(View.VISIBLE);
        // The split line is hidden in password mode even during a countdown. Switching back to
        // code mode shows it again while mIsCounting is still set.
        mSplitLineView.setVisibility(View.GONE);
    }

    @Override
    public void showVerificationCodeLogin() {
        mIsPwd = false;
        mVerificationCodeLoginTv.setTextColor(Utils.getColor(Utils.getIdentifier("green_text_color", "color")));
        mPwdLoginTv.setTextColor(Utils.getColor(Utils.getIdentifier("grey_text_color", "color")));
        mShowStatusIv.setBackgroundResource(Utils.getIdentifier("wy_iv_verification_code_login", "drawable"));
        mEnterVerificationCodeLl.setVisibility(View.VISIBLE);
        mEnterPwdLl.setVisibility(View.GONE);
        mForgetPwdIv.setVisibility(View.GONE);
        if (mIsCounting) {
            mSplitLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCountDown() {
        mIsCounting = true;
        mSplitLineView.setVisibility(View.VISIBLE);
        // Disabling the button blocks another code request until onFinish enables it again.
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // The original width is saved before it is overwritten so restoreDefaultStatus can put it
        // back. A layout constant such as wrap_content is restored unchanged.
        final int btnSourceWidth = lp.width;
        lp.width = (int) Utils.getDimen(Utils.getIdentifier("btn_count_down_width", "dimen"));
        mGetVerificationCodeBtn.requestLayout();
        // Runs for sms_count_down seconds converted to milliseconds, ticking once a second. For
        // 60, the timer lasts 60000 ms, and a tick with 42500 ms left shows 42 through integer
        // division.
        mCountDownTimer = new CountDownTimer(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                restoreDefaultStatus(btnSourceWidth);
            }
        }.start();
    }

    /**
     * Undoes every change showCountDown made, including width and colours. It also clears
     * mIsCounting so later mode switches keep the split line hidden.
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
        mIsCounting = false;
        mGetVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        lp.width = btnSourceWidth;
        mGetVerificationCodeBtn.setBackgroundColor(Utils.getColor(Utils.getIdentifier("all_theme_bg", "color")));
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("get_verification_code", "string")));
        mSplitLineView.setVisibility(View.GONE);
    }
}
