/*
 * Renders the phone verification-code login screen and forwards its two button clicks to the
 * presenter. The phone number arrives through fragment arguments, and the code is read from the
 * input field whenever the presenter asks. A login press runs the presenter's check, which calls
 * showDialog: that hides the screen behind a logging-in dialog and posts the real login after a
 * resource-defined delay, which the dialog's switch-account action can cancel. After a code is
 * sent, showCountDown disables and widens the request button for a countdown and restores it when
 * the timer ends.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

public class PhoneRegisterFragment extends BaseFragment implements PhoneRegister.View, View.OnClickListener {

    private TextView mTitleTv;
    private TextView mPhoneNumTv;
    /**
     * Set only from the arguments in onCreateView, and stays null if none were given.
     */
    private String mPhoneNum;
    private EditText mVerificationCodeEt;
    private Button mGetVerificationCodeBtn;
    private Button mLoginBtn;
    private PhoneRegister.Presenter mPresenter;
    private LoggingInDialog mDialog;
    private View mSplitLineView;
    /**
     * Posted by showDialog and removed by the dialog's switch-account callback, so login fires
     * only if the user does not cancel within the delay. It uses mPhoneNum as it stands when it
     * runs.
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.login(mPhoneNum);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument key is itself looked up from a string resource, so the caller must
            // store the number under the same resource.
            mPhoneNum = bundle.getString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")));
        }
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_phone_register", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleTv.setText(Utils.getIdentifier("verification_login", "string"));
        mPhoneNumTv.setText(Utils.getString(Utils.getIdentifier("the_account_number_to_be_logged_in", "string")) + mPhoneNum);
    }

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
    }

    private void init(View root) {
        mTitleTv = root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mPhoneNumTv = root.findViewById(Utils.getIdentifier("phone_num_tv", "id"));
        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("get_verification_code_btn", "id"));
        mSplitLineView = root.findViewById(Utils.getIdentifier("split_line_view", "id"));
        mLoginBtn = root.findViewById(Utils.getIdentifier("login_btn", "id"));
        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("verification_code_et", "id"));

        mGetVerificationCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("get_verification_code_btn", "id")) {
            mPresenter.getVerificationCode(mPhoneNum);
        } else if (v.getId() == Utils.getIdentifier("login_btn", "id")) {
            mPresenter.check();
        }
    }

    @Override
    public void showDialog() {
        mDialog = new LoggingInDialog(mActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {
                // Cancelling the pending task before reshowing the screen keeps a login from being
                // sent after the user backed out.
                mHandler.removeCallbacks(mLoginTask);
                showFragment();
            }
        });
        mDialog.show();
        hideFragment();
        // The delay comes from an integer resource and is taken as milliseconds, as
        // Handler.postDelayed expects.
        mHandler.postDelayed(mLoginTask, Utils.getInt(Utils.getIdentifier("delayed_login_duration", "integer")));
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The screen is shown again even if the dialog was not showing, so every error path
        // restores it.
        showFragment();
    }

    @Override
    public String getVerificationCodeText() {
        // The text is trimmed, so input of only spaces counts as empty in the presenter's check.
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void finishActivity() {
        WyGameHandler.removeLoginView();
    }

    @Override
    public void setPresenter(PhoneRegister.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCountDown() {
        mSplitLineView.setVisibility(View.VISIBLE);
        // Disabling the button stops a second code request while the countdown runs.
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // The original width is kept in a local so that onFinish can put it back.
        int btnSourceWidth = lp.width;
        lp.width = (int) Utils.getDimen(Utils.getIdentifier("btn_count_down_width", "dimen"));
        // The LayoutParams are changed in place, so requestLayout is needed for the new width to
        // apply.
        mGetVerificationCodeBtn.requestLayout();
        // The total time is the resource value in seconds times 1000, ticking once per second. For
        // example, a value of 60 gives 60000 ms.
        new CountDownTimer(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows 4.
                mGetVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                restoreDefaultStatus(btnSourceWidth);
            }
        }.start();
    }

    /**
     * Undoes each change made by showCountDown: enabled state, width, colours, label and the split
     * line.
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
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
