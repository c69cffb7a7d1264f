package com.feijian.xxgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：微信授权登录、分享的结果都回到这里。
 * 登录授权成功时把code存到SDK的SharedPreferences（key为WX_SHAREDPRE_FILE_NAME），
 * FirstLoginFragment在onResume时取出code继续登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 保存微信登录code的key
     */
    public static final String WX_SHAREDPRE_FILE_NAME = "wy_wx_login_code";

    /**
     * 是否是微信登录发起的授权，发起登录前置为true
     */
    public static boolean isWxLogin = false;

    private static IWXAPI api;

    public static IWXAPI getWxApi() {
        return api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(getApplicationContext(), AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && isWxLogin) {
            isWxLogin = false;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                SharedPrefUtils.getInstance().putString(WX_SHAREDPRE_FILE_NAME, ((SendAuth.Resp) baseResp).code);
            } else {
                L.e("wx login fail: " + baseResp.errCode + " " + baseResp.errStr);
            }
        }
        finish();
    }
}
