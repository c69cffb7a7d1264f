/*
 * Runs the visitor login screen. On creation it picks one of three presenter calls from its
 * arguments and shows the returned account and password. When storage permission allows, it saves
 * a screenshot of them to the gallery, then reports success after a countdown. The presenter is
 * injected through setPresenter and calls back into the View methods; the result body and account
 * are cached in fields because the permission answer arrives in a later callback. loginSuccess
 * turns the server's action list into one key that chooses between the phone-binding page, the
 * real-name page, the user privacy page and closing the login view.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.phone.bind.AskBindPhoneFragment;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccount;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountModel;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

import java.util.List;

/**
 * <p>
 * @Describe 游客注册
 */
public class VisitorRegisterFragment extends BaseFragment implements VisitorRegister.View {

    /**
     * Argument keys a caller sets on the fragment's Bundle; a non-empty WeChat code makes
     * onActivityCreated log in through WeChat instead of as a visitor.
     */
    public static final String WX_LOGIN_CODE = "wx_login_code";

    public static final String VISITOR_LOGIN_AGAIN_UID = "visitor_login_again_uid";

    public static final String VISITOR_LOGIN_AGAIN_ACCOUNT = "visitor_login_again_account";

    public static final String VISITOR_LOGIN_AGAIN_PWD = "visitor_login_again_pwd";

    public static final String VISITOR_LOGIN_AGAIN_TYPE = "visitor_login_again_type";

    private TextView mAccountTv, mPwdTv, mTipsTv;

    private ProgressBar mCountDownPb;

    private LinearLayout mRootLl;

    private VisitorRegister.Presenter mPresenter;

    /**
     * Account passed in the arguments; when its login type equals the visitor type, that saved
     * account is logged in again instead of a new one being registered.
     */
    private AccountInfo mCurrentAccountInfo;

    private String wxLoginCode,visitorUid,visitorAccount,visitorPwd,visitorLoginType,mUid,mToken;

    private TextView mCountDownTv;

    /**
     * Login result and account kept by saveAccountPwdCapture so that onRequestPermissionsResult
     * can still start the countdown after the permission dialog returns.
     */
    private ResultLoginBody mResultLoginBody;

    private AccountInfo mAccountInfo;

    /**
     * Request code matched in onRequestPermissionsResult; other codes are ignored there.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    public VisitorRegisterFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through Utils.getIdentifier rather
        // than through R constants.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_visitor_register","layout"),container, false);
        root.setOnTouchListener(this);
        // init must run here, before onActivityCreated, because the login branches there hide
        // mRootLl.
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the inherited back button when the base class has created one.
        if (mBackIv != null) {
            mBackIv.setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            wxLoginCode = bundle.getString(WX_LOGIN_CODE);
            mCurrentAccountInfo = bundle.getParcelable(Utils.getString(Utils.getIdentifier("key_account_info","string")));
            visitorUid = bundle.getString(VISITOR_LOGIN_AGAIN_UID);
            visitorAccount = bundle.getString(VISITOR_LOGIN_AGAIN_ACCOUNT);
            visitorPwd = bundle.getString(VISITOR_LOGIN_AGAIN_PWD);
            visitorLoginType = bundle.getString(VISITOR_LOGIN_AGAIN_TYPE);
            // The order sets priority: a WeChat code wins over a stored account, and a stored
            // account is reused only if its login type matches the visitor type. Anything else,
            // including missing arguments, registers a new visitor. mPresenter must already be
            // set, so setPresenter has to be called before the fragment reaches this point.
            if (!TextUtils.isEmpty(wxLoginCode)) {
                // The credentials panel is hidden for WeChat and repeat logins; only a fresh
                // visitor login leaves it visible.
                mRootLl.setVisibility(View.GONE);
                mPresenter.wxLogin(wxLoginCode);
            } else if (mCurrentAccountInfo != null && mCurrentAccountInfo.getLoginType().equals(Utils.getString(Utils.getIdentifier("login_type_visitor","string")))) {
                mRootLl.setVisibility(View.GONE);
                mPresenter.loginAgain(mCurrentAccountInfo);
            } else {
                mPresenter.login();
            }
        } else {
            mPresenter.login();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events at all; without this
        // the listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // 拦截返回键,倒计时期间不允许退出
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key's ACTION_UP, which consumes that release;
                // ACTION_DOWN and all other keys pass through unhandled.
                return event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void init(View root){
        mRootLl = root.findViewById(Utils.getIdentifier("root_ll","id"));
        mAccountTv = root.findViewById(Utils.getIdentifier("account_tv","id"));
        mPwdTv = root.findViewById(Utils.getIdentifier("pwd_tv","id"));
        mTipsTv = root.findViewById(Utils.getIdentifier("tips_tv","id"));
        mCountDownTv = root.findViewById(Utils.getIdentifier("count_down_tv","id"));
        mCountDownPb = root.findViewById(Utils.getIdentifier("count_down_pb","id"));
        // Applies the theme background to the panel that saveCapture later captures.
        ViewManageUtils.themeBackGroundColor(mRootLl);
    }

    public static VisitorRegisterFragment newInstance(){
        return new VisitorRegisterFragment();
    }

    @Override
    public void setPresenter(VisitorRegister.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAccount(String account) {
        ViewManageUtils.themeFontColor(mAccountTv);
        mAccountTv.setText(account);
    }

    @Override
    public void showPwd(String pwd) {
        ViewManageUtils.themeFontColor(mPwdTv);
        mPwdTv.setText(pwd);
    }

    /**
     * Caches the result first because, without storage permission, the flow pauses for the system
     * dialog and resumes in onRequestPermissionsResult. Both paths end in startCountDown, so the
     * login goes on whether or not the screenshot is saved.
     */
    @Override
    public void saveAccountPwdCapture(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        mResultLoginBody = resultLoginBody;
        mAccountInfo = accountInfo;
        mUid = resultLoginBody.getUser().getId();
        mToken = resultLoginBody.getUser().getToken();
        if (ActivityCompat.checkSelfPermission(Utils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            saveCapture();
            startCountDown(mAccountInfo,resultLoginBody);
        }

    }

    @Override
    public void showSwitchLoggedinAccountFragment(AccountInfo accountInfo) {
        // Builds the switch-account screen the same way this screen is built: a fragment, a model
        // and a presenter constructed from both, then added over content_fl.
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info","string")),accountInfo);
        fragment.setArguments(bundle);
        SwitchLoggedinAccount.Model model = new SwitchLoggedinAccountModel();
        new SwitchLoggedinAccountPresenter(fragment,model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),fragment, Utils.getIdentifier("content_fl","id"));
    }

    @Override
    public void showAskBindPhoneFragment(AccountInfo accountInfo,String action) {
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info","string")),accountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action","string")),action);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),fragment, Utils.getIdentifier("content_fl","id"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, which Android delivers when the request is
                // cancelled, counts as a denial: only the tip changes and the screenshot is
                // skipped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCapture();
                } else {
                    // setText with an int treats it as a string resource id, so the tip shows the
                    // insufficient_permissions text.
                    mTipsTv.setText(Utils.getIdentifier("insufficient_permissions","string"));
                }
                // The countdown starts whatever the outcome, using the values cached by
                // saveAccountPwdCapture.
                startCountDown(mAccountInfo,mResultLoginBody);
        }
    }

    /**
     * 保存截图
     */
    private void saveCapture(){
            // Hides the tip before capturing; it is shown again only after a successful save.
            mTipsTv.setVisibility(View.GONE);
            //获取布局截图
            mRootLl.setDrawingCacheEnabled(true);
            Bitmap bitmap = mRootLl.getDrawingCache();
            // Copies the cached bitmap before the cache is disabled on the next line, so the saved
            // image does not depend on the view's drawing cache.
            bitmap = Bitmap.createBitmap(bitmap);
            mRootLl.setDrawingCacheEnabled(false);
            //保存图片
            boolean saveSuccessful = ImgUtils.saveImageToGallery(bitmap);
            // On a failed save the tip stays hidden and no error is shown.
            if (saveSuccessful) {
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setText(Utils.getString(Utils.getIdentifier("capture_saved","string")));
            }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Left empty: this screen has no back action of its own.
     */
    @Override
    public void backFragment() {

    }

    /**
     * 开始游客进入游戏倒计时
     * @param accountInfo
     */
    public void startCountDown(AccountInfo accountInfo,ResultLoginBody resultLoginBody){
        mCountDownPb.setVisibility(View.VISIBLE);
        // The duration comes from the visitor_count_down integer resource, in seconds, with one
        // tick per second; for a value of 5 the timer runs 5000 ms.
        new CountDownTimer(Utils.getInt(Utils.getIdentifier("visitor_count_down","integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining seconds use integer division, so 4300 ms left shows as 4 in the
                // entering_game text.
                mCountDownTv.setText(Utils.getContext().getString(Utils.getIdentifier("entering_game","string"),"" + millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the login completes with the values captured when the
                // countdown started.
                loginSuccess(accountInfo,resultLoginBody);
            }
        }.start();
    }

    @Override
    public void loginSuccess(AccountInfo accountInfo,ResultLoginBody resultLoginBody) {
        // An empty string means no requirement. mobileType and realNameType each end up empty, the
        // plain type name, or the name with _must when that action's force field is 1.
        String actionType = "";
        String mobileType = "";
        String realNameType = "";
        boolean isSubscribeConnect = false;
        List<ResultLoginActions> resultLoginBodyActions = resultLoginBody.getActions();
        if (resultLoginBodyActions != null && resultLoginBodyActions.size()>0) {
            for (ResultLoginActions action:resultLoginBodyActions) {
                // A subscribe action only sets the flag; it adds nothing to actionType.
                if (action.getType().equals("subscribe")) {
                    isSubscribeConnect = true;
                }
                if (action.getType().equals("mobile")) {
                    mobileType = "mobile";
                    // If several actions share a type, the last one decides its force.
                    if (action.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    }
                } else if (action.getType().equals("real_name")){
                    realNameType = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }
            // Example: mobile with force 1 and real_name with force 0 give mobile_must and
            // real_name, joined as mobile_must&real_name. With only real_name at force 1, the key
            // is real_name_must.
            if (!mobileType.equals("") && !realNameType.equals("")) {
                actionType = mobileType + "&" + realNameType;
            } else if (!mobileType.equals("") || !realNameType.equals("")){
                actionType = mobileType + realNameType;
            }
        }
        // Written even when no actions arrive, so a previous true is reset to false.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;
        LoginInfo loginInfo = new LoginInfo(resultLoginBody.getUser().getId(),resultLoginBody.getUser().getToken());
        // The game's login callback receives the uid and token before any follow-up page opens;
        // sCurrentAccount is updated only when a callback is registered.
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = accountInfo.getAccount();
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
        if (!actionType.equals("")) {
            switch (actionType) {
                case "mobile":
                    // 86400000 ms is 24 hours. After the user chose not to be reminded, the
                    // optional phone prompt stays hidden until a day has passed since the stored
                    // time, and the flow ends instead.
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again","string")),false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 86400000L) {
                            showAskBindPhoneFragment(accountInfo,"mobile");
                        } else {
                            finishActivity();
                        }
                    } else {
                        showAskBindPhoneFragment(accountInfo,"mobile");
                    }
                    break;
                // A forced phone binding ignores the no-remind setting.
                case "mobile_must":
                    showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "real_name":
                    showRealNameFragment(accountInfo,false);
                    break;
                case "real_name_must":
                    showRealNameFragment(accountInfo,true);
                    break;
                case "mobile&real_name":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again","string")),false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 86400000L) {
                            showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                        } else {
                            // Within the no-remind day the phone prompt is skipped, but the
                            // optional real-name page still opens.
                            showRealNameFragment(accountInfo,false);
                        }
                    } else {
                        showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    }
                    break;
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again","string")),false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 86400000L) {
                            showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                        } else {
                            // Same as above, with the real-name page forced.
                            showRealNameFragment(accountInfo,true);
                        }
                    } else {
                        showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    }
                    break;
                // Both forced-phone combinations always show the phone prompt, carrying the full
                // key.
                case "mobile_must&real_name":
                    showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile_must&real_name_must":
                    showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    finishActivity();
                    break;
            }
        } else {
            finishActivity();
        }
    }

    /**
     * 显示实名制界面
     */
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        // isCoerce is stored under wy_is_coerce; it is true when it comes from a real_name_must
        // action.
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info","string")),accountInfo);
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("wy_is_coerce","string")),isCoerce);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(),fragment,Utils.getIdentifier("content_fl","id"));
    }

    /**
     * 显示用户协议与隐私协议
     */
    public void showUserPrivacyFragment() {
        // The wy_user_privacy_is_show flag is read here, not written; while it is false, the
        // agreement page is added each time this runs.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show",false);
        if (!wyUserPrivacyIsShow) {
            UserAgreementFragment fragment = UserAgreementFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUserPrivacy", true);
            fragment.setArguments(bundle);
            FragmentUtils.addFragmentToActivity(getFragmentManager(),fragment, Utils.getIdentifier("content_fl","id"));
        }
    }

    @Override
    public void finishActivity() {
        // Closing waits until the privacy flag is set: while it is false, finishing shows the
        // agreement page instead of removing the login view.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show",false);
        if (!wyUserPrivacyIsShow) {
            showUserPrivacyFragment();
        } else {
            WyGameHandler.removeLoginView();
        }
    }

    /**
     * Package-level accessor that lets code in this package reach the private countdown text view.
     */
    static TextView getCountdownText(VisitorRegisterFragment fragment) {
        return fragment.mCountDownTv;
    }

}
