/*
 * Coordinates the SDK's entry points through static state: init stores the app credentials and
 * starts InitUtil, and sICallbackInit's success sets sIsInitSuccess, which login requires. Login
 * success, reported through sICallbackLoginInfo, sets sIsLoginSuccess, which pay, commitRoleInfo,
 * switchAccount, onLogout and adView check before acting. Each callback forwards its result to the
 * matching WyGame listener only when one is registered. The login dialog, pay dialog, float ball,
 * test frame, marquee and popup are held in static fields. The overlays are created once and
 * re-added on later calls, and the dialogs hide the float ball while they are open.
 */
package com.lorlenix.wygamesdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lorlenix.wygamesdk.ball.FloatingView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameView;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.lorlenix.wygamesdk.result.ICallBack;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SensorManagerHelper;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.CustomDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public final class WyGameHandler
{
    private static final String TAG = "WyGameHandler";
    /**
     * Set by init and login; it is the context for the test-environment alert and for the login
     * dialog.
     */
    public static  Activity                                                          mainActivity            =null;
    /**
     * Set only by sICallbackInit; login refuses to open the dialog while it is false.
     */
    static boolean                                                                   sIsInitSuccess          =false;
    private static boolean                                                           sIsInitConnect          = false;
    /**
     * Set on login success; cleared by login failure, switchAccount and onLogout; it gates pay,
     * commitRoleInfo, adView, switchAccount and onLogout.
     */
    private static boolean                                                           sIsLoginSuccess         = false;
    public static  boolean                                                           sIsTestingEnvironment   = false;
    /**
     * While true, pay is refused; together with a non-empty wyOrderId it lets
     * postDelayedCheckOrder reopen the pay dialog. It is not assigned in this class.
     */
    public static  boolean                                                           isReturnGame            =false;
    /**
     * Handed to the pay dialog only when no PaymentInfo is supplied, as in postDelayedCheckOrder.
     */
    public static  String                                                            wyOrderId               ="";
    private static LoginViewDialogFrame sLoginView;
    private static PayDialogFrame sPayDialog;
    @SuppressLint("StaticFieldLeak")
    private static FloatingView                                                      sFloatBall;
    @SuppressLint("StaticFieldLeak")
    private static TestFrameView testFrameView;
    @SuppressLint("StaticFieldLeak")
    private static MarqueeFrameView marqueeFrameView;
    @SuppressLint("StaticFieldLeak")
    private static PopupFrameView popupFrameView;

    //初始化结果回调
    public static ICallBack<String>     sICallbackInit                                     = new ICallBack<String>(){
        @Override
        public void onSuccess(String result)
        {
            sIsInitSuccess=true;
            if(null != WyGame.sIResultInit) {
                WyGame.sIResultInit.onSuccess(result);
            }
            //是否为测试环境
            if (sIsTestingEnvironment)
            {
                // Uses mainActivity, which init assigns before InitUtil starts, so the builder has
                // an activity when this runs.
                new AlertDialog.Builder(mainActivity)
                        .setTitle("当前为测试环境，请在发布时修改为正式环境")
                        .setPositiveButton("OK", (dialog, which) -> { })
                        .create().show();
                return;
            }

        }
        @Override
        public void onFail(String failMsg)
        {
            // Resetting the flag keeps login blocked after a failed init; the message is shown
            // even if no listener is registered.
            sIsInitSuccess = false;
            ToastUtils.showLong(failMsg);
            if(null != WyGame.sIResultInit){
                WyGame.sIResultInit.onFail(failMsg);
            }
            //是否为测试环境
            if (sIsTestingEnvironment)
            {
                new AlertDialog.Builder(mainActivity)
                        .setTitle("当前为测试环境，请在发布时修改为正式环境")
                        .setPositiveButton("OK", (dialog, which) -> { })
                        .create().show();
                return;
            }
        }
    };


    /**
     * 登录结果 回调
     */
    public static ICallBack<LoginInfo> sICallbackLoginInfo = new ICallBack<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // The uid is stored before the game's listener runs, so AppConfig already holds it
            // inside that listener.
            AppConfig.sCurrentUid = loginInfo.getUid();
            sIsLoginSuccess = true;
            initFloatBall();
            if (AppConfig.sIsSubscribeConnect) {
                // The subscription uses the uid and token from this LoginInfo, and only when
                // AppConfig enables subscription.
                WyMqttService.subscribe(loginInfo.getUid(), loginInfo.getToken());
            }
            if (null != WyGame.sIResultLoginInfo) {
                WyGame.sIResultLoginInfo.onSuccess(loginInfo);
            }
            // Counts every successful login, including re-logins after switchAccount, and is never
            // reset here.
            WyGame.sLoginSuccessTimes++;
            Log.i("WkGameTimes",  "登录成功次数: " + WyGame.sLoginSuccessTimes);

            // 根据环境配置，初始化测试框
            if(WyGameHandler.mainActivity != null && AppConfig.wyServerRunEnv.equals("test")){
                initTestFrame();
            }
        }

        @Override
        public void onFail(String failMsg) {
            // A failed login leaves pay and the other gated calls refused until a later success.
            sIsLoginSuccess = false;
            if (null != WyGame.sIResultLoginInfo) {
                WyGame.sIResultLoginInfo.onFail(failMsg);
            }
        }
    };
    /**
     * 支付结果 回调
     */
    public static ICallBack<String>     sICallbackPay                                      = new ICallBack<String>(){
        @Override
        public void onSuccess(String message) {
            if (null != WyGame.sIResultPay) {
                WyGame.sIResultPay.onSuccess(message);
                ToastUtils.showLong(message);
            }
        }
        @Override
        public void onFail(String failMsg) {
            if (null != WyGame.sIResultPay) {
                WyGame.sIResultPay.onFail(failMsg);
            }
        }
    };


    //******************************************CallBack SDK*************************************************
    //初始化
    protected static void init(String appId, String appSecret, @NonNull Activity activity) {
        mainActivity = activity;

        // If either value is empty, the toast shows two presence flags, for example "true  false"
        // when appId is set and appSecret is empty, and returns before InitUtil starts, so
        // sIsInitSuccess stays false.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            ToastUtils.showLong("初始化失败，传入参数异常: " + (!TextUtils.isEmpty(appId)) + "  " + (!TextUtils.isEmpty(appSecret)));
            L.e("Failed init, passed parameter exception:" + "appId is " + (!TextUtils.isEmpty(appId))
                    + "  appSecret is " + (!TextUtils.isEmpty(appSecret)));
            return;
        } else {
            AppConfig.WY_APP_ID = appId;
            // Each value goes to AppConfig and also to SharedPrefUtils under the keys "WY_APP_ID"
            // and "WY_APP_SECRET".
            SharedPrefUtils.getInstance().putString("WY_APP_ID", appId);
            AppConfig.WY_APP_SECRET = appSecret;
            SharedPrefUtils.getInstance().putString("WY_APP_SECRET", appSecret);
        }
        // Reached only with both credentials present.
        InitUtil.getsInstance().onCreate(activity);
        L.i(TAG, "init: startActivity");
    }
    //登录
    protected static void login(@NonNull Activity activity) {
        mainActivity = activity;
        if(sIsInitSuccess){
            initLoginView("0");
        }else{
            ToastUtils.showLong("未初始化，请重新打开游戏");
        }

    }
    //初始化LoginDialogFrame
    private static void initLoginView(String openType){
        // LoginViewDialogFrame.mIsLogging stops a second dialog from opening; only removeLoginView
        // clears it, so every dialog close must go through that method.
        if (!LoginViewDialogFrame.mIsLogging)
        {
            LoginViewDialogFrame.mIsLogging = true;
            if(null != sLoginView) sLoginView = null;
            sLoginView =  LoginViewDialogFrame.get();
            // openType is "0" from login, "1" from switchAccount, "2" from showChangePwdFragment
            // and "3" from showBindMobileFragment.
            sLoginView.showLoginDialog(mainActivity, openType);
            // The flag goes false with the hide so the shake listener in sharkPhone can bring the
            // ball back later.
            InitUtil.isShowFloatBall = false;
            hideFloatBall();
        } else
        {
            ToastUtils.showShort("正在登录中");
        }
    }

    /**
     * Undoes initLoginView: it clears the logging flag, removes the dialog and restores the float
     * ball. showFloatBall does nothing if the ball is disabled or was never created.
     */
    public static void removeLoginView(){
        LoginViewDialogFrame.mIsLogging = false;
        if(null != sLoginView){
            sLoginView.onRemove();
            sLoginView =null;
        }
        InitUtil.isShowFloatBall = true;
        showFloatBall();
    }

    //支付
    protected static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo) {
        if(sIsLoginSuccess && !isReturnGame){
            initPayDialogFrame(activity,paymentInfo);
        }else if(isReturnGame){
            ToastUtils.showShort("支付中，请稍后再试，如多次尝试后无效，请重进游戏");
        }else{
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("please_login_first", "string")));
        }
    }
    //初始化PayDialogFrame
    private static void initPayDialogFrame(final Activity activity, PaymentInfo paymentInfo){
        if(null != sPayDialog) sPayDialog = null;
        sPayDialog =PayDialogFrame.get();
        // Passes an empty order id when paymentInfo is given, and otherwise the stored wyOrderId;
        // postDelayedCheckOrder relies on this by passing null.
        sPayDialog.showPayDialog(activity, paymentInfo, paymentInfo != null ? "" : WyGameHandler.wyOrderId);
        InitUtil.isShowFloatBall = false;
        hideFloatBall();
    }
    /**
     * Counterpart of initPayDialogFrame; it restores the float-ball flag and visibility the dialog
     * hid.
     */
    public static void removePayActivity(){
        if(null != sPayDialog) {
            sPayDialog.onRemove();
            sPayDialog = null;
        }
        InitUtil.isShowFloatBall = true;
        showFloatBall();
    }
    //切换帐号
    protected static void switchAccount() {
        if(sIsLoginSuccess){
            sIsLoginSuccess = false;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            showSwitchLoggedinAccountFragment();
        }else{
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("please_login_first", "string")));
        }
    }
    //注销
    protected static void onLogout() {
        if(sIsLoginSuccess){
            sIsLoginSuccess = false;
            cleanAccountInfo();
            WyMqttService.getInstance().disconnect();
            hideFloatBall();
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("please_login_exit", "string")));
        }else{
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("please_login_first", "string")));
        }
    }
    //提交角色信息
    protected static void commitRoleInfo(@NonNull RoleInfo roleInfo){
        if(sIsLoginSuccess){
            RetrofitUtils.getInstance().sendRoleInfo(
                    ParamsUtils.getInstance().generateSendRoleInfoParams(roleInfo),
                    new Observer<ResponseBody>(){
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) { }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull ResponseBody resultContent) {
                            try {
                                // Any decode or parse exception, including a null status reaching
                                // equals below, is caught and only printed.
                                String data = GzipUtils.getReqData(resultContent);
                                ResultSendRoleInfoBody resultSendRoleInfoBody = JsonUtils.jsonToObject(data, ResultSendRoleInfoBody.class);
                                if(null != resultSendRoleInfoBody){
                                    if(resultSendRoleInfoBody.getStatus().equals("ok")){
                                        //测试环境，记录角色信息
                                        if(AppConfig.wyServerRunEnv.equals("test")){
                                            AppConfig.wyRoleInfo = "name:"+ roleInfo.getRoleName() + "; id:"+roleInfo.getRoleId()
                                                    +"; Lev:"+roleInfo.getRoleLev();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) { }

                        @Override
                        public void onComplete() { }
                    }
            );
        }else{
            ToastUtils.showShort(Utils.getString(Utils.getIdentifier("please_login_first", "string")));
        }
    }
    //广告上报
    protected static void adView(@NonNull String uid,@NonNull String type,@NonNull String count ,
                              @NonNull String time ,@NonNull String remark){
        if(sIsLoginSuccess){
            DeviceUtils.adView(uid,type,count,time,remark); //广告上报
        }
    }

    //退出游戏
    protected static void exit(@NonNull  Activity activity) {
        // Delegates the exit confirmation entirely to CustomDialog.
        CustomDialog.customDialogExitGameUtils(activity);
    }

    //清空用户信息
    private static void cleanAccountInfo() {
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";
        AppConfig.sCurrentUid = "";
    }
    //切换帐号弹窗
    private static void showSwitchLoggedinAccountFragment() {
        initLoginView("1");
    }
    //修改密码
    public static void showChangePwdFragment() {
        initLoginView("2");
    }
    //绑定手机号
    public static void showBindMobileFragment() {
        initLoginView("3");
    }
    //显示悬浮球
    private static void initFloatBall() {
        if (!AppConfig.sIsFloatDisable)
        {
            if (sFloatBall == null)
            {
                sFloatBall = FloatingView.get().add();
            } else
            {
                sFloatBall.add();
            }
        }
    }

    /**
     * Besides sIsFloatDisable, it needs a ball created by initFloatBall, so calls before the first
     * login do nothing.
     */
    public static void showFloatBall() {
        if (!AppConfig.sIsFloatDisable && sFloatBall != null)
        {
            sFloatBall.setVisibility(true);
        }
    }

    /**
     * Ignores sIsFloatDisable, so hiding is always attempted when a ball exists.
     */
    public static void hideFloatBall()
    {
        if (sFloatBall != null)
        {
            sFloatBall.setVisibility(false);
        }
    }

    /**
     * Dropping the reference makes the next initFloatBall build a new view rather than re-adding
     * this one.
     */
    public static void removeFloatBall() {
        if (sFloatBall != null) {
            sFloatBall.remove();
            sFloatBall = null;
        }
    }
    /**
     * Passes the action straight to the ball; it is lost if no ball exists.
     */
    public static void floatBallNotification(String action) {
        if (sFloatBall != null) {
            sFloatBall.floatBallNotification(action);
        }
    }
    //初始化测试框
    public static void initTestFrame()
    {
        if (testFrameView == null)
        {
            testFrameView = TestFrameView.get().add();
        } else
        {
            testFrameView.add();
        }
    }
    public static void removeTestFrame() {
        if (testFrameView != null) {
            testFrameView.remove();
            testFrameView = null;
        }
    }
    /**
     * Every argument is passed on each call, so re-adding an existing marquee applies the new
     * settings and message.
     */
    public static void initMarqee(Context context, String speed, String count,
                               String position, String direction, String textColor, String backgroudColor,
                               String backgroundAlpha, String textSize, boolean isClickEnable,String jumpUrl, String marqueeMessage){
        if (marqueeFrameView == null)
        {
            marqueeFrameView = MarqueeFrameView.get().add(context,speed, count, position, direction, textColor, backgroudColor, backgroundAlpha, textSize, isClickEnable,jumpUrl, marqueeMessage);
        } else
        {
            marqueeFrameView.add(context,speed, count, position, direction, textColor, backgroudColor, backgroundAlpha, textSize, isClickEnable,jumpUrl, marqueeMessage);
        }
    }
    /**
     * With isCloseAllView false the view is removed but kept, so the next initMarqee re-adds it;
     * with true, the next call creates a new one.
     */
    public static void removeMarqee(boolean isCloseAllView) {
        if (marqueeFrameView != null) {
            marqueeFrameView.remove();
            if(isCloseAllView){
                marqueeFrameView = null;
            }
        }
    }
    /**
     * An empty url shows nothing and leaves any existing popup untouched.
     */
    public static void initPopup(Context context, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn){
        if (!TextUtils.isEmpty(url))
        {
            if (popupFrameView == null)
            {
                popupFrameView = PopupFrameView.get().add(context,width, height, url, isClickClose, isAlpha, isShowCloseBtn);
            } else
            {
                popupFrameView.add(context,width, height, url, isClickClose, isAlpha, isShowCloseBtn);
            }
        }
    }

    /**
     * Same keep-or-discard rule as removeMarqee.
     */
    public static void removePopup(boolean isCloseAllView) {
        if (popupFrameView != null) {
            popupFrameView.remove();
            if(isCloseAllView){
                popupFrameView = null;
            }
        }
    }

    /**
     * A shake brings back the float ball only when isShowFloatBall is false; a ball that is
     * already shown is left as it is.
     */
    public static void sharkPhone(){
        SensorManagerHelper sensorHelper = new SensorManagerHelper(Utils.getContext());
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                if(!InitUtil.isShowFloatBall){
                    InitUtil.isShowFloatBall = true;
                    showFloatBall();
                }
            }
        });
    }

    /**
     * Runs only when a payment is being returned from and an order id is stored. After 700 ms it
     * reopens the pay dialog with null PaymentInfo, so the stored wyOrderId is used. The Handler
     * is bound to the calling thread's Looper.
     */
    public static void postDelayedCheckOrder(@NonNull Activity activity) {
        if(isReturnGame&& !TextUtils.isEmpty(wyOrderId) ){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //execute the task
                    initPayDialogFrame(activity,null);
                }
            }, 700);
        }
    }
}
