/*
 * Hosts the login flow in one non-cancelable, frameless DialogFragment whose content_fl container
 * is swapped between login, account-switch, password, phone-binding and real-name pages. A caller
 * takes the shared instance from get() and calls showLoginDialog with an activity and an open
 * type. onCreate then creates the LoginPresenter and dispatches on that type. From there the
 * presenter drives page changes through the Login.View methods, each of which builds a page
 * fragment, wires its own presenter and model, and places it in the container. For a returning
 * user, showDialog shows a logging-in dialog and schedules an automatic login of the last account,
 * which switching accounts cancels; onRemove tears everything down.
 */
package com.lorlenix.wygamesdk.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.first.FirstLoginModel;
import com.lorlenix.wygamesdk.login.first.FirstLoginPresenter;
import com.lorlenix.wygamesdk.login.phone.PhoneLogin;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModel;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginPresenter;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhone;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneFragment;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhoneModel;
import com.lorlenix.wygamesdk.login.phone.bind.BindPhonePresenter;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccount;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountModel;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwd;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdFragment;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdModel;
import com.lorlenix.wygamesdk.login.wyaccount.changepwd.ChangePwdPresenter;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;

public class LoginViewDialogFrame extends BaseDialogFragment implements Login.View {

    /**
     * Shared instance created lazily by get(). It is volatile so the double-checked locking there
     * publishes a fully built object, and onRemove resets it to null so the next get() builds a
     * fresh frame.
     */
    private static volatile LoginViewDialogFrame mInstance;

    private Login.Presenter mPresenter;

    /**
     * Bound to the looper of the thread that constructs the frame; it orders the showing of the
     * logging-in dialog and the delayed auto-login.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Set only by showLoginDialog and used by showDialog as the context of the logging-in dialog,
     * so showLoginDialog must run first.
     */
    private Activity mActivity;

    private LoggingInDialog mDialog;

    public static LoginViewDialogFrame get() {
        if (mInstance == null) {
            synchronized (LoginViewDialogFrame.class) {
                if (mInstance == null) {
                    mInstance = new LoginViewDialogFrame();
                }
            }
        }
        return mInstance;
    }

    public static boolean mIsLogging = false;

    public static final String EXTRA_IS_SWITCH_ACCOUNT = "isSwitchAccount";
    public static final String EXTRA_IS_CHANGE_PWD = "isChangePwd";
    public static final String EXTRA_IS_BIND_MOBILE = "isBindMobile";
    public static final String EXTRA_IS_USER_Privacy = "isUserPrivacy"; // 隐私权限
    private boolean mIsSwitchAccount = false;
    private boolean mIsChangePwd = false;
    private boolean mIsBindMobile = false;
    /**
     * Stored by showLoginDialog before show() so that onCreate can read it; it stays empty until
     * then.
     */
    private String openType = "";

    /**
     * Kept as a field so that this same instance can be removed from mHandler when the user
     * switches accounts or the frame is removed.
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            mPresenter.loginLastAccount();
        }
    };




    @Override
    public void showDialog() {
        // Pressing switch-account during the delay cancels the pending auto-login before opening
        // the account list, so the last account is not logged in after the user chose to switch.
        mDialog = new LoggingInDialog(mActivity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                mHandler.removeCallbacks(mLoginTask);
                mPresenter.switchLoggedinAccount();
            }
        });
        // Shown after this frame's own window, so the dialog stays on top of it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
        // The auto-login runs after a delay in milliseconds read from the delayed_login_duration
        // integer resource. That delay is the window in which the user can still switch accounts.
        mHandler.postDelayed(mLoginTask,
                Utils.getInt(Utils.getIdentifier("delayed_login_duration", "integer")));
    }

    @Override
    public void showFirstLoginFragment() {
        FirstLoginFragment firstLoginFragment = FirstLoginFragment.newInstance();
        FirstLoginModel firstLoginModel = new FirstLoginModel();
        new FirstLoginPresenter(firstLoginFragment, firstLoginModel);
        startDialogFrame(firstLoginFragment);
    }

    @Override
    public void showPhoneLoginFragment(AccountInfo accountInfo) {
        // The switch-account page is placed first with a replace, then the phone page is added
        // into the same content_fl container through FragmentUtils rather than replacing it.
        showSwitchLoggedinAccountFragment(accountInfo);

        PhoneLoginFragment phoneLoginFragment = PhoneLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // The phone number goes under the key named by the key_phone_num string resource, and the
        // phone page must read it with that same key.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_phone_num",
                "string")), accountInfo.getPhone());
        phoneLoginFragment.setArguments(bundle);

        PhoneLogin.Model phoneLoginModel = new PhoneLoginModel();
        new PhoneLoginPresenter(phoneLoginFragment, phoneLoginModel);

        FragmentUtils.addFragmentToActivity(getChildFragmentManager(),
                phoneLoginFragment,Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void showWkAccountLoginFragment(AccountInfo accountInfo) {
        // Unlike showPhoneLoginFragment, this page also goes through startDialogFrame, whose
        // replace swaps out the switch-account page that was just committed.
        showSwitchLoggedinAccountFragment(accountInfo);


        WyAccountRegisterOrLoginFragment wyAccountRegisterOrLoginFragment =
                WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // Marks the shared register-or-login fragment as being in login mode and passes it the
        // account name.
        bundle.putBoolean(Utils.getString(
                Utils.getIdentifier("key_is_login_view", "string")), true);
        bundle.putString(Utils.getString(Utils.getIdentifier("key_wk_account", "string")),
                accountInfo.getAccount());
        wyAccountRegisterOrLoginFragment.setArguments(bundle);

        WyAccountRegisterOrLogin.Model wkAccountLoginModel =
                new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(wyAccountRegisterOrLoginFragment, wkAccountLoginModel);

        startDialogFrame(wyAccountRegisterOrLoginFragment);
    }

    @Override
    public void showAskBindPhoneFragment(AccountInfo accountInfo, String action) {
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(
                Utils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putString(Utils.getString(
                Utils.getIdentifier("wy_real_name_action", "string")), action);
        askBindPhoneFragment.setArguments(bundle);
        startDialogFrame(askBindPhoneFragment);
    }

    @Override
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(
                Utils.getIdentifier("key_account_info", "string")), accountInfo);
        bundle.putBoolean(Utils.getString(
                Utils.getIdentifier("wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);
        startDialogFrame(realNameFragment);
    }

    @Override
    public void showSwitchLoggedinAccountFragment(AccountInfo accountInfo) {
        // Reached both from the presenter and from LoginObserver's failure paths, which reopen
        // this page with the account that failed.
        SwitchLoggedinAccountFragment switchLoggedinAccountFragment =
                SwitchLoggedinAccountFragment.newInstance();

        Bundle bundle = new Bundle();

        bundle.putParcelable(Utils.getString(
                Utils.getIdentifier("key_account_info", "string")), accountInfo);
        switchLoggedinAccountFragment.setArguments(bundle);

        SwitchLoggedinAccount.Model switchLoggedinAccountModel =
                new SwitchLoggedinAccountModel();
        new SwitchLoggedinAccountPresenter(switchLoggedinAccountFragment,
                switchLoggedinAccountModel);

        startDialogFrame(switchLoggedinAccountFragment);
    }


    @Override
    public void showChangePwdFragment() {
        ChangePwdFragment changePwdFragment = ChangePwdFragment.newInstance();
        ChangePwd.Model changePwdModel = new ChangePwdModel();
        new ChangePwdPresenter(changePwdFragment, changePwdModel);
        startDialogFrame(changePwdFragment);
    }

    @Override
    public void showBindMobileFragment() {
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // The account is rebuilt from the static current uid, account and token in AppConfig, with
        // the other fields empty and the current time. A login must therefore have filled those
        // values first.
        AccountInfo accountInfo = new AccountInfo(AppConfig.sCurrentUid, AppConfig.sCurrentAccount,
                "", AppConfig.sCurrentToken, "", "", System.currentTimeMillis());

        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(
                Utils.getIdentifier("key_account_info", "string")), accountInfo);
        // The action is the literal none, whereas showAskBindPhoneFragment forwards the caller's
        // action.
        bundle.putString(Utils.getString(
                Utils.getIdentifier("wy_real_name_action", "string")), "none");

        bindPhoneFragment.setArguments(bundle);

        BindPhone.Model bindPhoneModel = new BindPhoneModel();
        new BindPhonePresenter(bindPhoneFragment, bindPhoneModel);
        startDialogFrame(bindPhoneFragment);
    }


    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void dismissDialog() {
        // Guards against calls made before showDialog has created the dialog and against
        // dismissing it twice, since every failure path in LoginObserver calls this.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onRemove() {
        // Cancels any pending auto-login first so that it cannot fire on a frame that has been
        // dismissed.
        mHandler.removeCallbacks(mLoginTask);
        if (mInstance != null) {
            mInstance.dismiss();
            // Clearing the instance makes the next get() return a new frame rather than this
            // dismissed one.
            mInstance = null;
        }
    }

    private void startDialogFrame(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever page is in content_fl, so each call leaves only the new page
        // there. commit is asynchronous, so the swap happens on a later pass of the main thread.
        transaction.replace(Utils.getIdentifier("content_fl", "id"),
                fragment);
        transaction.commit();
    }

    /**
     * Static accessor that lets LoginTask reach the private presenter.
     */
    static Login.Presenter getPresenter(final LoginViewDialogFrame frame) {
        return frame.mPresenter;
    }

    public void showLoginDialog(Activity activity, String type) {
        openType = type;
        if (null != activity) {
            mActivity = activity;
            // Shows the shared instance rather than this one, using the open type as the fragment
            // tag. setCancelable(false) keeps back presses and outside touches from closing the
            // login flow.
            mInstance.show(activity.getFragmentManager(),type);
            mInstance.setCancelable(false);
        } else {
            ToastUtils.showLong("登录参数异常：activity is null.");
            L.e("登录参数异常：activity is null.");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Utils.getIdentifier("wy_activity_login", "layout"), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window is created, for the window to
        // come out frameless and transparent.
        setStyle(DialogFragment.STYLE_NO_FRAME, Utils.getIdentifier("TransparentTheme", "style"));
        // init runs only when showLoginDialog has stored an open type; otherwise the frame stays
        // empty and only a toast and a log entry report it.
        if (!TextUtils.isEmpty(openType)) {
            init(openType);
        } else {
            ToastUtils.showLong("登录参数异常：openType is null.");
            L.e("登录参数异常：activity is null.");
        }
    }

    private void init(String opentype) {
        Login.Model model = new LoginModel();
        // mPresenter is assigned only through setPresenter, so the dispatch below relies on the
        // LoginPresenter constructor registering itself with this view.
        new LoginPresenter(this, model);
        // The open type must be a decimal string. For example, "1" opens the account-switch page,
        // "3" the phone-binding page, and "7" falls to default, which shows a toast and removes
        // the login view.
        switch (Integer.valueOf(opentype)) {
            case 0:
                mPresenter.start();
                break;
            case 1:
                mPresenter.switchLoggedinAccount();
                break;
            case 2:
                mPresenter.changePwd();
                break;
            case 3:
                mPresenter.bindMobile();
                break;
            default:
                ToastUtils.showLong("登录异常，请重启游戏");
                WyGameHandler.removeLoginView();
                break;
        }
    }

    @Override
    public void setPresenter(Login.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void finishActivity() {
        WyGameHandler.removeLoginView();
    }
}
