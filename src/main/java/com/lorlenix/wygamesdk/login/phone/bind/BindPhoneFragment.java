/*
 * Runs the phone-binding form: it reads the phone number and verification code and sends each
 * button tap to the presenter it receives through setPresenter. After a code request,
 * showCountDown disables the code button and starts a CountDownTimer that counts the seconds down
 * on the button, then restores the button. After a successful bind, or when the close button is
 * tapped, the action string picks a real-name screen or finishActivity. finishActivity shows the
 * user agreement screen or removes the login view, and it may also show the floating ball. The
 * account uid from the arguments is sent with the bind request.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class BindPhoneFragment extends BaseFragment implements BindPhone.View, View.OnClickListener {

    private TextView mTitleTv;//标题控件


    private EditText mPhoneNumEt,//输入框控件，输入手机号码
    mVerificationCodeEt;

    //绑定手机布局
    private Button mGetVerificationCodeBtn,//获取验证码按钮
    mFinishBtn;//完成按钮控件

    /**
     * Null until setPresenter runs; onClick uses it without a check, so it must be set before the
     * user taps a button.
     */
    private BindPhone.Presenter mPresenter;//Presenter，用于实现绑定手机的相关逻辑操作

    private View mSplitLineView;//分割线

    private ImageView mCloseBindPhoneBtn;//关闭绑定界面

    private LinearLayout mBindPhoneLl;

    private ImageView wkGameIv;

    private AccountInfo mAccountInfo;
    /**
     * Holds the timer from the latest showCountDown so onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    private ImageView mBackIv;

    private String action;//实名制操作

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mAccountInfo stays null and tapping the finish button would throw on
        // getUid.
        if (getArguments()!=null){
            mAccountInfo = getArguments().getParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")));
            action = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }
    //拦截返回键
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key release, so back cannot leave the bind screen.
                return  (KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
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
        mTitleTv.setText(Utils.getIdentifier("bind_phone", "string"));

        // The back arrow may be missing from this layout, so it is hidden only when it was found.
        if (mBackIv != null) {
            mBackIv.setVisibility(View.GONE);
        }
    }

    private void init(View root) {
        mTitleTv = root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mGetVerificationCodeBtn = root.findViewById(Utils.getIdentifier("get_verification_code_btn", "id"));
        mFinishBtn = root.findViewById(Utils.getIdentifier("finish_btn", "id"));
        mSplitLineView = root.findViewById(Utils.getIdentifier("split_line_view", "id"));
        mCloseBindPhoneBtn = root.findViewById(Utils.getIdentifier("close_bing_phone_iv", "id"));
        mPhoneNumEt = root.findViewById(Utils.getIdentifier("phone_num_et", "id"));
        mVerificationCodeEt = root.findViewById(Utils.getIdentifier("verification_code_et", "id"));
        mBindPhoneLl = root.findViewById(Utils.getIdentifier("fragment_bind_phone_ly", "id"));
        wkGameIv = root.findViewById(Utils.getIdentifier("wk_game_iv", "id"));
        mFinishBtn.setOnClickListener(this);
        mGetVerificationCodeBtn.setOnClickListener(this);
        mCloseBindPhoneBtn.setOnClickListener(this);
        TextViewUtils.packUpKeyBoard(mVerificationCodeEt);
        // When Sdk_UI is "1", the form takes the common fragment height and shows the game image.
        // The layout params are changed before the first layout pass, so no requestLayout is
        // needed.
        if (AppConfig.Sdk_UI.equals("1")){
            ViewGroup.LayoutParams lp = mBindPhoneLl.getLayoutParams();
            lp.height = (int) Utils.getDimen(Utils.getIdentifier("fragment_common_height", "dimen"));
            wkGameIv.setVisibility(View.VISIBLE);
        }
        // For a mandatory-bind action, the close button is hidden, so the screen is left only
        // through bindSuccess.
        if (action != null && action.contains("mobile_must")){
            mCloseBindPhoneBtn.setVisibility(View.GONE);
        }
        mBackIv = root.findViewById(Utils.getIdentifier("back_iv", "id"));
        ViewManageUtils.themeBackGroundColor(mBindPhoneLl);
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);
        ViewManageUtils.themeColor(mFinishBtn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("finish_btn", "id")) {//完成按钮

            mPresenter.bindPhone(mAccountInfo.getUid());
        } else if (v.getId() == Utils.getIdentifier("get_verification_code_btn", "id")) {//“获取验证码” 按钮

            mPresenter.getVerificationCode();
        } else if (v.getId() == Utils.getIdentifier("close_bing_phone_iv", "id")) {//关闭绑定手机界面
            realNameAction();
        }
    }

    /**
     * 继续登陆或者实名制或者用户协议
     */
    private void realNameAction(){
        // Unlike the ask screen, this handles the "mobile_must" combinations, since those actions
        // come straight here. Example: "mobile_must&real_name_must" opens an enforced real-name
        // screen, while null, "" or "mobile" go to finishActivity.
        if (action == null || action.equals("")) {
            finishActivity();
        } else {
            switch (action) {
                //开启非强制实名制
                case "mobile&real_name":
                    showRealNameFragment(mAccountInfo,false);
                    break;
                //开启非强制实名制
                case "mobile_must&real_name":
                    showRealNameFragment(mAccountInfo,false);
                    break;
                //开启强制实名制
                case "mobile&real_name_must":
                    showRealNameFragment(mAccountInfo,true);
                    break;
                //开启强制实名制
                case "mobile_must&real_name_must":
                    showRealNameFragment(mAccountInfo,true);
                    break;
                default:
                    finishActivity();
                    break;
            }
        }
    }

    @Override
    public void bindSuccess() {
        // Sets the shared static flag before moving on, so other code that reads it sees the phone
        // as bound.
        FloatBallSidebarFrameLayout.isShowBingPhoneSuccess = true;
        realNameAction();
    }

    @Override
    public void setPresenter(BindPhone.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPhoneNum() {
        return mPhoneNumEt.getText().toString().trim();
    }

    @Override
    public String getVerificationCodeText() {
        return mVerificationCodeEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }


    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void showCountDown() {
        mSplitLineView.setVisibility(View.VISIBLE);
        // Disabling the button stops another tap from starting a second timer while one is
        // running.
        mGetVerificationCodeBtn.setEnabled(false);
        mGetVerificationCodeBtn.setTextColor(Color.BLACK);
        mGetVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        mGetVerificationCodeBtn.setText("" + Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")));

        //修改控件的宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // The original width, which may be a layout constant such as wrap_content, is kept so that
        // onFinish can restore it.
        int btnSourceWidth = lp.width;
        lp.width = (int) Utils.getDimen(Utils.getIdentifier("btn_count_down_width", "dimen"));
        mGetVerificationCodeBtn.requestLayout();

        //执行倒计时操作，倒计时结束，设置可用状态
        mCountDownTimer = new CountDownTimer(Utils.getInt(Utils.getIdentifier("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 59987 ms remaining shows "59".
                mGetVerificationCodeBtn.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                restoreDefaultStatus(btnSourceWidth);
            }
        }.start();
    }

    private void restoreDefaultStatus(int btnSourceWidth) {
        //设置按钮可用
        mGetVerificationCodeBtn.setEnabled(true);

        //恢复宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGetVerificationCodeBtn.getLayoutParams();
        // Puts back exactly the width saved in showCountDown.
        lp.width = btnSourceWidth;

        //设置背景色
        mGetVerificationCodeBtn.setBackground(Utils.getContext().getResources().getDrawable(Utils.getIdentifier("wy_selector_btn_deep_green", "drawable")));

        // The theme is applied after the default drawable is set, as init does for the original
        // button. The white text color is set afterwards, so it is the final text color.
        ViewManageUtils.themeColor(mGetVerificationCodeBtn);

        //恢复文字颜色
        mGetVerificationCodeBtn.setTextColor(Color.WHITE);
        mGetVerificationCodeBtn.requestLayout();

        mGetVerificationCodeBtn.setText(Utils.getString(Utils.getIdentifier("re_get_verification_code", "string")));
        // Hides the split line again, undoing the step at the start of showCountDown.
        mSplitLineView.setVisibility(View.GONE);
    }

    //显示实名制界面
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(
                getFragmentManager(),
                fragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    //选择用户协议与隐私政策
    public void showUserPrivacyFragment() {
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!wyUserPrivacyIsShow) {//没有同意协议
            UserAgreementFragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy",true);
            fragment.setArguments(bundle);
            FragmentUtils.addFragmentToActivity(
                    getFragmentManager(),
                    fragment,
                    Utils.getIdentifier("content_fl", "id"));
        }
    }

    //关闭弹出
    public void finishActivity(){
        // Differs from the ask screen by also showing the floating ball sidebar once the login
        // view is removed, when the static isShowBingPhone flag is set.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!wyUserPrivacyIsShow){//没有同意协议
            showUserPrivacyFragment();
        }else{//已同意
            WyGameHandler.removeLoginView();
            //显示浮球
            if (FloatBallSidebarFrameLayout.isShowBingPhone){
                FloatingMagnetView.showFloatBallSidebar();
            }
        }
    }

    /**
     * Package-level access to the code button and its reset, so other classes in this package can
     * reach them.
     */
    static Button getVerificationCodeBtn(BindPhoneFragment fragment) {
        return fragment.mGetVerificationCodeBtn;
    }

    static void restoreDefaultStatus(BindPhoneFragment fragment, int btnSourceWidth) {
        fragment.restoreDefaultStatus(btnSourceWidth);
    }
}
