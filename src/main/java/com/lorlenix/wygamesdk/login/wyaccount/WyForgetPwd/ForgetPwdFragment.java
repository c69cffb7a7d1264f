/*
 * Shows a customer-service contact screen for account recovery. It fills in a QQ number, a phone
 * number and a URL button from AppConfig, and hides each part whose value is empty. onCreateView
 * inflates the layout and wires the views in init, then onActivityCreated sets texts and
 * visibility, so the views exist before AppConfig values are applied. One onClick method handles
 * every click by resource id: it opens a chat URI, the dialer or a browser, or shows the
 * WyCheckInfoFragment panel after three quick taps on the customer icon. When destroyed, it
 * reports RESULT_OK back to its target fragment.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLogin;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginModel;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginPresenter;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {


    private ImageView wyCustomerIv;
    private Button wyCustomerUrlBtn;
    private ImageView wyCustomerQIv;
    private ImageView wyCustomerPhoneIv;
    private TextView mPleaseCallCustomerQTv;
    private TextView mPleaseCallCustomerPhoneTv;
    private LinearLayout mPleaseCallCustomerQLy;
    private LinearLayout mPleaseCallCustomerPhoneLy;
    private TextView mPleaseCallCustomerServiceTv;
    private LinearLayout mRootLl;
    private ImageView wyCustomerTimeIv;

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    /**
     * Number of taps that must fall inside DURATION to open the check panel; it also sets the size
     * of mHits.
     */
    private int COUNTS = 3;// 点击次数


    /**
     * Uptime timestamps of the last COUNTS taps on the customer icon, oldest first; zeros are
     * slots not yet filled.
     */
    private long[] mHits = new long[COUNTS];
    /**
     * Window in milliseconds, measured with SystemClock.uptimeMillis, in which all COUNTS taps
     * must land.
     */
    private long DURATION = 2000;// 规定有效时间


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through Utils.getIdentifier, and every view
        // id below is resolved the same way.
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_forget_pwd", "layout"), container,
                false);
        // Passing this compiles only because BaseFragment provides View.OnTouchListener, since
        // this class itself declares only OnClickListener.
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    private void init(View root) {

        mRootLl = (LinearLayout) root.findViewById(Utils.getIdentifier("root_ll", "id"));

        mPleaseCallCustomerQLy = (LinearLayout) root.findViewById(Utils.getIdentifier
                ("please_call_customer_q_ll", "id"));
        mPleaseCallCustomerPhoneLy = (LinearLayout) root.findViewById(Utils.getIdentifier
                ("please_call_customer_phone_ll", "id"));

        mPleaseCallCustomerServiceTv = (TextView) root.findViewById(Utils.getIdentifier("please_call_customer_service_tv"
                , "id"));
        mPleaseCallCustomerQTv = (TextView) root.findViewById(Utils.getIdentifier("please_call_customer_q_tv", "id"));
        mPleaseCallCustomerPhoneTv = (TextView) root.findViewById(Utils.getIdentifier("please_call_customer_phone_tv"
                , "id"));


        wyCustomerIv = (ImageView) root.findViewById(Utils.getIdentifier("wy_customer_icon_iv", "id"));
        wyCustomerUrlBtn = (Button) root.findViewById(Utils.getIdentifier("wy_contact_customer", "id"));

        wyCustomerTimeIv = (ImageView) root.findViewById(Utils.getIdentifier("please_call_customer_service_iv",
                "id"));
        wyCustomerQIv = (ImageView) root.findViewById(Utils.getIdentifier("please_call_customer_q_iv", "id"));
        wyCustomerPhoneIv = (ImageView) root.findViewById(Utils.getIdentifier("please_call_customer_phone_iv",
                "id"));

        // These four views send their clicks to onClick below.
        wyCustomerUrlBtn.setOnClickListener(this);
        mPleaseCallCustomerQTv.setOnClickListener(this);
        mPleaseCallCustomerPhoneTv.setOnClickListener(this);
        wyCustomerIv.setOnClickListener(this);

        // Theme colours from ViewManageUtils are applied to the background, the icons and the
        // texts.
        ViewManageUtils.themeBackGroundColor(mRootLl);
        ViewManageUtils.themeColor(wyCustomerUrlBtn);
        ViewManageUtils.themeColor(wyCustomerIv);
        ViewManageUtils.themeColor(wyCustomerTimeIv);
        ViewManageUtils.themeColor(wyCustomerQIv);
        ViewManageUtils.themeColor(wyCustomerPhoneIv);

        ViewManageUtils.themeFontColor(mPleaseCallCustomerServiceTv);
        ViewManageUtils.themeFontColor(mPleaseCallCustomerQTv);
        ViewManageUtils.themeFontColor(mPleaseCallCustomerPhoneTv);

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // An empty sCustomerUrlBtn hides the URL button, and onClick checks the same value again
        // before launching.
        if (TextUtils.isEmpty(AppConfig.sCustomerUrlBtn)) {
            wyCustomerUrlBtn.setVisibility(View.GONE);
        }

        // Each contact row shows the localized label followed by the configured value. When the
        // value is empty, the whole row layout is set to GONE, so no bare label is left.
        if (!TextUtils.isEmpty(AppConfig.sCustomerServerQq)) {
            String serviceQ = Utils.getString(Utils.getIdentifier("wy_contact_customer_q", "string"));
            mPleaseCallCustomerQTv.setText(serviceQ + AppConfig.sCustomerServerQq);
        } else {
            mPleaseCallCustomerQLy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AppConfig.sCustomerServerPhone)) {
            String servicePhone = Utils.getString(Utils.getIdentifier("wy_contact_customer_service", "string"));
            mPleaseCallCustomerPhoneTv.setText(servicePhone + AppConfig.sCustomerServerPhone);
        } else {
            mPleaseCallCustomerPhoneLy.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view's id.
        if (v.getId() == Utils.getIdentifier("back_login", "id")) {
            getFragmentManager().popBackStack();
        } else if (v.getId() == Utils.getIdentifier("please_call_customer_q_tv", "id")) {//拨打qq客服
            try {
                // sCustomerServerQq is inserted as the uin parameter. If no installed app handles
                // the mqqwpa scheme, startActivity throws ActivityNotFoundException and a long
                // toast is shown instead.
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.sCustomerServerQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
            }
        } else if (v.getId() == Utils.getIdentifier("please_call_customer_phone_tv", "id")) {//拨打客服电话
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppConfig.sCustomerServerPhone));
                startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
            }
        } else if (v.getId() == Utils.getIdentifier("wy_customer_icon_iv", "id")) {//连续点击多次显示弹框


            // Shifts the tap history left by one and stores the current uptime at the end, so
            // mHits holds the last three tap times. The panel opens when the oldest tap is within
            // DURATION of now. Taps at 1000, 1500 and 2900 ms give 1000 >= 2900 - 2000 = 900, so
            // it opens; a third tap at 3200 instead gives 1000 < 1200, so it does not. Unfilled
            // zero slots pass only while uptime is at most 2000 ms.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                showCheckInfoFragment();
                // Resetting to zeros means the panel opens again only after three new taps, not
                // just one more.
                mHits = new long[COUNTS];
            }


        } else if (v.getId() == Utils.getIdentifier("wy_contact_customer", "id")) {//跳转url
            // Returns without doing anything when no URL is configured, which matches the hidden
            // button.
            if (TextUtils.isEmpty(AppConfig.sCustomerUrlBtn)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(AppConfig.sCustomerUrlBtn);
                intent.setData(uri);
                // CATEGORY_BROWSABLE limits the match to activities that accept links.
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when Utils.getContext() is
                // not an Activity context.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                L.e("url null");
            }
        }
    }

    /**
     * 显示check弹框
     */
    private void showCheckInfoFragment() {

        // The panel is placed in the content_fl container through FragmentUtils, the same
        // container showWkAccountLoginFragment uses.
        WyCheckInfoFragment fragment = WyCheckInfoFragment.newInstance();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment,
                Utils.getIdentifier("content_fl", "id"));

    }


    /**
     * Builds the account login screen. It sets the key_is_login_view argument to true and
     * constructs a WyAccountRegisterOrLoginPresenter with the fragment and a new model, then adds
     * the fragment to content_fl. The presenter object is not kept in a field here.
     */
    private void showWkAccountLoginFragment() {

        WyAccountRegisterOrLoginFragment fragment = WyAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        fragment.setArguments(bundle);
        WyAccountRegisterOrLogin.Model model = new WyAccountRegisterOrLoginModel();
        new WyAccountRegisterOrLoginPresenter(fragment, model);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment,
                Utils.getIdentifier("content_fl", "id"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent data = new Intent();
        data.putExtra(Utils.getString(Utils.getIdentifier("key_is_login_view", "string")), true);
        // Sends RESULT_OK with key_is_login_view set to true to the target fragment, so whoever
        // opens this screen must call setTargetFragment first. The target request code is passed
        // back as it was set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }
}
