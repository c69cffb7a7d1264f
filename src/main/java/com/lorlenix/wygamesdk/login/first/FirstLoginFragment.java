/*
 * Shows the first login screen, where the user picks guest, game-account, phone or WeChat login,
 * and opens the chosen screen as a new fragment in the content_fl container. init builds each
 * option from AppConfig overrides, falling back to values stored in shared preferences and then to
 * themed defaults. Clicks go to the presenter, which calls back into the show...Fragment methods
 * here. WeChat login takes two steps: a click sends an auth request, and onResume later hands a
 * code found under WXEntryActivity.WX_LOGIN_CODE_KEY to the presenter. setPresenter must have run
 * before a click or a stored code reaches this fragment.
 */
package com.lorlenix.wygamesdk.login.first;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feijian.xxgame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.phone.PhoneLogin;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModel;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginPresenter;
import com.lorlenix.wygamesdk.login.second.other.OtherLoginMethodFragment;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegister;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterFragment;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterModel;
import com.lorlenix.wygamesdk.login.visitor.VisitorRegisterPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

import java.util.List;

/**
 * 选择登录方式的fragment
 */
public class FirstLoginFragment extends BaseFragment implements FirstLogin.View, View.OnClickListener {

    /**
     * Set only through setPresenter; onClick, onResume and showVisitorRegisterFragment use it
     * without a null check.
     */
    private FirstLogin.Presenter mPresenter;

    private LinearLayout mGuestLoginLl;
    private ImageView mGuestLoginIv;
    private TextView mGuestLoginTv;

    //游戏账号注册和登录
    private LinearLayout mAccountRegisterLl;
    private ImageView mAccountRegisterIv;
    private TextView mAccountRegisterTv;

    private LinearLayout mMobileLoginLl;
    private ImageView mMobileLoginIv;
    private TextView mMobileLoginTv;

    private LinearLayout mWxLoginLl;
    private ImageView mWxLoginIv;
    private TextView mWxLoginTv;

    private TextView mExistingWkAccount;
    private ProgressBar mPb;

    /**
     * Read from the isSwitchAccount argument in onActivityCreated, and reset to false once the
     * back icon has been made visible.
     */
    private boolean mIsSwitchAccount = false;

    /**
     * Replaced on every WeChat button press; the same instance is also stored in WyGame.iwxapi.
     */
    public static IWXAPI api;

    private TextView mTitleTv;
    private TextView mForgetPwdContactCustomer;

    private RelativeLayout first_login_reLy;

    private ImageView wkGameIv;

    private LinearLayout mContactCustomerLl;

    Bitmap wyLogoBitmap = null;
    Bitmap wyGuestLoginBitmap = null;
    Bitmap wyAccountRegisterBitmap = null;

    // 接收图片并设置到对应的ImageView
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    wkGameIv.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 1:
                    mAccountRegisterIv.setImageBitmap((Bitmap) msg.obj);
                    break;
                case 2:
                    mGuestLoginIv.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    };

    public FirstLoginFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids in this class are resolved by name at runtime through
        // Utils.getIdentifier.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_first_login", "layout"), container, false);
        root.setOnTouchListener(this);//return true 禁止倒层view事件点击穿透
        // init has to run before the view is returned, because later callbacks such as
        // showProgressBar and onClick use the fields it fills.
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The argument is optional: with no bundle, or no isSwitchAccount key (getBoolean then
        // gives false), the inherited back icon keeps its layout visibility.
        Bundle bundle =  getArguments();
        if (bundle != null) {
            mIsSwitchAccount = bundle.getBoolean("isSwitchAccount");
            if (mIsSwitchAccount) {
                // The flag is cleared only when the icon exists and has been made visible.
                if (mBackIv != null) {
                    mBackIv.setVisibility(android.view.View.VISIBLE);
                    mIsSwitchAccount = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume so that the key listener below receives key events on
        // the root view.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                // Consumes only the release of the back key; its press and every other key return
                // false and pass on.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    return true;
                }
                return false;
            }
        });

        //微信回调回来后再登录
        String code = SharedPrefUtils.getInstance().getString(WXEntryActivity.WX_LOGIN_CODE_KEY,"");
        // A non-empty code goes to the presenter and is then overwritten with an empty string, so
        // a later resume does not log in again with the same code.
        if (!TextUtils.isEmpty(code)) {
            mPresenter.turnToWxLogin(code);
            SharedPrefUtils.getInstance().putString(WXEntryActivity.WX_LOGIN_CODE_KEY, "");
        }
    }

    /**
     * Returns a fragment with no arguments, so onActivityCreated leaves mIsSwitchAccount false
     * unless a bundle is set afterwards.
     */
    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Finds every view, attaches click listeners, then sets up the logo and the four login options
     * from AppConfig. Each option follows the same steps: a false show flag hides its row;
     * otherwise the icon comes from getImgUrl or falls back to a themed default drawable, the
     * label takes the AppConfig text or is cleared, and the label colour is parsed from AppConfig
     * or taken from the theme.
     */
    private void init(final View root) {

        mGuestLoginLl = (LinearLayout) root.findViewById(Utils.getIdentifier("visitor_login_ll", "id"));
        mGuestLoginIv = (ImageView) root.findViewById(Utils.getIdentifier("visitor_login_iv", "id"));
        mGuestLoginTv = (TextView) root.findViewById(Utils.getIdentifier("wk_guest_login_Tv", "id"));

        mAccountRegisterLl = (LinearLayout) root.findViewById(Utils.getIdentifier("wk_account_rigiest_ll", "id"));
        mAccountRegisterIv = (ImageView) root.findViewById(Utils.getIdentifier("wk_account_login_iv", "id"));
        mAccountRegisterTv = (TextView) root.findViewById(Utils.getIdentifier("wk_account_register_Tv", "id"));

        mMobileLoginLl = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_mobile_login_ll", "id"));
        mMobileLoginIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_mobile_login_iv", "id"));
        mMobileLoginTv = (TextView) root.findViewById(Utils.getIdentifier("wy_mobile_login_Tv", "id"));

        mWxLoginLl = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_wx_login_ll", "id"));
        mWxLoginIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_wx_login_iv", "id"));
        mWxLoginTv = (TextView) root.findViewById(Utils.getIdentifier("wy_wx_login_Tv", "id"));

        mExistingWkAccount = (TextView) root.findViewById(Utils.getIdentifier("have_account_login_tv", "id"));//已有账号登录
        mPb = (ProgressBar) root.findViewById(Utils.getIdentifier("pb", "id"));
        mContactCustomerLl = (LinearLayout) root.findViewById(Utils.getIdentifier("wy_contact_customer_ll", "id"));
        first_login_reLy = (RelativeLayout)root.findViewById(Utils.getIdentifier("fragment_fist_login_ly", "id"));
        wkGameIv = (ImageView)root.findViewById(Utils.getIdentifier("wk_game_iv", "id"));
        mTitleTv = (TextView)root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mForgetPwdContactCustomer = (TextView) root.findViewById(Utils.getIdentifier("wy_forget_pwd_contact_customer", "id"));

        //设置点击事件
        mGuestLoginIv.setOnClickListener(this);
        mAccountRegisterIv.setOnClickListener(this);
        mMobileLoginIv.setOnClickListener(this);
        mWxLoginIv.setOnClickListener(this);

        mExistingWkAccount.setOnClickListener(this);
        mForgetPwdContactCustomer.setOnClickListener(this);

        //------------------------------------------------------------------------------------------------------------------------------------------------
        //显示logo图片
        String wyLogoImUrl = getImgUrl("wyLogoImUrl", AppConfig.wyLogoImUrl);

        // A logo URL replaces the text title: with one, the image shows and the title hides; with
        // none, the themed title shows instead.
        if (!TextUtils.isEmpty(wyLogoImUrl)) {
            wkGameIv.setVisibility(android.view.View.VISIBLE);
            mTitleTv.setVisibility(android.view.View.GONE);

            ImgUtils.glideLoadImgUrl(wyLogoImUrl, wkGameIv);

        } else {
            wkGameIv.setVisibility(android.view.View.GONE);
            mTitleTv.setVisibility(android.view.View.VISIBLE);
            ViewManageUtils.themeColor(mTitleTv);
        }
        //end--------------------------------------------------------------------------------------------------------------------------------------


        // 判断是否显示游戏账号注册和登录，默认显示
        if (AppConfig.isShowRegisterLogin) {
            // Forces the row visible in case the layout does not show it.
            if (mAccountRegisterLl.getVisibility() != android.view.View.VISIBLE) {
                mAccountRegisterLl.setVisibility(android.view.View.VISIBLE);
            }
            //覆盖游戏账号登录icon链接
            String wyRegisterLoginImUrl = getImgUrl("wyRegisterLoginImUrl", AppConfig.wyRegisterLoginImUrl);

            if (!TextUtils.isEmpty(wyRegisterLoginImUrl)) {
                ImgUtils.glideLoadImgUrl(wyRegisterLoginImUrl, mAccountRegisterIv);
            } else {//默认logo
                // Only the default drawable is passed to themeColor; an icon loaded from a URL is
                // not.
                mAccountRegisterIv.setImageResource(Utils.getIdentifier("wy_iv_wk_account_regiest_large", "drawable"));
                ViewManageUtils.themeColor(mAccountRegisterIv);
            }

            //覆盖游戏账号登录按钮文字
            if (!TextUtils.isEmpty(AppConfig.wyRegisterLoginText)) {
                mAccountRegisterTv.setText(AppConfig.wyRegisterLoginText);
            } else {//默认显示
                // With no configured text the label is cleared, so the default shows the icon with
                // no caption.
                mAccountRegisterTv.setText("");
            }

            //覆盖游戏账号登录文字颜色
            if (!TextUtils.isEmpty(AppConfig.wyRegisterLoginTextColor)) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB, e.g. "#FF6600"; any
                // other value throws IllegalArgumentException and stops init at this point.
                mAccountRegisterTv.setTextColor(Color.parseColor(AppConfig.wyRegisterLoginTextColor));
            } else {//默认显示
                ViewManageUtils.themeColor(mAccountRegisterTv);
            }
        } else {
            mAccountRegisterLl.setVisibility(android.view.View.GONE);
        }

        //判断是否显示游客登录按钮,默认显示
        if (AppConfig.isShowGuestLogin) {
            if (mGuestLoginLl.getVisibility() != android.view.View.VISIBLE) {
                mGuestLoginLl.setVisibility(android.view.View.VISIBLE);
            }

            //覆盖游客登录icon链接  AppConfig.wyGuestLoginImUrl
            String wyGuestLoginImUrl = getImgUrl("wyGuestLoginImUrl", AppConfig.wyGuestLoginImUrl);

            if (!TextUtils.isEmpty(wyGuestLoginImUrl)) {
                ImgUtils.glideLoadImgUrl(wyGuestLoginImUrl, mGuestLoginIv);
            } else {//默认logo
                mGuestLoginIv.setImageResource(Utils.getIdentifier("wy_iv_visitor_login_large", "drawable"));
                ViewManageUtils.themeColor(mGuestLoginIv);
            }

            //覆盖游客登录按钮文字
            if (!TextUtils.isEmpty(AppConfig.wyGuestLoginText)) {
                mGuestLoginTv.setText(AppConfig.wyGuestLoginText);
            } else {//默认显示字
                mGuestLoginTv.setText("");
            }

            //覆盖游客登录文字颜色
            if (!TextUtils.isEmpty(AppConfig.wyGuestLoginTextColor)) {
                mGuestLoginTv.setTextColor(Color.parseColor(AppConfig.wyGuestLoginTextColor));
            } else {//默认色值
                ViewManageUtils.themeColor(mGuestLoginTv);
            }
        } else {
            mGuestLoginLl.setVisibility(android.view.View.GONE);
        }

        //判断是否显示手机登录按钮,默认显示
        if (AppConfig.isShowMobileLogin) {
            if (mMobileLoginLl.getVisibility() != android.view.View.VISIBLE) {
                mMobileLoginLl.setVisibility(android.view.View.VISIBLE);
            }

            //覆盖手机登录icon链接  AppConfig.wyMobileLoginImUrl
            String wyMobileLoginImUrl = getImgUrl("wyMobileLoginImUrl", AppConfig.wyMobileLoginImUrl);

            if (!TextUtils.isEmpty(wyMobileLoginImUrl)) {
                ImgUtils.glideLoadImgUrl(wyMobileLoginImUrl, mMobileLoginIv);
            } else {//默认logo
                mMobileLoginIv.setImageResource(Utils.getIdentifier("wy_iv_phone_login_recommend_large", "drawable"));
                ViewManageUtils.themeColor(mMobileLoginIv);
            }

            //覆盖手机登录按钮文字
            if (!TextUtils.isEmpty(AppConfig.wyMobileLoginText)) {
                mMobileLoginTv.setText(AppConfig.wyMobileLoginText);
            } else {//默认显示字
                mMobileLoginTv.setText("");
            }

            //覆盖手机登录文字颜色
            if (!TextUtils.isEmpty(AppConfig.wyMobileLoginTextColor)) {
                mMobileLoginTv.setTextColor(Color.parseColor(AppConfig.wyMobileLoginTextColor));
            } else {//默认色值
                ViewManageUtils.themeColor(mMobileLoginTv);
            }
        } else {
            mMobileLoginLl.setVisibility(android.view.View.GONE);
        }

        //判断是否显示微信登录按钮,默认显示
        if (AppConfig.isShowWxLogin) {
            if (mWxLoginLl.getVisibility() != android.view.View.VISIBLE) {
                mWxLoginLl.setVisibility(android.view.View.VISIBLE);
            }

            //覆盖微信登录icon链接
            String wyWxLoginImUrl = getImgUrl("wyWxLoginImUrl", AppConfig.wyWxLoginImUrl);

            if (!TextUtils.isEmpty(wyWxLoginImUrl)) {
                ImgUtils.glideLoadImgUrl(wyWxLoginImUrl, mWxLoginIv);
            } else {//默认没有设置图片效果
                mWxLoginIv.setImageResource(Utils.getIdentifier("wy_iv_wx_login_large", "drawable"));
                ViewManageUtils.themeColor(mWxLoginIv);
            }

            if (!TextUtils.isEmpty(AppConfig.wyWxLoginText)) {
                mWxLoginTv.setText(AppConfig.wyWxLoginText);
            } else {//默认显示字
                mWxLoginTv.setText("");
            }

            //覆盖微信登录文字颜色
            if (!TextUtils.isEmpty(AppConfig.wyWxLoginTextColor)) {
                mWxLoginTv.setTextColor(Color.parseColor(AppConfig.wyWxLoginTextColor));
            } else {//默认色值
                ViewManageUtils.themeColor(mWxLoginTv);
            }
        } else {
            mWxLoginLl.setVisibility(android.view.View.GONE);
        }


        //设置背景色
        ViewManageUtils.themeBackGroundColor(first_login_reLy);
        ViewManageUtils.themeColor(mExistingWkAccount);
        ViewManageUtils.themeColor(mForgetPwdContactCustomer);
    }

    @Override
    public void setPresenter(FirstLogin.Presenter presenter) {
        // Called from FirstLoginPresenter's constructor; every call that forwards to the presenter
        // depends on this having happened.
        mPresenter = presenter;
    }

    /**
     * 显示游客登录的fragment
     */
    @Override
    public void showVisitorRegisterFragment() {
        // Builds the guest screen and passes along a saved guest account when one exists. The
        // presenter query reads all stored accounts, and the loop keeps the last entry whose login
        // type equals the login_type_visitor string, so with two stored guest accounts the later
        // one in the list is used. A found account's token becomes AppConfig.sCurrentToken and the
        // account goes into the arguments under the key_account_info string; with none, the
        // fragment gets no arguments.
        VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();
        AccountInfo accountInfo = null;

        List<AccountInfo> list = mPresenter.getLoggedinAccountList();
        for (AccountInfo account : list) {
            if (account.getLoginType().equals(Utils.getString(Utils.getIdentifier("login_type_visitor","string")))) {
                accountInfo = account;
            }
        }

        if (accountInfo != null) {
            if (accountInfo.getLoginType().equals(Utils.getString(Utils.getIdentifier("login_type_visitor","string")))) {
                AppConfig.sCurrentToken = accountInfo.getToken();
                Bundle bundle = new Bundle();
                bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info","string")), accountInfo);
                fragment.setArguments(bundle);
            }
        }


        // The returned presenter is not kept here, so any link between it and the fragment has to
        // be made inside its constructor.
        VisitorRegister.Model model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(fragment, model);
        // Every screen opened from this page goes into the content_fl container through
        // FragmentUtils.addFragmentToActivity.
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 微信登录
     * @param wxCode
     */
    @Override
    public void showWxLoginFragment(String wxCode) {
        // WeChat login reuses the guest screen, which receives the code under WX_LOGIN_CODE
        // instead of a saved account.
        VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putString(VisitorRegisterFragment.WX_LOGIN_CODE, wxCode);
        fragment.setArguments(bundle);

        VisitorRegister.Model model = new VisitorRegisterModel();
        new VisitorRegisterPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示手机登陆的fragment
     */
    @Override
    public void showPhoneLoginFragment() {
        // The phone screen starts with no arguments.
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        PhoneLogin.Model model = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, model);//needed be initialized
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示其他登录方式的fragment
     */
    @Override
    public void showOtherLoginMethodFragment() {
        OtherLoginMethodFragment fragment = OtherLoginMethodFragment.newInstance();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示已有账号登录的fragment
     */
    @Override
    public void showExistingAccountLoginFragment() {
        // Opens the same screen as showOtherLoginMethodFragment.
        OtherLoginMethodFragment fragment = OtherLoginMethodFragment.newInstance();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示帐号注册/登录页面
     * @param isLogin
     */
    @Override
    public void showWkAccountLoginFragment(boolean isLogin) {
        // isLogin travels as a boolean argument under the key_is_login_view string; for the
        // account icon the presenter passes true.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view","string")), isLogin);
        fragment.setArguments(bundle);

        WyAccountRegisterOrLogin.Model model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, model);//needed be initialized
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    @Override
    public void onClick(final android.view.View v) {
        // Ids from Utils.getIdentifier are runtime values, not constant expressions, so they are
        // compared in an if chain instead of a switch.
        if (v.getId() == Utils.getIdentifier("visitor_login_iv", "id")) {
            mPresenter.turnToVisitorRegister();
        } else if (v.getId() == Utils.getIdentifier("wk_account_login_iv", "id")) {
            mPresenter.turnToExistingAccountLogin();
        } else if (v.getId() == Utils.getIdentifier("wy_mobile_login_iv", "id")) {
            mPresenter.turnToPhoneLogin();
        } else if (v.getId() == Utils.getIdentifier("wy_wx_login_iv", "id")) {
            // WeChat is handled here rather than by the presenter: the click only requests a code,
            // and the login goes on in onResume.
            wxLoginToGetCode();
        } else if (v.getId() == Utils.getIdentifier("have_account_login_tv", "id")) {
            // 已有账号登录：不做处理
        } else if (v.getId() == Utils.getIdentifier("wy_forget_pwd_contact_customer", "id")) {
            showForgetPwdContactCustomerFragment();
        }
    }

    private void showForgetPwdContactCustomerFragment() {
        ForgetPwdFragment fragment = ForgetPwdFragment.newInstance();
        // Request code 1 makes this fragment the target, so ForgetPwdFragment can reach it through
        // getTargetFragment.
        fragment.setTargetFragment(this ,1);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl","id"));
    }

    private void wxLoginToGetCode() {
        //wx相关处理(微信登录)
        String appId = getImgUrl("wxAppId", AppConfig.wxAppId);

        if (!TextUtils.isEmpty(appId)) {
            // A new API object is created and registered on every press, then shared through both
            // static fields.
            api = WXAPIFactory.createWXAPI(Utils.getContext(), appId, false);
            api.registerApp(appId);
            WyGame.iwxapi = api;

            // Without the WeChat app installed, only a toast is shown and no request is sent.
            if (!api.isWXAppInstalled()) {
                ToastUtils.showLong("您的设备未安装微信客户端");

            } else {
                // isWxLogin is set on WXEntryActivity before the request goes out; the request
                // asks for the snsapi_userinfo scope.
                WXEntryActivity.isWxLogin = true;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        } else {
            // An app id that is empty in both sources ends here with a toast.
            ToastUtils.showLong("微信参数异常");
        }

    }

    @Override
    public void showProgressBar() {
        // Null-checked because mPb is set only once init has run.
        if (mPb != null) {
            mPb.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void dismissProgressBar() {
        if (mPb != null) {
            mPb.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Picks the value for key: a non-empty AppConfig value wins, otherwise the non-empty string
     * stored in shared preferences under key, otherwise an empty string. E.g. baseUrl "" with
     * "abc" stored under key returns "abc"; baseUrl "xyz" returns "xyz" without reading
     * preferences.
     */
    private String getImgUrl(String key, String baseUrl) {
        String url = "";

        if (!TextUtils.isEmpty(baseUrl)) {
            url = baseUrl;
        } else {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
                url = SharedPrefUtils.getInstance().getString(key);
            }
        }

        return url;
    }

    /**
     * These package-level static accessors give other code in this package the three image views
     * that the Handler targets for what 0, 1 and 2.
     */
    static ImageView getLogoImageView(FirstLoginFragment fragment) {
        return fragment.wkGameIv;
    }

    static ImageView getAccountRegisterImageView(FirstLoginFragment fragment) {
        return fragment.mAccountRegisterIv;
    }

    static ImageView getGuestLoginImageView(FirstLoginFragment fragment) {
        return fragment.mGuestLoginIv;
    }
}
