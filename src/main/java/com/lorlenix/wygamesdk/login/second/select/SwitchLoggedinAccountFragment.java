/*
 * This screen shows the selected saved account with its login-type icon. It lets the user open a
 * dropdown of saved accounts to switch to one or delete one, and logs in with the chosen account
 * after a delay. The selection lives in mCurrentAccountInfo: it is seeded from the fragment
 * arguments, replaced by popup callbacks and read by the delayed login task. Lifecycle order
 * matters: onCreate reads the argument, onCreateView looks up the views, then onActivityCreated
 * fills them. The presenter reports back through the View methods, which close the loading state,
 * close the login view, or add another fragment into content_fl.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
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
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;
import com.lorlenix.wygamesdk.view.LoggingInDialog;
import com.lorlenix.wygamesdk.view.RecyclerViewDivider;

import java.util.List;

/**
 * 切换账号List页面
 */

public class SwitchLoggedinAccountFragment extends BaseFragment implements SwitchLoggedinAccount.View,
        View.OnClickListener {
    //功能布局
    private LinearLayout mSwitchAccountLl;
    private TextView mAccountTv;
    private ImageView mAccountTypeIconIv;
    private TextView mOtherLoginWayIv;
    private Button mLoginBtn;
    private LoggingInDialog mDialog;
    private LinearLayout mRootLl;
    private TextView mTitleTv;
    //弹出列表
    private PopupWindow mPopupWindow;
    private RecyclerView mAccountRv;
    /**
     * Null until the popup is first built.
     */
    private AccountAdapter mAccountAdapter;

    //逻辑
    private SwitchLoggedinAccount.Presenter mPresenter;
    /**
     * May stay null when no account argument is supplied. In that case the header is never filled
     * and the login task passes null to the presenter.
     */
    private AccountInfo mCurrentAccountInfo;
    private ImageView wkGameIv;
    Bitmap wyLogoBitmap = null;

    /**
     * The fragment returned here has no presenter and no arguments. The caller must supply them;
     * every click path that reaches mPresenter needs setPresenter to have run first.
     */
    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    public void setPresenter(SwitchLoggedinAccount.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account is stored under the key whose text is the key_account_info string resource,
        // so the sender must use the same resource.
        Bundle args = getArguments();
        if (args != null) {
            mCurrentAccountInfo = args.getParcelable(Utils.getString(
                    Utils.getIdentifier("key_account_info", "string")));
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        android.view.View root = inflater.inflate(Utils.getIdentifier("wy_fragment_switch_loggedin_account",
                "layout"), container, false);
        // The fragment itself is registered as the root's touch listener.
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after init has found the views in onCreateView, because refreshAccountInfo writes
        // to them.
        refreshAccountInfo();
    }


    /***
     * 初始化资源
     */
    private void init(android.view.View root) {
        //功能布局
        mSwitchAccountLl = (LinearLayout) root.findViewById(Utils.getIdentifier("switch_account_ll", "id"));
        mAccountTv = (TextView) root.findViewById(Utils.getIdentifier("account_tv", "id"));
        mAccountTypeIconIv = (ImageView) root.findViewById(Utils.getIdentifier("account_type_icon_iv", "id"));
        mOtherLoginWayIv = (TextView) root.findViewById(Utils.getIdentifier("other_login_way_iv", "id"));
        mLoginBtn = (Button) root.findViewById(Utils.getIdentifier("login_btn", "id"));
        mRootLl = (LinearLayout) root.findViewById(Utils.getIdentifier("fragment_switch_loggedin_account_ly", "id"));
        wkGameIv = (ImageView) root.findViewById(Utils.getIdentifier("wk_game_iv", "id"));
        mTitleTv = (TextView) root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mSwitchAccountLl.setOnClickListener(this);
        mOtherLoginWayIv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // When a logo URL is available, the logo image is loaded with Glide and the text title is
        // hidden. When the URL is empty, the title is shown and tinted instead.
        final String url = getImgUrl("wyLogoImUrl", AppConfig.wyLogoImUrl);
        if (!TextUtils.isEmpty(url)) {
            wkGameIv.setVisibility(android.view.View.VISIBLE);
            mTitleTv.setVisibility(android.view.View.GONE);
            ImgUtils.glideLoadImgUrl(url, wkGameIv);
        } else {
            wkGameIv.setVisibility(android.view.View.GONE);
            mTitleTv.setVisibility(android.view.View.VISIBLE);
            ViewManageUtils.themeColor(mTitleTv);
        }
        ViewManageUtils.themeBackGroundColor(mRootLl);
        ViewManageUtils.themeColor(mAccountTypeIconIv);
        ViewManageUtils.themeColor(mLoginBtn);
        ViewManageUtils.themeColor(mOtherLoginWayIv);
    }

    @Override
    public void onClick(android.view.View v) {
        // View ids are looked up by name at runtime and compared with the clicked view's id.
        // Clicks on any other view do nothing.
        if (v.getId() == Utils.getIdentifier("switch_account_ll", "id")) {
            clickSwitchAccountLl();
        } else if (v.getId() == Utils.getIdentifier("other_login_way_iv", "id")) {
            showFirstLoginFragment();
        } else if (v.getId() == Utils.getIdentifier("login_btn", "id")) {
            showDialog();
        }
    }

    /***
     * 刷新  账号Tv  和 IconIv 两处界面数据
     */
    private void refreshAccountInfo() {
        // A null selection leaves the header views exactly as the layout set them.
        if (mCurrentAccountInfo != null) {
            //Account
            mAccountTv.setText(mCurrentAccountInfo.getAccount());
            //icon
            String loginType = mCurrentAccountInfo.getLoginType();
            // Login types matching none of the four strings leave the previous icon in place,
            // whereas AccountViewHolder.show falls back to the phone icon.
            if (Utils.getString(Utils.getIdentifier("login_type_visitor", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier(
                        "wy_iv_visitor_login_small", "drawable"));

            } else if (Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier(
                        "wy_iv_wk_account_login_small", "drawable"));
            } else if (Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier(
                        "wy_iv_wx_login_small", "drawable"));
            } else if (Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")).equals(loginType)) {
                mAccountTypeIconIv.setImageResource(Utils.getIdentifier(
                        "wy_iv_phone_login_small", "drawable"));
            }
        }
    }

    /***
     * 点击已登录的账号列表 ，弹出PopupWindow。
     */
    private void clickSwitchAccountLl() {
        // Once the popup exists, each click toggles it, dropping it below the account row with the
        // same offset used when it was first shown.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mPopupWindow.showAsDropDown(mSwitchAccountLl, 0,
                        (int) Utils.getDimen(Utils.getIdentifier("popup_window_drop_distance", "dimen")));
            }
        } else {
            // On the first click there is no popup yet. The presenter is asked for the list, and
            // the popup only appears when initPopupViewAndShow is called back.
            mPresenter.getLoggedinAccountListShowPopupView();
        }
    }

    /***
     * 屏蔽返回键
     */
    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus for the key listener below to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                // Returns true only for the key-up of the back key, consuming it. All other keys,
                // and the back key-down, return false and are passed on.
                return KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }


    /**
     * 展示 其他登录方式
     */
    private void showOtherLoginMethodFragment() {
        // Opens the account login form in login mode with no account filled in. The new presenter
        // is not stored; it only receives the fragment.
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        fragment.setArguments(bundle);

        WyAccountRegisterOrLogin.Model registerOrLoginModel = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, registerOrLoginModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    public void showFirstLoginFragment() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // This key is a literal, unlike the resource-named keys used elsewhere, so the first-login
        // screen must read the same literal.
        bundle.putBoolean("isSwitchAccount", true);
        fragment.setArguments(bundle);
        FirstLoginModel firstLoginModel = new FirstLoginModel();

        new FirstLoginPresenter(fragment, firstLoginModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    /***
     * 点击登录按钮，隐藏Fragment并延时登录
     */
    private void showDialog() {
        // The fragment is hidden before the login is scheduled; dismissDialog later calls
        // showFragment to bring it back.
        hideFragment();
        // 延迟后执行登录
        mHandler.postDelayed(mLoginTask, Utils.getInt(Utils.getIdentifier(
                "delayed_login_duration", "integer")));
    }

    /**
     * 延迟登录的Runnable
     */
    private Runnable mLoginTask = new Runnable() {
        @Override
        public void run() {
            //提交token登录
            mPresenter.checkTokenOrLogin(mCurrentAccountInfo);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is anchored to a view of this fragment, so it is dismissed when that view is
        // destroyed.
        dismissPopupWindow();
    }

    /***
     * 给PopupWindow设置Adapter，controller, 显示PopupWindow
     *
     * @param accounts
     */
    @Override
    public void initPopupViewAndShow(final List<AccountInfo> accounts) {
        // These callbacks work on the same list object that the adapter holds. Removing an item
        // here and then notifying the adapter changes the rows shown.
        mAccountAdapter = new AccountAdapter(accounts, new AccountAdapter.OnClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking a row replaces the selection, redraws the header and closes the popup.
                mCurrentAccountInfo = accounts.get(position);
                refreshAccountInfo();
                dismissPopupWindow();
            }

            @Override
            public void onClearButtonClick(int position) {
                AccountInfo accountInfo = accounts.get(position);
                // The item is removed before notifyDataSetChanged so that the rebind sees the new
                // count. With one row left, the rebind hides its clear button.
                accounts.remove(position);
                mAccountAdapter.notifyDataSetChanged();

                // 如果删除的是当前选中的账号，改选剩下的第0位并刷新数据
                if (accounts.size() > 0 && accountInfo.getUid().equals(mCurrentAccountInfo.getUid())) {
                    mCurrentAccountInfo = accounts.get(0);
                    refreshAccountInfo();
                }
                //从数据库中删除
                mPresenter.deleteAccount(accountInfo.getUid());
            }
        });

        mAccountRv = new RecyclerView(Utils.getContext());
        mAccountRv.setBackgroundResource(Utils.getIdentifier(
                "wy_shape_popup_window", "drawable"));
        // The same rv_padding dimension is applied to all four sides.
        mAccountRv.setPadding((int) Utils.getDimen(Utils.getIdentifier(
                "rv_padding", "dimen")), (int) Utils.getDimen(Utils.getIdentifier(
                "rv_padding", "dimen")), (int) Utils.getDimen(Utils.getIdentifier(
                "rv_padding", "dimen")), (int) Utils.getDimen(Utils.getIdentifier(
                "rv_padding", "dimen")));
        mAccountRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mAccountRv.setAdapter(mAccountAdapter);
        mAccountRv.setItemAnimator(new DefaultItemAnimator());

        RecyclerViewDivider dividerItemDecoration = new RecyclerViewDivider(LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setSize(1);
        // An opaque light-grey divider of size 1 is drawn between rows.
        dividerItemDecoration.setColor(0xffdddddd);
        mAccountRv.addItemDecoration(dividerItemDecoration);

        // The width comes from the right_common_width dimension and the height wraps the rows. The
        // popup drops below mSwitchAccountLl, offset by popup_window_drop_distance.
        mPopupWindow = new PopupWindow(mAccountRv,
                (int) Utils.getDimen(Utils.getIdentifier("right_common_width", "dimen")),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(mSwitchAccountLl, 0,
                (int) Utils.getDimen(
                        Utils.getIdentifier("popup_window_drop_distance", "dimen")));
    }

    /***
     * 取消弹出列表
     */
    public void dismissPopupWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void showPhoneLoginFragment(String phoneNum) {
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        // The phone number is stored under the key named by the key_phone_num resource, so the
        // phone login screen can prefill it.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_phone_num", "string")), phoneNum);
        fragment.setArguments(bundle);

        PhoneLogin.Model phoneLoginModel = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, phoneLoginModel);
        FragmentUtils.addFragmentToActivity(
                getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void showWkAccountLoginFragment(String account) {
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();

        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        // Same setup as the plain login form, plus the account under key_wk_account so it can be
        // prefilled.
        bundle.putString(Utils.getString(Utils.getIdentifier("key_wk_account", "string")), account);
        fragment.setArguments(bundle);

        WyAccountRegisterOrLogin.Model registerOrLoginModel = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, registerOrLoginModel);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    /***
     * 显示绑定手机问询 fragment , 参数 传递两个：1.Accountinfo 2.action
     *
     * @param accountInfo
     * @param action
     */
    @Override
    public void showAskBindPhoneFragment(AccountInfo accountInfo, String action) {
        // Unlike the login screens, no presenter is created here; only the account and the action
        // travel in the bundle.
        AskBindPhoneFragment askBindPhoneFragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier(
                "key_account_info", "string")), accountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")),
                action);
        askBindPhoneFragment.setArguments(bundle);

        FragmentUtils.addFragmentToActivity(
                getFragmentManager(), askBindPhoneFragment, Utils.getIdentifier("content_fl", "id"));
    }

    /***
     * 显示实名制输入 页面 fragment
     *
     * @param accountInfo
     */
    @Override
    public void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce) {
        RealNameFragment realNameFragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier(
                "key_account_info", "string")), accountInfo);
        // The isCoerce flag travels under the wy_is_coerce key.
        bundle.putBoolean(Utils.getString(Utils.getIdentifier(
                "wy_is_coerce", "string")), isCoerce);
        realNameFragment.setArguments(bundle);

        FragmentUtils.addFragmentToActivity(
                getFragmentManager(), realNameFragment, Utils.getIdentifier("content_fl", "id"));
    }

    /***
     * 展示toast message
     *
     * @param msg
     */
    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /***
     * 取消loading Dialog , 显示fragment
     */
    @Override
    public void dismissDialog() {
        // After the dialog check, showFragment undoes the hideFragment call made in showDialog.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        showFragment();
    }

    /***
     * 关闭界面， 销毁自己
     */
    @Override
    public void finishActivity() {
        // The login view is closed through WyGameHandler rather than through this fragment or its
        // host.
        WyGameHandler.removeLoginView();
    }

    /**
     * The configured default wins over the saved preference. For example, if the default is empty
     * and the preference holds a URL, that URL is returned; if both are empty the result is "" and
     * the text title is shown.
     */
    private String getImgUrl(String key, String defUrl) {
        String url = "";
        if (!TextUtils.isEmpty(defUrl)) {
            url = defUrl;
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
            url = SharedPrefUtils.getInstance().getString(key);
        }
        return url;
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructed the
     * fragment. Message 0 puts msg.obj on the logo view as a Bitmap, and any other what value is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    wkGameIv.setImageBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    };

    /**
     * Setting the selection does not redraw anything; call refreshAccountView afterwards so the
     * header shows it.
     */
    static void setSelectedAccount(SwitchLoggedinAccountFragment fragment, AccountInfo accountInfo) {
        fragment.mCurrentAccountInfo = accountInfo;
    }

    static AccountInfo getSelectedAccount(SwitchLoggedinAccountFragment fragment) {
        return fragment.mCurrentAccountInfo;
    }

    static void refreshAccountView(SwitchLoggedinAccountFragment fragment) {
        fragment.refreshAccountInfo();
    }

    /**
     * Returns null until the popup has been built.
     */
    static AccountAdapter getAdapter(SwitchLoggedinAccountFragment fragment) {
        return fragment.mAccountAdapter;
    }

    static SwitchLoggedinAccount.Presenter getPresenter(SwitchLoggedinAccountFragment fragment) {
        return fragment.mPresenter;
    }

    static ImageView getLogoView(SwitchLoggedinAccountFragment fragment) {
        return fragment.wkGameIv;
    }

}
