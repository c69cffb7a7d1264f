/*
 * Hosts the phone-based password reset form and passes its clicks to a RecoverPwd.Presenter
 * supplied through setPresenter. The presenter reads the inputs back through the getters and
 * drives the screen through showMsg, showCountDown and showCompleteView. init looks up the views
 * by resource name during onCreateView. An optional phone number is read from the arguments in
 * onCreate and written into its field in onActivityCreated. showCountDown narrows and disables the
 * code button under a CountDownTimer, and restoreDefaultStatus puts the saved width back when the
 * timer finishes.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

/**
 * Screen for resetting a password by phone. The user enters a number, an SMS code and a new
 * password, and showCompleteView then swaps the input rows for the account name and new password.
 */
public class RecoverPwdFragment extends BaseFragment implements RecoverPwd.View, View.OnClickListener {

    private Button mGetVerificationCodeBtn;
    private EditText mVerificationCodeEt;
    private RecoverPwd.Presenter mPresenter;
    /**
     * Holds the latest timer made by showCountDown so that onDestroy can cancel it. It is null
     * until the first countdown.
     */
    private CountDownTimer mCountDownTimer;
    private EditText mPhoneNumEt;
    private EditText mPwdEt;
    private Button mFinishBtn;
    private LinearLayout mEnterPhoneNumLl;
    private LinearLayout mEnterPwdNumLl;
    private LinearLayout mEnterVerificationCodeLl;
    private Button mReturnLogin;
    /**
     * Phone number taken from the fragment arguments in onCreate; null when none were set.
     */
    private String mPhoneNum;
    private ImageView mPsdUnLook;
    /**
     * Whether the new password shows as plain text. It starts hidden and flips on each eye-icon
     * click.
     */
    private boolean mIsPwdShow = false;
    private LinearLayout mAccountLl;
    private LinearLayout mPasswordLl;
    private TextView mWyAccountTv;
    private TextView mWyPasswordTv;
    /**
     * Account name set by showCompleteView and passed on to the login screen by the return button.
     */
    private String wyAccountName;
    private TextView mTitleTv;
    private LinearLayout mRevocerPwdLl;
    private View mSplitLineView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument key is itself looked up from a string resource, so the caller must store
        // the number under the same key_phone_num text.
        if (getArguments() != null) {
            mPhoneNum = getArguments().getString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_recover_pwd", "layout"), container, false);
        // setOnTouchListener needs an OnTouchListener, and this class declares only
        // OnClickListener, so the touch handling comes from BaseFragment's side of the hierarchy.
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
        // Prefilling waits until here because mPhoneNumEt exists only after onCreateView has run
        // init.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumEt.setText(mPhoneNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused to receive key events at all; otherwise the
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The release of the back key is consumed here. Its press event and every other
                // key return false and go on to other handlers.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {

                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets no arguments, so mPhoneNum stays null unless the caller adds arguments before the
     * fragment is created.
     */
    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * Every view is found by resource name at runtime. An id missing from the layout leaves a null
     * field, which the setOnClickListener calls below would throw on.
     */
    private void init(View root) {
        mRevocerPwdLl = root.findViewById(Utils.getIdentifier("wy_revocer_pwd_ll", "id"));
        mTitleTv = root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mEnterPhoneNumLl = root.findViewById(Utils.getIdentifier("enter_phone_num_ll", "id"));
        mEnterPwdNumLl = root.findViewById(Utils.getIdentifier("enter_pwd_ll", "id"));
        mEnterVerificationCodeLl = root.findViewById(Utils.getIdentifier("enter_verification_code_ll", "id"));
        mAccountLl = root.findViewById(Utils.getIdentifier("account_ll", "id"));
        mPasswordLl = root.findViewById(Utils.getIdentifier("wy_password_ll", "id"));
        mPsdUnLook = root.findViewById(Utils.getIdentifier("iv_psd_un_look", "id"));
        mPwdEt = root.findViewById(Utils.getIdentifier("pwd_et", "id"));
        mReturnLogin = root.findViewById(Utils.getIdentifier("return_login_btn", "id"));
        mFinishBtn = root.findViewById(Utils.getIdentifier("finish_btn", "id"));
        mPhoneNumEt = root.findViewById(Utils.getIdentifier("phone_num_et", "id"));
        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("verification_code_et", "id"));
        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("get_verification_code_btn", "id"));
        mSplitLineView = root.findViewById(Utils.getIdentifier("split_line_view", "id"));
        mWyAccountTv = root.findViewById(Utils.getIdentifier("wy_account_tv", "id"));
        mWyPasswordTv = root.findViewById(Utils.getIdentifier("wy_password_tv", "id"));

        mReturnLogin.setOnClickListener(this);
        mFinishBtn.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);
        //收起软键盘
        TextViewUtils.packUpKeyBoard(mPwdEt);
        TextViewUtils.packUpKeyBoard(mVerificationCodeEt);
        //改变主题色
        ViewManageUtils.themeBackGroundColor(mRevocerPwdLl);
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);
        ViewManageUtils.themeColor(mFinishBtn);
        ViewManageUtils.themeColor(mReturnLogin);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared in turn, and a click on any other
        // view does nothing.
        if (v.getId() == Utils.getIdentifier("finish_btn", "id")) {
            mPresenter.getPhoneNumAndVerificationCode();
        } else if (v.getId() == Utils.getIdentifier("return_login_btn", "id")) {
            showWkAccountLoginFragment();
        } else if (v.getId() == Utils.getIdentifier("get_verification_code_btn", "id")) {
            mPresenter.getVerificationCode();
        } else if (v.getId() == Utils.getIdentifier("iv_psd_un_look", "id")) {
            // Example: starting hidden, the first click shows the open-eye icon and plain text,
            // then sets mIsPwdShow to true so the next click hides the text again.
            if (!mIsPwdShow) {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        }
    }

    @Override
    public void backFragment() {
        // Leaves this screen by popping the most recent back-stack entry.
        getFragmentManager().popBackStack();
    }

    @Override
    public String getVerificationCodeText() {
        // All three getters trim surrounding spaces, so input made only of spaces comes back
        // empty.
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public String getPhoneNum() {
        return mPhoneNumEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public String getNewPwd() {
        return mPwdEt.getText().toString().trim();
    }

    @Override
    public void showCountDown() {
        // The split line shows only while counting, and restoreDefaultStatus hides it again.
        mSplitLineView.setVisibility(View.VISIBLE);
        // Disabling the button stops clicks from requesting another code while this countdown
        // runs.
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // Saved before the width is changed, and kept final so the timer can hand it to
        // restoreDefaultStatus. Example: a width of 300 narrowed to btn_count_down_width returns
        // to 300 at the end.
        final int btnSourceWidth = lp.width;
        lp.width = (int) Utils.getDimen(Utils.getIdentifier("btn_count_down_width", "dimen"));
        mGetVerificationCodeBtn.requestLayout();
        // With sms_count_down at 60, this runs 60,000 ms with a tick each second, and the button
        // first reads "60" from the line above.
        mCountDownTimer = new CountDownTimer(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 5,800 ms shows "5".
                mGetVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                restoreDefaultStatus(btnSourceWidth);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Undoes showCountDown. It re-enables the button, restores the saved width, swaps the white
     * background for the selector drawable and reapplies the theme color as init does. It then
     * resets the text and hides the split line. requestLayout makes the changed layout-params
     * width take effect.
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
        mGetVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        lp.width = btnSourceWidth;
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("wy_selector_btn_deep_green", "drawable")));
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("re_get_verification_code", "string")));
        mSplitLineView.setVisibility(View.GONE);
    }

    /**
     * Until this runs, mPresenter is null, so a presenter must be set before the finish or code
     * button is clicked.
     */
    @Override
    public void setPresenter(RecoverPwd.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 显示帐号登录界面
     */
    private void showWkAccountLoginFragment() {
        // Opens the login screen in content_fl, marked as the login view through
        // key_is_login_view.
        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        // wyAccountName stays null until showCompleteView runs, so before that the login screen
        // receives no account.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_wk_account", "string")), wyAccountName);
        wyAccountRegisterOrLoginFragment.setArguments(bundle);
        WyAccountRegisterOrLogin.Model wyAccountRegisterOrLoginModel = new WyAccountRegisterOrLoginModel();
        // The new presenter is given the fragment and model and is not stored here.
        new WyAccountRegisterOrLoginPresenter(wyAccountRegisterOrLoginFragment, wyAccountRegisterOrLoginModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), wyAccountRegisterOrLoginFragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void showFirst() {

    }

    @Override
    public void showSecond() {

    }

    @Override
    public void showCompleteView(String accountName, String newPwd) {
        // Stored first so the return button can pass the account name to the login screen.
        wyAccountName = accountName;
        // Hides every input row and the finish button and shows the result rows. Nothing in this
        // class shows the input rows again.
        mFinishBtn.setVisibility(View.GONE);
        mEnterPhoneNumLl.setVisibility(View.GONE);
        mEnterPwdNumLl.setVisibility(View.GONE);
        mEnterVerificationCodeLl.setVisibility(View.GONE);
        mAccountLl.setVisibility(View.VISIBLE);
        mPasswordLl.setVisibility(View.VISIBLE);
        mReturnLogin.setVisibility(View.VISIBLE);
        mWyAccountTv.setText(accountName);
        mWyPasswordTv.setText(newPwd);
    }

    /**
     * 显示忘记密码界面
     */
    private void showForgetPwdFragment() {
        ForgetPwdFragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        forgetPwdFragment.setTargetFragment(this, 1);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), forgetPwdFragment, Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * Static accessors for the private button and the restore step, in the same shape as the
     * BindPhoneFragment helpers that BindCountDownTimer calls.
     */
    static Button getCountDownView(RecoverPwdFragment fragment) {
        return fragment.mGetVerificationCodeBtn;
    }

    static void onCountDownFinish(RecoverPwdFragment fragment, int btnSourceWidth) {
        fragment.restoreDefaultStatus(btnSourceWidth);
    }

}
