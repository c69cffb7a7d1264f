/*
 * Phone-number and SMS-code login screen, acting as the passive View of PhoneLogin. Both button
 * clicks go to the presenter given through setPresenter, which reads the typed number and code
 * back through the getters and calls the show methods to move on. Each navigation method builds
 * the next fragment, passes its data in a Bundle under string-resource keys and adds it to the
 * content_fl container. The register and re-confirm screens also get a new model and presenter
 * wired here. showCountDown disables the code button and shows the seconds left until a
 * CountDownTimer restores it, and onDestroy cancels that timer.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.phone.again.PhoneLoginAgain;
import com.lorlenix.wygamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.lorlenix.wygamesdk.login.phone.again.PhoneLoginAgainModel;
import com.lorlenix.wygamesdk.login.phone.again.PhoneLoginAgainPresenter;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.register.PhoneRegister;
import com.lorlenix.wygamesdk.login.phone.register.PhoneRegisterFragment;
import com.lorlenix.wygamesdk.login.phone.register.PhoneRegisterModel;
import com.lorlenix.wygamesdk.login.phone.register.PhoneRegisterPresenter;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

/**
 * explain : 手机登录
 */

public class PhoneLoginFragment extends BaseFragment implements PhoneLogin.View,
        View.OnClickListener {

    /**
     * 手机号码
     */
    private EditText mPhoneNumEt;

    /**
     * 手机验证码
     */
    private EditText mVerificationCodeEt;

    /**
     * 登录发送申请的button
     */
    private Button mLoginButton;

    private TextView mTitleTv;

    /**
     * Send-code button; during a countdown it is disabled, set to the btn_count_down_width
     * dimension and shows the seconds left.
     */
    private Button mGetVerificationCodeBtn;

    /**
     * Root layout of the screen, given the theme background in init.
     */
    private LinearLayout mPhoneLoginLl;

    /**
     * 验证码分割线
     */
    private View mSplitLineView;

    /**
     * 传过来的phone number
     */
    private String mPhoneNum;
    /**
     * Null until setPresenter runs; onClick calls it with no check, so a presenter must be set
     * before either button is pressed.
     */
    private PhoneLogin.Presenter mPresenter;
    /**
     * Holds the timer most recently started by showCountDown, the one onDestroy cancels.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The number is only kept here; it is copied into the input field in
            // onActivityCreated, after init has found the views.
            mPhoneNum = bundle.getString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout and all ids are resolved by name through Utils.getIdentifier rather than R
        // constants.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_phone_login", "layout"),
                container, false);
        // 监听Touch事件
        root.setOnTouchListener(this);
        // init must run before root is returned, because onActivityCreated and the click handlers
        // use the fields it fills.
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
        // Only a non-empty passed number overwrites the field; null or empty leaves the field as
        // the layout set it.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumEt.setText(mPhoneNum);
        }
    }

    /**
     * Sets no arguments, so mPhoneNum stays null unless the caller adds a bundle holding
     * key_phone_num.
     */
    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    private void init(View root) {

        // If the layout lacks one of these ids, findViewById returns null, and the
        // setOnClickListener calls below throw for the two buttons.
        mPhoneNumEt = root.findViewById(Utils.getIdentifier("phone_num_et", "id"));

        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("verification_code_et", "id"));

        mLoginButton = root.findViewById(Utils.getIdentifier("login_btn", "id"));

        mPhoneLoginLl = root.findViewById(Utils.getIdentifier("fragment_phone_login_ly", "id"));

        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("get_verification_code_btn", "id"));

        mSplitLineView = root.findViewById(Utils.getIdentifier("split_line_view", "id"));


        //隐藏软件盘
        TextViewUtils.packUpKeyBoard(mVerificationCodeEt);


        // The fragment handles both clicks itself; onClick tells them apart by the same name
        // lookups.
        mLoginButton.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);

        ViewManageUtils.themeBackGroundColor(mPhoneLoginLl);
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);
        ViewManageUtils.themeColor(mLoginButton);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with lookups made on each click; any other view id is ignored.
        if (v.getId() == Utils.getIdentifier("login_btn", "id")) {
            mPresenter.login();
        } else if (v.getId() == Utils.getIdentifier("get_verification_code_btn", "id")) {
            mPresenter.getVerificationCode();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so surrounding spaces never reach the presenter; an empty field yields an empty
        // string, not null.
        return mPhoneNumEt.getText().toString().trim();
    }

    @Override
    public void setPresenter(PhoneLogin.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showCountDown() {
        //显示分割线
        mSplitLineView.setVisibility(View.VISIBLE);
        //设置倒计时中的按钮样式
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        // The full count shows at once, before the timer's first tick replaces it.
        mGetVerificationCodeBtn.setText(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // 保留按钮原始宽度
        int btnSourceWidth = lp.width;
        // 设置按钮宽度为固定宽度
        lp.width = (int) Utils.getDimen(Utils.getIdentifier("btn_count_down_width", "dimen"));
        // requestLayout makes the changed LayoutParams width take effect.
        mGetVerificationCodeBtn.requestLayout();
        // Total time is the sms_count_down integer in seconds, ticking every 1000 ms. For example,
        // 60 gives 60000 ms. Because the division truncates, a tick with 59800 ms left shows 59.
        mCountDownTimer = new CountDownTimer(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每一秒显示剩余时间
                mGetVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Restores the button using the width saved above; a timer cancelled in onDestroy
                // never reaches onFinish.
                restoreDefaultStatus(btnSourceWidth);
            }
        }.start();
    }

    /**
     * 倒计时结束后，应该把按钮状态恢复成默认
     *
     * @param btnSourceWidth 按钮的原始宽度
     */
    private void restoreDefaultStatus(int btnSourceWidth) {
        // 能够点击
        mGetVerificationCodeBtn.setEnabled(true);
        // Undoes each change from showCountDown: the width, the plain white background, the black
        // text and the countdown text.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        /*
        恢复按钮的宽度
         */
        lp.width = btnSourceWidth;
        // The selector drawable replaces the flat white color set for the countdown, and
        // themeColor is applied again as in init.
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("wy_selector_btn_deep_green", "drawable")));
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();
        // 恢复默认文字
        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("re_get_verification_code", "string")));
        // 隐藏分割线
        mSplitLineView.setVisibility(View.GONE);
    }

    /**
     * 进入手机快速注册
     */
    @Override
    public void showPhoneRegisterFragment(String phoneNum) {
        PhoneRegisterFragment phoneRegisterFragment = PhoneRegisterFragment.newInstance();
        // 传入要注册的手机号
        Bundle bundle = new Bundle();
        // Passed under the same key this fragment reads in its own onCreate.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")), phoneNum);
        phoneRegisterFragment.setArguments(bundle);
        // The presenter is created but not stored here, so it is linked only by what its
        // constructor does with the fragment and model.
        PhoneRegister.Model model = new PhoneRegisterModel();
        // 创建PhoneRegisterPresenter对象，这样就可以处理点击事件了
        new PhoneRegisterPresenter(phoneRegisterFragment, model);
        // 发起手机注册操作
        FragmentUtils.addFragmentToActivity(getFragmentManager(), phoneRegisterFragment,
                Utils.getIdentifier("content_fl", "id"));
    }



    /**
     * 显示验证码登录二次确认界面
     */
    @Override
    public void showPhoneLoginAgainFragment(String phoneNum) {
        PhoneLoginAgainFragment phoneLoginAgainFragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")), phoneNum);
        phoneLoginAgainFragment.setArguments(bundle);
        PhoneLoginAgain.Model model = new PhoneLoginAgainModel();
        // The arguments go model first and fragment second, the reverse of the
        // PhoneRegisterPresenter call above.
        new PhoneLoginAgainPresenter(model, phoneLoginAgainFragment);
        // Each navigation method adds its screen to content_fl through the fragment manager this
        // fragment is attached to.
        FragmentUtils.addFragmentToActivity(getFragmentManager(), phoneLoginAgainFragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * @return 获取验证码
     **/
    @Override
    public String getVerificationCodeText() {
        return mVerificationCodeEt.getText().toString().trim();
    }

    /**
     * 显示绑定手机提示界面
     **/
    @Override
    public void showAskBindPhoneFragment(AccountInfo accountInfo, String coerceBindPhone) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();

        Bundle bundle = new Bundle();
        // The account travels as a Parcelable under key_account_info, and the force-bind value
        // goes under the wy_real_name_action key.
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), coerceBindPhone);
        askBindPhoneFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), askBindPhoneFragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * 显示实名认证界面
     *
     * @param accountInfo 账号信息
     * @param isCoerce 是否强制
     */
    @Override
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        //账号信息
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")), accountInfo);
        //是否强制
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), realNameFragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * 点击登录按钮，隐藏界面
     **/
    @Override
    public void finishActivity() {
        // The wy_user_privacy_is_show preference, read with a default of false, picks the exit:
        // when unset, the privacy agreement is shown first; when set, every login view is removed
        // through WyGameHandler.removeLoginView.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!wyUserPrivacyIsShow) {
            //登录成功之后也应该弹出隐私协议
            showUserPrivacyFragment();
        } else {
            // 移除所有登录界面
            WyGameHandler.removeLoginView();
        }

    }

    //登录完成后继续弹出隐私协议，但是如果之前已经弹出过了，直接跳过不弹出隐私协议
    public void showUserPrivacyFragment() {
        // Checks the same flag again, so a direct call also skips the agreement once it has been
        // shown.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!wyUserPrivacyIsShow) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            //表明是隐私协议
            bundle.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(bundle);
            FragmentUtils.addFragmentToActivity(getFragmentManager(), userAgreementFragment,
                    Utils.getIdentifier("content_fl", "id"));
        }

    }

    @Override
    public void showMsg(String msg) {
        // Shows the same short toast as showToast.
        ToastUtils.showShort(msg);
    }

    /**
     * Package-level static access to the code button, for other classes in this package.
     */
    static Button getCodeView(PhoneLoginFragment fragment) {
        return fragment.mGetVerificationCodeBtn;
    }

    /**
     * Resets the button with a width the caller supplies, so the caller must pass the button's
     * original width.
     */
    static void resetCodeButton(PhoneLoginFragment fragment, int btnSourceWidth) {
        fragment.restoreDefaultStatus(btnSourceWidth);
    }
}
