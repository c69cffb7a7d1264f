/*
 * Shows a menu of alternative login routes and opens the chosen route as a fragment added to the
 * content_fl container. Each click handler builds its target fragment, pairs it with a model and
 * presenter where that screen uses them, and adds it through FragmentUtils. When AppConfig.Sdk_UI
 * is "1", the root height comes from a dimen resource and the game image is made visible.
 */
package com.lorlenix.wygamesdk.login.second.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.phone.PhoneLogin;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginFragment;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginModel;
import com.lorlenix.wygamesdk.login.phone.PhoneLoginPresenter;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwd;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdFragment;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdModel;
import com.lorlenix.wygamesdk.login.phone.recover.RecoverPwdPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd.ForgetPwdFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.Utils;

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTitleTv;
    private ImageView mWkAccountLoginIv;
    private TextView mNoBindPhoneTv;
    private TextView mForgetPwdTv;
    private LinearLayout mRootLl;
    private ImageView wkGameIv;

    /**
     * Creates the fragment without arguments; the screen reads nothing from a Bundle.
     */
    public static OtherLoginMethodFragment newInstance() {
        return new OtherLoginMethodFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_other_login_method", "layout"), container, false);
        // This class implements only OnClickListener, so the fragment acts as the root's touch
        // listener through BaseFragment.
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The int passed here is a string resource id, so setText(int) shows that string rather
        // than the number.
        mTitleTv.setText(Utils.getIdentifier("please_select_the_login_method", "string"));
    }

    private void init(View root) {
        mTitleTv = root.findViewById(Utils.getIdentifier("title_tv", "id"));
        mWkAccountLoginIv = root.findViewById(Utils.getIdentifier("wk_account_login_iv", "id"));
        mNoBindPhoneTv = root.findViewById(Utils.getIdentifier("no_bind_phone_tv", "id"));
        mRootLl = (LinearLayout) root.findViewById(Utils.getIdentifier("fragment_other_login_method_ly", "id"));
        wkGameIv = (ImageView) root.findViewById(Utils.getIdentifier("wk_game_iv", "id"));
        mForgetPwdTv = (TextView) root.findViewById(Utils.getIdentifier("forget_pwd_tv", "id"));
        // With "1", the existing layout params get their height changed before the first layout
        // pass and the game image is shown. Any other value keeps the values from the XML layout.
        if (AppConfig.Sdk_UI.equals("1")){
            ViewGroup.LayoutParams lp = mRootLl.getLayoutParams();
            lp.height = (int) Utils.getDimen(Utils.getIdentifier("fragment_common_height", "dimen"));
            wkGameIv.setVisibility(View.VISIBLE);
        }

        mForgetPwdTv.setOnClickListener(this);
        mWkAccountLoginIv.setOnClickListener(this);
        mNoBindPhoneTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The mapping does not follow the names: no_bind_phone_tv opens ForgetPwdFragment, while
        // forget_pwd_tv opens RecoverPwdFragment.
        if (v.getId() == Utils.getIdentifier("wk_account_login_iv", "id")) {
            showWkAccountLoginFragment();
        }else if (v.getId() == Utils.getIdentifier("no_bind_phone_tv", "id")) {
            showForgetPwdFragment();
        }else if (v.getId() == Utils.getIdentifier("forget_pwd_tv", "id")) {
            showResetPwdFragment();
        }
    }

    private void showForgetPwdFragment() {
        ForgetPwdFragment fragment = ForgetPwdFragment.newInstance();
        // Setting this fragment as target with request code 1 gives ForgetPwdFragment a way back
        // to this fragment.
        fragment.setTargetFragment(this, 1);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }



    private void showResetPwdFragment() {
        RecoverPwdFragment fragment = RecoverPwdFragment.newInstance();
        // The presenter is built from the fragment and the model, and its reference is not kept
        // here.
        RecoverPwd.Model model = new RecoverPwdModel();
        new RecoverPwdPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void showPhoneLoginFragment() {
        // Follows the same fragment, model and presenter pattern for phone login, adding the
        // fragment into content_fl.
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        PhoneLogin.Model model = new PhoneLoginModel();
        new PhoneLoginPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }

    private void showWkAccountLoginFragment() {
        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The key name itself comes from a string resource, so the account fragment must resolve
        // the same resource to read this flag.
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        fragment.setArguments(bundle);
        WyAccountRegisterOrLogin.Model model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("content_fl", "id"));
    }
    
}
