/*
 * Shows a read-only diagnostics panel. It lists the server version, run environment and timestamp,
 * the SDK ids, the app package name and the device extension parameters passed through
 * JsonUtils.format. All the text is built once in init during onCreateView from AppConfig and
 * utility singletons, so later changes to those values show only after the panel is created again.
 * The close text shuts the panel by popping the fragment manager's back stack.
 */
package com.lorlenix.wygamesdk.login.wyaccount.WyForgetPwd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.AppInfoUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

public class WyCheckInfoFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout mRootLl;
    private TextView mWySdkInfoTv;
    private TextView mCloseTv;

    public static WyCheckInfoFragment newInstance() {
        return new WyCheckInfoFragment();
    }

    /**
     * Stays empty unless the run environment is test, so in any other environment that line of the
     * panel is blank.
     */
    private String roleInfo = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_check_info", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    private void init(View root) {

        mRootLl = (LinearLayout) root.findViewById(Utils.getIdentifier("root_ll", "id"));

        mWySdkInfoTv = (TextView) root.findViewById(Utils.getIdentifier("wy_check_info_tv", "id"));
        mCloseTv = (TextView) root.findViewById(Utils.getIdentifier("wy_close_check_info_tv", "id"));
        mCloseTv.setOnClickListener(this);

        ViewManageUtils.themeBackGroundColor(mRootLl);
        ViewManageUtils.themeColor(mCloseTv);

        // wyServerRunEnv must be non-null here because equals is called on it. Only the exact
        // value test copies wyRoleInfo.
        if (AppConfig.wyServerRunEnv.equals("test")) {
            roleInfo = AppConfig.wyRoleInfo;
        }
        // Entries are separated by blank lines. The label packageId appears twice: first for
        // WY_PACKAGE_ID, then for the running app's package name.
        mWySdkInfoTv.setText("server_version：" + AppConfig.wyServerVersion + "\n \n" + " run_env：" + AppConfig.wyServerRunEnv + "\n \n" +
                "timestamp：" + AppConfig.wyServerTimestamp + "\n \n" +
                "versionId：" + AppConfig.WY_VERSION_ID + "\n \n" +
                "packageId：" + AppConfig.WY_PACKAGE_ID + "\n \n" +
                "campaignId：" + AppConfig.WY_CAMPAIGN_ID + "\n \n" +
                "wySdkVersion：" + AppInfoUtils.getInstance().getWkGameSdkVersionCode() + "\n \n" +
                "packageId：" + Utils.getContext().getPackageName() + "\n \n" +
                roleInfo + "\n \n" +
                JsonUtils.format(ParamsUtils.getInstance().getInitDeviceExtend().toString()));
        ViewManageUtils.themeFontColor(mWySdkInfoTv);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Closes by popping the top entry of the fragment manager's back stack.
        if (v.getId() == Utils.getIdentifier("wy_close_check_info_tv", "id")) {//关闭弹框
            getFragmentManager().popBackStack();
        }
    }
}
