/*
 * Receives WeChat Open SDK callbacks for auth and share. onCreate and onNewIntent pass the
 * incoming intent to handleIntent, which calls onReq or onResp, and every path finishes the
 * activity. An auth response is routed by the static isWxLogin flag. With the flag set, a
 * successful code is saved under WX_LOGIN_CODE_KEY. Without it, the code is sent to the server for
 * a WeChat bind through WxBindObserver. Every bind outcome ends with
 * FloatBallSidebarFrameLayout.onWxBindEnd().
 */
package com.feijian.xxgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 微信回调页面：微信授权登录、分享的结果都回到这里。
 * 登录授权成功时把code存到SDK的SharedPreferences（key为WX_LOGIN_CODE_KEY），
 * FirstLoginFragment在onResume时取出code继续登录。
 * 不是登录页发起的授权（悬浮球个人中心的微信绑定）用code绑定微信，结束后个人中心去掉遮罩并刷新。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 保存微信登录code的key
     */
    public static final String WX_LOGIN_CODE_KEY = "wy_wx_login_code";

    /**
     * 是否是微信登录发起的授权，发起登录前置为true
     */
    public static boolean isWxLogin = false;

    /**
     * Replaced on each onCreate and returned by getWxApi. It stays null until this activity has
     * been created at least once.
     */
    private static IWXAPI api;

    public static IWXAPI getWxApi() {
        return api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always built from AppConfig.wxAppId, unlike ShareWxUtils.getApi, which can fall back to
        // another instance.
        api = WXAPIFactory.createWXAPI(getApplicationContext(), AppConfig.wxAppId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity instance is reused for a later
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled, so the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The flag is cleared before the result is checked, whether the login succeeded or failed,
        // so a later bind auth isn't taken for a login.
        if (baseResp instanceof SendAuth.Resp && isWxLogin) {
            isWxLogin = false;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only the code is stored here; the login request itself is made by whatever reads
                // this key.
                SharedPrefUtils.getInstance().putString(WX_LOGIN_CODE_KEY, ((SendAuth.Resp) baseResp).code);
            } else {
                L.e("wx login fail: " + baseResp.errCode + " " + baseResp.errStr);
            }
        } else if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The bind is asynchronous, and the activity finishes below before the reply
                // arrives. The observer is a static nested class, so it holds no reference to the
                // activity.
                RetrofitUtils.getInstance().wxBind(ParamsUtils.getInstance().generateWxBindParams(
                        ((SendAuth.Resp) baseResp).code), new WxBindObserver());
            } else {
                L.e("wx bind fail: " + baseResp.errCode + " " + baseResp.errStr);
                // A failed or cancelled bind auth still ends the sidebar's wait, just as the
                // observer does on every path.
                FloatBallSidebarFrameLayout.onWxBindEnd();
            }
        }
        // Reached for every response type, including share results, which need no other handling.
        finish();
    }

    /**
     * 微信绑定的应答：失败时提示服务器的信息；无论结果，个人中心结束等待
     */
    private static class WxBindObserver implements Observer<ResponseBody> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(ResponseBody responseBody) {
            try {
                ResultBindPhoneBody result = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody),
                        ResultBindPhoneBody.class);
                // A null parse result or an "ok" status shows nothing. Any other status shows the
                // server's errmsg.
                if (result != null && !"ok".equals(result.getStatus())) {
                    ToastUtils.showLong(result.getErrmsg());
                }
            } catch (Exception e) {
                // Parse failures are only logged and do not skip the onWxBindEnd call that
                // follows.
                L.e("wx bind reply: " + e);
            }
            FloatBallSidebarFrameLayout.onWxBindEnd();
        }

        @Override
        public void onError(Throwable e) {
            L.e("wx bind error: " + e);
            // Network or HTTP errors end the wait in the same way a reply does.
            FloatBallSidebarFrameLayout.onWxBindEnd();
        }

        @Override
        public void onComplete() {
        }
    }
}
