/*
 * Shows either the user agreement or the privacy text, depending on the "isUserPrivacy" argument,
 * which onCreateView reads before init runs. When the matching AppConfig URL is non-empty, init
 * downloads the text on a new background thread and sends it to handler, using what = 0 for the
 * agreement and 1 for privacy, and handler puts it on the content view. When the URL is empty, the
 * bundled raw file is shown at once. The back button either records that the privacy page was
 * shown and removes the login view, or just returns to the previous fragment.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.TextViewUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

/**
 * 用戶協議界面
 */
public class UserAgreementFragment extends BaseFragment implements View.OnClickListener {

    private TextView mUserAgreementTitleTv;
    private TextView mUserAgreementTv;
    private Button mBackLoginBtn;
    /**
     * Stays false when there are no arguments, so a bare newInstance() shows the agreement.
     */
    private boolean isUserPrivacy = false;
    private LinearLayout rootLl;

    /**
     * Sets no arguments; a caller that wants the privacy page must add an "isUserPrivacy" argument
     * with setArguments.
     */
    public static UserAgreementFragment newInstance() {
        return new UserAgreementFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are looked up by name at runtime through Utils.getIdentifier.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_user_agreement", "layout"), container, false);
        root.setOnTouchListener(this);
        // Must run before init(root), because init branches on isUserPrivacy to pick the title and
        // the text source.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUserPrivacy = bundle.getBoolean("isUserPrivacy", false);
        }

        init(root);
        return root;
    }

    /**
     * Binds the views, picks the title and content source from isUserPrivacy, then applies the
     * theme colours to the root and the button.
     */
    private void init(View root) {

        rootLl = (LinearLayout) root.findViewById(Utils.getIdentifier("root_ll", "id"));
        mUserAgreementTitleTv = root.findViewById(Utils.getIdentifier("wy_user_agreement_title_tv", "id"));
        mUserAgreementTv = root.findViewById(Utils.getIdentifier("wy_user_agreement_tv", "id"));
        mBackLoginBtn = (Button) root.findViewById(Utils.getIdentifier("back_login", "id"));
        mBackLoginBtn.setOnClickListener(this);
        if (isUserPrivacy) {
            mUserAgreementTitleTv.setText(Utils.getString(Utils.getIdentifier("wk_user_privacy", "string")));
            // A non-empty URL is fetched off the UI thread, and the text view stays empty until
            // handler receives what = 1. An empty URL reads the raw file "wy_user_privacy"
            // synchronously instead.
            if (!TextUtils.isEmpty(AppConfig.sWyUserPrivacy)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String data = TextViewUtils.getURLText(AppConfig.sWyUserPrivacy);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                }).start();
            }else {
                // The scrolling movement method lets a plain TextView scroll long text; it is set
                // on every path that fills the view.
                mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                mUserAgreementTv.setText(TextViewUtils.readFileFromRaw("wy_user_privacy"));
            }
        } else {
            mUserAgreementTitleTv.setText(Utils.getString(Utils.getIdentifier("wk_register_user_agreement", "string")));
            // Same flow as the privacy branch, but with the agreement URL, what = 0 and the raw
            // file "wy_user_agreement".
            if (!TextUtils.isEmpty(AppConfig.sWyUserAgreement)){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String data = TextViewUtils.getURLText(AppConfig.sWyUserAgreement);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                }).start();
            }else {
                mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                mUserAgreementTv.setText(TextViewUtils.readFileFromRaw("wy_user_agreement"));
            }
        }

        ViewManageUtils.themeBackGroundColor(rootLl);
        ViewManageUtils.themeColor(mBackLoginBtn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The id is resolved by name here as well, so it matches the one bound in init.
        if (v.getId() == Utils.getIdentifier("back_login","id")) {
            // Only the privacy page stores "wy_user_privacy_is_show" = true before removing the
            // login view; the agreement page just goes back and writes nothing.
            if (isUserPrivacy) {                //用户隐私
                //标志隐私填写标志
                SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show",true);
                WyGameHandler.removeLoginView();
            } else {    //用户协议
                backFragment();
            }

        }
    }

    /**
     * Creates a register-or-login fragment with the "key_is_login_view" argument set to false,
     * passes it and a new model to a new presenter, and adds the fragment to the "content_fl"
     * container.
     */
    private void showWkAccountLoginFragment() {
        WyAccountRegisterOrLoginFragment registerOrLogin = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(  Utils.getString(Utils.getIdentifier("key_is_login_view","string")), false);
        registerOrLogin.setArguments(bundle);
        WyAccountRegisterOrLogin.Model model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(registerOrLogin, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), registerOrLogin, Utils.getIdentifier("content_fl","id"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //更新UI
    private Handler handler = new Handler() {
        // Runs on the Looper of the thread that created the fragment, because that is what the
        // no-argument Handler constructor binds to. Each case shows the downloaded string, or the
        // raw file if the string is null or empty; for example, an empty result with what = 1
        // shows "wy_user_privacy". Any other what value is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:     //条款信息
                    String data = (String) msg.obj;
                    if (!TextUtils.isEmpty(data)) {
                        mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                        mUserAgreementTv.setText(data);
                    } else {
                        mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                        mUserAgreementTv.setText(TextViewUtils.readFileFromRaw("wy_user_agreement"));
                    }
                    break;
                case 1:     //隐私信息
                    String dataPrivacy = (String) msg.obj;
                    if (!TextUtils.isEmpty(dataPrivacy)) {
                        mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                        mUserAgreementTv.setText(dataPrivacy);
                    } else {
                        mUserAgreementTv.setMovementMethod(ScrollingMovementMethod.getInstance());
                        mUserAgreementTv.setText(TextViewUtils.readFileFromRaw("wy_user_privacy"));
                    }
                    break;
            }
        }
    };

    /**
     * Package-level access to a fragment's handler, so other code in this package can post the
     * same what = 0 or 1 messages.
     */
    static Handler getHandler(UserAgreementFragment fragment) {
        return fragment.handler;
    }

    /**
     * Package-level access to the content view that handler fills.
     */
    static TextView getContentTextView(UserAgreementFragment fragment) {
        return fragment.mUserAgreementTv;
    }

}
