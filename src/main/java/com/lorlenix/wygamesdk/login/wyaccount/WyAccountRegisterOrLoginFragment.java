/*
 * Drives a screen that switches between a login form and a register form for an account, keeping
 * the current mode in mIsLoginView and mIsRegisterView. Tapping the submit button only asks the
 * presenter to check the input. The actual request is sent later by mLoginOrRegisterTask, which
 * showDialog posts after hiding the fragment. Login mode reads accounts that logged in before from
 * the local account table into the shared AppConfig.sLoggedinWkAccounts list, prefills the first
 * one, and offers them in a popup list. The other actions add recovery, agreement, phone-binding
 * or real-name fragments into the content_fl container. setPresenter must run before any click or
 * delayed task reaches mPresenter.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.FirstLoginModel;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenter;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwd;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModel;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenter;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 玩客账号注册或登录界面
 */
public class WyAccountRegisterOrLoginFragment extends BaseFragment implements WyAccountRegisterOrLogin.View,
        View.OnClickListener {

    /**
     * Request code given to ForgetPwdFragment through setTargetFragment, so that onActivityResult
     * can recognise its reply and read the login-view flag back.
     */
    public static final int REQUEST_CODE_FORGET_PWD = 1;

    private WyAccountRegisterOrLogin.Presenter mPresenter;
    private TextView mTitleTv, mRegisterUserAgreement, mRegisterAccountTv, mRegisterHintTv, mNoAccountTv, mForgetPwdTv;
    private Button mRegisterOrLoginBtn;
    private EditText mWkAccountEt;
    private EditText mPwdEt;

    private ImageView mDropDownIv;
    private ImageView mPsdUnLook;
    private ImageView wkGameIv;
    private PopupWindow mPopupWindow;
    private RecyclerView mLoggedinWkAccountRv;
    private WyAccountAdapter mLoggedinWkAccountAdapter;
    private LinearLayout mAccountLl;
    private LinearLayout mRootLl;
    private LoggingInDialog mDialog;

    /**
     * Selects which form is shown, whether the delayed task logs in or registers, and how
     * backFragment behaves.
     */
    private boolean mIsLoginView = false;
    /**
     * Set only when the register form was reached from the login form through registerAccount, so
     * that back returns to the login form instead of leaving.
     */
    private boolean mIsRegisterView = false;
    private String mWkAccount;
    private boolean mIsPwdShow = false;

    // 延时执行登录或注册
    private Runnable mLoginOrRegisterTask = new Runnable() {
        @Override
        public void run() {
            // The flag is read when the task runs after its delay, not when it was posted, so a
            // mode change in between decides between login and register.
            mPresenter.registerOrLogin(mIsLoginView);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: without them the fragment starts in register mode with no
        // account prefilled, and a missing account key leaves mWkAccount null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsLoginView = bundle.getBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")));
            mWkAccount = bundle.getString(Utils.getString(Utils.getIdentifier("key_wk_account", "string")));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(Utils.getIdentifier("wy_fragment_wk_account_register_or_login", "layout"),
                container, false);
        // The fragment itself receives touches on its root view, which lets the base class react
        // to them before the child views are bound below.
        v.setOnTouchListener(this);
        init(v);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so that its key listener receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, so one press closes the popup once;
                // returning false still lets the back event reach other handlers.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissPopupWindow();
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the views in init. showLoginView clears the field and
        // may prefill the first saved account, so a passed-in account set afterwards overrides
        // that prefill.
        if (mIsLoginView) {
            showLoginView();
            if (!TextUtils.isEmpty(mWkAccount)) {
                mWkAccountEt.setText(mWkAccount);
            }
        } else {
            showRegisterView();
        }
    }

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    private void init(View v) {
        mTitleTv = v.findViewById(Utils.getIdentifier("title_tv", "id"));
        mRegisterUserAgreement = v.findViewById(Utils.getIdentifier("wy_register_hint_user_agreement_tv", "id"));
        mRegisterAccountTv = v.findViewById(Utils.getIdentifier("register_account_tv", "id"));
        mRegisterHintTv = v.findViewById(Utils.getIdentifier("wy_register_hint_tv", "id"));
        mNoAccountTv = v.findViewById(Utils.getIdentifier("no_account_tv", "id"));
        mForgetPwdTv = v.findViewById(Utils.getIdentifier("forget_pwd_tv", "id"));
        mRegisterOrLoginBtn = v.findViewById(Utils.getIdentifier("register_or_login_btn", "id"));
        mWkAccountEt = v.findViewById(Utils.getIdentifier("wk_account_et", "id"));
        mPwdEt = v.findViewById(Utils.getIdentifier("pwd_et", "id"));
        TextViewUtils.packUpKeyBoard(mPwdEt);
        mDropDownIv = v.findViewById(Utils.getIdentifier("drop_down_iv", "id"));
        mPsdUnLook = v.findViewById(Utils.getIdentifier("iv_psd_un_look", "id"));
        mAccountLl = v.findViewById(Utils.getIdentifier("account_ll", "id"));
        mRootLl = v.findViewById(Utils.getIdentifier("fragment_wk_account_register_or_login_ly", "id"));
        wkGameIv = v.findViewById(Utils.getIdentifier("wk_game_iv", "id"));

        // Only these six views get this fragment as their click listener; onClick tells them apart
        // by resolved id.
        mRegisterUserAgreement.setOnClickListener(this);
        mRegisterAccountTv.setOnClickListener(this);
        mForgetPwdTv.setOnClickListener(this);
        mRegisterOrLoginBtn.setOnClickListener(this);
        mDropDownIv.setOnClickListener(this);
        mPsdUnLook.setOnClickListener(this);

        ViewManageUtils.themeBackGroundColor(mRootLl);
        ViewManageUtils.themeColor(mRegisterOrLoginBtn);
        ViewManageUtils.themeColor(mRegisterUserAgreement);
        ViewManageUtils.themeColor(mRegisterAccountTv);
        ViewManageUtils.themeColor(mForgetPwdTv);
        ViewManageUtils.themeFontColor(mRegisterHintTv);
        ViewManageUtils.themeFontColor(mNoAccountTv);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name through Utils.getIdentifier on each click instead of
        // through R constants.
        if (v.getId() == Utils.getIdentifier("wy_register_hint_user_agreement_tv", "id")) {
            //注册用户协议
            registerUserAgreement();

        } else if (v.getId() == Utils.getIdentifier("register_account_tv", "id")) {
            //注册账号
            registerAccount();

        } else if (v.getId() == Utils.getIdentifier("forget_pwd_tv", "id")) {
            // 忘记密码
            showForgetPwdFragment();
        } else if (v.getId() == Utils.getIdentifier("wy_forget_pwd_contact_customer", "id")) {
            // 无法找到绑定的手机号
            showForgetPwdContactCustomerFragment();
        } else if (v.getId() == Utils.getIdentifier("register_or_login_btn", "id")) {
            // 登录或注册
            registerOrLogin();
        } else if (v.getId() == Utils.getIdentifier("drop_down_iv", "id")) {
            // 下拉多账号列表
            showDropDown();
        } else if (v.getId() == Utils.getIdentifier("iv_psd_un_look", "id")) {
            // 显示或隐藏密码
            if (!mIsPwdShow) {
                // Shows the password when it is hidden and hides it when it is shown. The flag is
                // flipped only after the icon and transformation change, so it always reflects
                // what is on screen.
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_look", "drawable"));
                mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPsdUnLook.setImageResource(Utils.getIdentifier("wy_iv_psd_unlook", "drawable"));
                mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mIsPwdShow = !mIsPwdShow;
        }
    }

    /**
     * 注册账号
     */
    private void registerAccount() {
        // Leaves login mode for register mode and marks that the register form came from the login
        // form, which backFragment uses to return to login.
        mIsLoginView = false;
        mIsRegisterView = true;
        showRegisterView();
    }

    public void showFirstLoginFragment() {
        // The presenter is built with the fragment and model, but its reference is not kept here.
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(firstLoginFragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), firstLoginFragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void showLoginView() {
        // The fields are cleared first, so a saved account written below is the only prefill.
        mIsLoginView = true;
        mWkAccountEt.setText("");
        mPwdEt.setText("");
        mNoAccountTv.setVisibility(View.VISIBLE);
        mRegisterAccountTv.setVisibility(View.VISIBLE);
        mForgetPwdTv.setVisibility(View.VISIBLE);
        mRegisterHintTv.setVisibility(View.GONE);
        mRegisterUserAgreement.setVisibility(View.GONE);
        mRegisterOrLoginBtn.setText(Utils.getIdentifier("login", "string"));
        // The shared static list is replaced on every switch to login mode. The popup's item click
        // reads this same static list.
        AppConfig.sLoggedinWkAccounts = queryLoggedinWkAccounts();
        // The drop-down arrow is shown and the field prefilled only when at least one saved
        // account exists. With an empty list the arrow keeps its current visibility and the field
        // stays empty.
        if (AppConfig.sLoggedinWkAccounts != null && AppConfig.sLoggedinWkAccounts.size() > 0) {
            mDropDownIv.setVisibility(View.VISIBLE);
            mWkAccountEt.setText(AppConfig.sLoggedinWkAccounts.get(0));
        }
    }

    /**
     * 从账号表读取登录过的玩客账号（按登录时间倒序）
     */
    private List<String> queryLoggedinWkAccounts() {
        // Walks every row of the descending account query and keeps only accounts whose login type
        // equals the account login-type string. Other login types are skipped, and an empty table
        // gives an empty list.
        List<String> wkAccounts = new ArrayList<>();
        String wkAccountType = Utils.getString(Utils.getIdentifier("login_type_wk_account", "string"));
        AccountCursorWrapper cursor = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        try {
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AccountInfo accountInfo = cursor.getAccountInfo();
                if (wkAccountType.equals(accountInfo.getLoginType())) {
                    wkAccounts.add(accountInfo.getAccount());
                }
                cursor.moveToNext();
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
        return wkAccounts;
    }

    private void showRegisterView() {
        // mIsLoginView is not changed here; callers set the mode before or after calling this.
        mWkAccountEt.setText("");
        mPwdEt.setText("");
        mNoAccountTv.setVisibility(View.GONE);
        mRegisterAccountTv.setVisibility(View.GONE);
        mForgetPwdTv.setVisibility(View.GONE);
        mRegisterHintTv.setVisibility(View.VISIBLE);
        mRegisterUserAgreement.setVisibility(View.VISIBLE);
        mRegisterOrLoginBtn.setText(Utils.getIdentifier("register", "string"));
        // The drop-down arrow is hidden because saved accounts are offered only for login.
        mDropDownIv.setVisibility(View.GONE);
    }

    private void showForgetPwdFragment() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        RecoverPwd.Model model = new RecoverPwdModel();
        new RecoverPwdPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void showForgetPwdContactCustomerFragment() {
        ForgetPwdFragment forgetPwdFragment = ForgetPwdFragment.newInstance();
        // The target fragment and request code let ForgetPwdFragment send its result back through
        // onActivityResult.
        forgetPwdFragment.setTargetFragment(this, REQUEST_CODE_FORGET_PWD);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), forgetPwdFragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void registerOrLogin() {
        // Only validation is started here. The network call happens when the presenter calls
        // showDialog, which posts mLoginOrRegisterTask.
        mPresenter.check();
    }

    /**
     * 显示已登录账号列表
     */
    private void showDropDown() {
        // The first tap builds the popup and shows it; later taps toggle it between shown and
        // dismissed.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                // The popup is anchored under the account row and pushed down by the
                // popup_window_drop_distance dimension.
                mPopupWindow.showAsDropDown(mAccountLl, 0, (int) Utils.getDimen(Utils.getIdentifier("popup_window_drop_distance", "dimen")));
            }
        } else {
            initPopupWindow();
        }
    }

    /**
     * 初始化下拉列表
     */
    private void initPopupWindow() {
        // The adapter gets the list as it is when the popup is first built. A tap writes the
        // tapped account from the static list into the account field and closes the popup.
        mLoggedinWkAccountAdapter = new WyAccountAdapter(AppConfig.sLoggedinWkAccounts, new WyAccountAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                mWkAccountEt.setText(AppConfig.sLoggedinWkAccounts.get(position));
                dismissPopupWindow();
            }
        });
        // The list view is built in code with the application context from Utils rather than from
        // a layout, with the same padding from rv_padding on all four sides.
        mLoggedinWkAccountRv = new RecyclerView(Utils.getContext());
        mLoggedinWkAccountRv.setBackgroundResource(Utils.getIdentifier("wy_shape_popup_window", "drawable"));
        mLoggedinWkAccountRv.setPadding((int) Utils.getDimen(Utils.getIdentifier("rv_padding", "dimen")),
                (int) Utils.getDimen(Utils.getIdentifier("rv_padding", "dimen")),
                (int) Utils.getDimen(Utils.getIdentifier("rv_padding", "dimen")),
                (int) Utils.getDimen(Utils.getIdentifier("rv_padding", "dimen")));
        mLoggedinWkAccountRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mLoggedinWkAccountRv.setAdapter(mLoggedinWkAccountAdapter);
        mLoggedinWkAccountRv.setItemAnimator(new DefaultItemAnimator());
        RecyclerViewDivider dividerDecoration = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        dividerDecoration.setSize(1);
        // One-pixel vertical dividers in the ARGB colour 0xffDDDDDD, that is, opaque light grey.
        dividerDecoration.setColor(0xffDDDDDD);
        mLoggedinWkAccountRv.addItemDecoration(dividerDecoration);
        // The width comes from right_common_width and the height wraps the rows. The popup is
        // shown right away on this first tap.
        mPopupWindow = new PopupWindow(mLoggedinWkAccountRv, (int) Utils.getDimen(Utils.getIdentifier("right_common_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(mAccountLl, 0, (int) Utils.getDimen(Utils.getIdentifier("popup_window_drop_distance", "dimen")));

    }

    /**
     * 取消下拉
     */
    private void dismissPopupWindow() {
        // Safe to call when the popup was never built or is already hidden, so back, keyboard and
        // item taps can all call it freely.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void setPresenter(WyAccountRegisterOrLogin.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public String getWkAccount() {
        // Surrounding spaces are dropped, so " abc " is read as "abc"; an all-space entry reads as
        // empty.
        return mWkAccountEt.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        // The password is trimmed in the same way, so leading or trailing spaces typed into it are
        // never sent.
        return mPwdEt.getText().toString().trim();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showDialog() {
        // No dialog is shown here. The fragment is hidden and the request is posted on mHandler,
        // delayed by the delayed_login_duration integer resource in milliseconds; dismissDialog
        // shows the fragment again.
        hideFragment();
        mHandler.postDelayed(mLoginOrRegisterTask, Utils.getInt(Utils.getIdentifier("delayed_login_duration", "integer")));
    }

    @Override
    public void showAskBindPhoneFragment(AccountInfo accountInfo, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle args = new Bundle();
        // Account info and action are passed as arguments under keys read from string resources.
        args.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")), accountInfo);
        args.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")), action);
        askBindPhoneFragment.setArguments(args);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), askBindPhoneFragment, Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle args = new Bundle();
        // The isCoerce flag travels with the account info, so the real-name fragment receives both
        // through its arguments.
        args.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")), accountInfo);
        args.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(args);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), realNameFragment, Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * 显示用户协议fragment
     */
    private void registerUserAgreement() {
        showUserAgreementFragment();
    }

    private void showUserAgreementFragment() {
        UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), userAgreementFragment, Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * 用户隐私弹窗
     */
    public void showUserPrivacyFragment() {
        // The privacy page is added only while the stored flag is false; nothing in this class
        // sets the flag. The isUserPrivacy argument marks the agreement fragment as the privacy
        // variant.
        boolean userPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            UserAgreementFragment userAgreementFragment = UserAgreementFragment.newInstance();
            Bundle args = new Bundle();
            args.putBoolean("isUserPrivacy", true);
            userAgreementFragment.setArguments(args);
            FragmentUtils.addFragmentToActivity(getFragmentManager(), userAgreementFragment, Utils.getIdentifier("content_fl", "id"));
        }
    }


    @Override
    public void finishActivity() {
        // While the privacy flag is false, the privacy page is shown instead of removing the login
        // view, so the login view is removed only after the flag is set.
        boolean userPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!userPrivacyIsShow) {
            showUserPrivacyFragment();
        } else {
            WyGameHandler.removeLoginView();
        }
    }

    @Override
    public void dismissDialog() {
        // The dialog is closed only if it exists and is showing; the fragment hidden by showDialog
        // is always shown again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        showFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with the forget-password code. A null intent leaves the mode
        // unchanged, and a missing extra sets it to false. The form is not redrawn here.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_FORGET_PWD:
                    if (data != null) {
                        // 切换回登录界面
                        mIsLoginView = data.getBooleanExtra(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), false);
                    }
                    break;
            }
        }
    }

    @Override
    public void backFragment() {
        // From the login form, back leaves through the base class. From a register form opened via
        // registerAccount, it returns to the login form. Any other case also leaves. The popup is
        // closed in every case.
        if (mIsLoginView) {
            mIsLoginView = false;
            super.backFragment();
        } else if (mIsRegisterView) {
            mIsRegisterView = false;
            showLoginView();
        } else {
            super.backFragment();
        }
        dismissPopupWindow();
    }

    @Override
    public void keyboardPopsUp() {
        // Closes the account popup whenever the keyboard opens.
        dismissPopupWindow();
    }

    /**
     * These package-level static accessors give other classes in this package access to the
     * private account field, popup and account row.
     */
    static EditText getAccountEt(WyAccountRegisterOrLoginFragment fragment) {
        return fragment.mWkAccountEt;
    }

    static void dismissAccountPopup(WyAccountRegisterOrLoginFragment fragment) {
        fragment.dismissPopupWindow();
    }

    static PopupWindow getAccountPopup(WyAccountRegisterOrLoginFragment fragment) {
        return fragment.mPopupWindow;
    }

    static LinearLayout getAccountLayout(WyAccountRegisterOrLoginFragment fragment) {
        return fragment.mAccountLl;
    }
}
