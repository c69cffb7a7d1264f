/*
 * Asks whether to bind a phone number after login, offering to bind it, to keep logging in, or to
 * tick "don't remind again". The account info and the action string come in through the arguments;
 * the action string picks the next screen. Binding adds a BindPhoneFragment, with its own
 * presenter and model, to the content_fl container. Continuing leads to a real-name screen or to
 * finishActivity. finishActivity shows the user agreement screen if it has not been accepted, and
 * otherwise removes the login view. The remind choice is kept in a field and written to
 * SharedPrefUtils only when the fragment is destroyed.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.realname.RealNameFragment;
import com.lorlenix.wygamesdk.login.wyaccount.UserAgreementFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    //询问是否绑定手机
    private TextView  mContinueLoginBtn,//不绑定，继续登录
    mBindPhoneBtn;//询问是否绑定手机的 “绑定” 按钮

    /**
     * The "don't remind again" choice. clickNoRemindAgain toggles it, onActivityCreated resets it
     * to false, and onDestroy saves it.
     */
    private boolean mIsSelected = false;

    private ImageView mNoRemindAgainIv;//“不再提醒”选项


    private LinearLayout mNoRemindAgainLl;

    private RelativeLayout wyBindPhoneRl;

    private AccountInfo mAccountInfo;

    /**
     * A null or empty value makes every exit path end in finishActivity. Values containing
     * "mobile_must" send the user straight to the bind screen.
     */
    private String action;//实名制操作

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null. The bind screen then gets null values, and
        // continuing goes straight to finishActivity.
        if (getArguments() != null) {
            mAccountInfo = getArguments().getParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")));
            action = getArguments().getString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View root = inflater.inflate(Utils.getIdentifier("wy_fragment_ask_bind_phone", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the activity is created, so the box always starts unticked and the
        // unselected drawable matches the field.
        mIsSelected = false;
        mNoRemindAgainIv.setImageResource(Utils.getIdentifier("wy_iv_unselected", "drawable"));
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
                // Consumes the back key on release, so back cannot close this screen. The press
                // event itself is not consumed.
                return (KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Written on every destroy, so closing without ticking overwrites an earlier true with
        // false. The time is stored only when the box is ticked; otherwise the last stored time
        // stays.
        SharedPrefUtils.getInstance().putBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), mIsSelected);
        if (mIsSelected) {
            SharedPrefUtils.getInstance().putLong("key_no_remind_again_time", System.currentTimeMillis());
        }
    }

    public static AskBindPhoneFragment newInstance() {
        return new AskBindPhoneFragment();
    }

    private void init(View root) {
        wyBindPhoneRl = root.findViewById(Utils.getIdentifier("wy_bind_phone_rl", "id"));
        mNoRemindAgainIv = root.findViewById(Utils.getIdentifier("no_remind_again_iv", "id"));
        mBindPhoneBtn = root.findViewById(Utils.getIdentifier("bind_phone_btn", "id"));
        mContinueLoginBtn = root.findViewById(Utils.getIdentifier("continue_login_btn", "id"));
        mNoRemindAgainLl = root.findViewById(Utils.getIdentifier("no_remind_again_ll", "id"));
        mBindPhoneBtn.setOnClickListener(this);
        mContinueLoginBtn.setOnClickListener(this);
        mNoRemindAgainLl.setOnClickListener(this);
        // For a mandatory-bind action, the bind screen is added while this view is still being
        // built, so the user is never offered the skip choice.
        if (action != null && action.contains("mobile_must")){
            bindPhone();
        }
        ViewManageUtils.themeBackGroundColor(wyBindPhoneRl);
        ViewManageUtils.themeColor(mContinueLoginBtn);
        ViewManageUtils.themeColor(mBindPhoneBtn);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("bind_phone_btn", "id")) {//绑定手机
            bindPhone();
        } else if (v.getId() == Utils.getIdentifier("continue_login_btn", "id")) {//继续登录
            realNameAction();
        } else if (v.getId() == Utils.getIdentifier("no_remind_again_ll", "id")) {//不再提醒
            clickNoRemindAgain();
        }
    }

    //绑定手机
    private void bindPhone() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();//新建：绑定手机fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable(Utils.getString(Utils.getIdentifier("key_account_info", "string")),
                mAccountInfo);
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_real_name_action", "string")),
                action);
        fragment.setArguments(bundle);
        // Only the fragment is passed on. This class keeps no reference to the presenter or the
        // model.
        BindPhone.Model model = new BindPhoneModel();
        new BindPhonePresenter(fragment, model);//新建：presenter
        FragmentUtils.addFragmentToActivity(
                getFragmentManager(),
                fragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    /**
     * 继续登陆或者实名制或者用户协议
     */
    private void realNameAction() {
        // Example: action "mobile&real_name" gives a real-name screen that is not enforced, while
        // null, "" or "mobile" close through finishActivity.
        if (action == null || action.equals("")) {
            finishActivity();
        } else {
            // Actions containing "mobile_must" reach the default branch here, because init has
            // already forwarded them to the bind screen.
            switch (action) {
                //都不开启
                case "mobile":
                    finishActivity();
                    break;
                //开启非强制实名制
                case "mobile&real_name":
                    showRealNameFragment(mAccountInfo, false);
                    break;
                //开启强制实名制
                case "mobile&real_name_must":
                    showRealNameFragment(mAccountInfo, true);
                    break;
                default:
                    finishActivity();
                    break;
            }
        }
    }

    //点击不再提醒的操作
    private void clickNoRemindAgain() {
        // Keeps the field and the checkbox image in step; each tap flips both.
        if (mIsSelected) {
            mIsSelected = false;
            mNoRemindAgainIv.setImageResource(Utils.getIdentifier("wy_iv_unselected", "drawable"));
        } else {
            mIsSelected = true;
            mNoRemindAgainIv.setImageResource(Utils.getIdentifier("wy_iv_selected", "drawable"));
        }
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
        // Re-reads the flag, so calling this after the agreement has been accepted adds no screen.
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
        // The login view is removed only once the agreement flag is true; until then each exit
        // leads to the agreement screen instead.
        boolean wyUserPrivacyIsShow = SharedPrefUtils.getInstance().getBoolean("wy_user_privacy_is_show", false);
        if (!wyUserPrivacyIsShow){//没有同意协议
            showUserPrivacyFragment();
        }else{//已同意
            WyGameHandler.removeLoginView();
        }
    }


}
