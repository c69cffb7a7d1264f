/*
 * Lazily built singleton owning one Retrofit client and its RequestService proxy, with one method
 * per server call. Most calls take the same path: getReqUrl resolves the endpoint from AppConfig
 * or, failing that, the SharedPrefUtils cache; GzipUtils compresses the JSON parameters and signs
 * the compressed bytes; the request runs on the RxJava io scheduler and the raw ResponseBody
 * reaches the caller's Observer on the Android main thread. When no URL resolves, nothing is sent
 * and the user gets a toast or a log line instead. alipayInit differs: it sends URL-encoded text
 * with no compression or signature.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.request.RequestService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description retrofit包装类
 */


public class RetrofitUtils {

    /**
     * Milliseconds; the same 8000 ms bound is applied separately to read, write and connect.
     */
    private static final int TIME_OUT = 8 * 1000;
    /**
     * BASE_URL
     */
    public static final String BASE_URL = "https://api.game.example/";

    public static String url = "";

    /**
     * Retrofit
     */
    private Retrofit mRetrofit;
    /**
     * 接口
     */
    private RequestService mService;

    /**
     * 单例模式
     */
    private static volatile RetrofitUtils sInstance;

    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor tests it; it is null when no X509 manager could be obtained.
     */
    final X509TrustManager trustManager = getDefaultTrustManager();

    /**
     * 构造方法私有化
     */
    private RetrofitUtils() {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //设置超时
        clientBuilder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        clientBuilder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);

        // On API 19 and lower, and only when a platform trust manager was found, the client's
        // sockets come from SSLUtils built around that manager.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && trustManager != null) {
            clientBuilder.sslSocketFactory(new SSLUtils(trustManager), trustManager).build();
        }

        // Lenient mode lets the converter accept JSON that strict Gson rejects, such as unquoted
        // names or single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The base URL is read once here; because the instance is a singleton, a later change to
        // wy_base_url has no effect on it. Retrofit throws IllegalArgumentException if the base
        // URL does not end in '/'.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(clientBuilder.build())
                //增加了gson的防止出现Lenient错误
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // 创建网络请求接口对象
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * 接口域名：取字符串资源 wy_base_url，没有配置时用 BASE_URL
     */
    private static String getBaseUrl() {
        // getIdentifier returns 0 when no such string resource exists; an empty resource value
        // also falls back to BASE_URL.
        int id = Utils.getIdentifier("wy_base_url", "string");
        if (id != 0 && !TextUtils.isEmpty(Utils.getString(id))) {
            return Utils.getString(id);
        }
        return BASE_URL;
    }

    /**
     * 获取系统默认的证书信任管理器
     */
    private static X509TrustManager getDefaultTrustManager() {
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default CA
            // store; the first X509TrustManager found is returned, and null on error or when there
            // is none.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Retrofit实例
     */
    public static RetrofitUtils getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two racing threads from each
        // building a client.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * 获取sdk配置文件
     *
     * @param jsonParams json字符串
     */
    public void init(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // The signature is taken over the gzip bytes, not the raw JSON, so the body and the sign
        // must come from the same array.
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        // subscribeOn moves the network call to the io pool, and observeOn before subscribe
        // delivers onNext/onError on the main thread, so observers may touch the UI.
        mService.init(GzipUtils.getReqSign(bytes), requestBody)
                //请求运行在io线程
                .subscribeOn(Schedulers.io())
                //观察者回调在主线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 获取sdk配置文件,接口重定向
     *
     * @param jsonParams json字符串
     */
    public void redirectInit(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Unlike init, this call passes a resolved URL, so a missing wyRedirectUrl stops the
        // request before it is made.
        String reqUrl = getReqUrl("wyRedirectUrl", AppConfig.wyRedirectUrl);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.redirectInit(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            // In this branch the observer is never subscribed, so it gets no onError or
            // onComplete; callers waiting on it see only the toast.
            ToastUtils.showLong("初始化参数异常，请重启游戏");
        }
    }

    /**
     * 注册
     *
     * @param jsonParams json字符串
     */
    public void register(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolution order for the key: AppConfig.BaseUrlRegister if non-empty, else the cached
        // BaseUrlRegister preference, else "" and the toast below.
        String reqUrl = getReqUrl("BaseUrlRegister", AppConfig.BaseUrlRegister);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.register(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("注册参数异常，请重启游戏");
        }
    }

    /**
     * 登录
     *
     * @param jsonParams json字符串
     * @param type       登录类型
     */
    public void login(String jsonParams, String type, Observer<okhttp3.ResponseBody> callback) {
        String reqUrl = "";
        // Integer.valueOf throws NumberFormatException for null or non-numeric type; type 2 or any
        // unlisted number leaves reqUrl as "", which ends in the toast.
        switch (Integer.valueOf(type)) {
            case 0:
                reqUrl = getReqUrl("BaseUrlGuestLogin", AppConfig.BaseUrlGuestLogin);
                break;
            case 1:
                reqUrl = getReqUrl("BaseUrlLogin", AppConfig.BaseUrlLogin);
                break;
            case 3:
                reqUrl = getReqUrl("BaseUrlMobileLogin", AppConfig.BaseUrlMobileLogin);
                break;
            case 4:
                reqUrl = getReqUrl("BaseUrlTokenLogin", AppConfig.BaseUrlTokenLogin);
                //特殊处理，如果tokenLog接口为空，则自动调用login的接口
                if (TextUtils.isEmpty(reqUrl) && !TextUtils.isEmpty(getReqUrl("BaseUrlLogin", AppConfig.BaseUrlLogin))) {
                    reqUrl = getReqUrl("BaseUrlLogin", AppConfig.BaseUrlLogin);
                }
                break;
            case 5:
                reqUrl = getReqUrl("BaseUrlWxLogin", AppConfig.BaseUrlWxLogin);
                break;
            default:
                break;
        }

        // Compression and signing happen even when reqUrl is empty and the request will not be
        // sent.
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.login(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("登录参数异常，请重启游戏");
        }

    }

    /**
     * 创建订单
     *
     * @param jsonParams json字符串
     */
    public void createOrder(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Without a resolved order URL no order request goes out and the observer is left waiting,
        // as in redirectInit.
        String reqUrl = getReqUrl("BaseUrlCreateOrder", AppConfig.BaseUrlCreateOrder);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.createOrder(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("创建订单参数异常，请重启游戏");
        }
    }

    /**
     * 游戏上传角色信息
     */
    public void sendRoleInfo(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // On failure this only logs through L.e, so the player sees nothing, unlike the
        // toast-reporting calls.
        String reqUrl = getReqUrl("BaseUrlSendRoleInfo", AppConfig.BaseUrlSendRoleInfo);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.sendRoleInfo(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            L.e("上报角色信息参数异常");
        }
    }

    /**
     * 绑定手机号
     *
     * @param jsonParams json字符串
     */
    public void bindPhone(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Uses the BaseUrlBindPhone key for both the AppConfig field and the cached preference.
        String reqUrl = getReqUrl("BaseUrlBindPhone", AppConfig.BaseUrlBindPhone);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.bindPhone(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("绑定手机参数异常，请重启游戏");
        }
    }

    /**
     * 获取验证码
     *
     * @param jsonParams json字符串
     */
    public void getVerificationCode(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Verification-code requests use the BaseUrlSmscode key; with no URL the toast shows and
        // no code is requested.
        String reqUrl = getReqUrl("BaseUrlSmscode", AppConfig.BaseUrlSmscode);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.getVerificationCode(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("获取验证码参数异常，请重启游戏");
        }
    }

    /**
     * 重置密码,忘记密码
     *
     * @param jsonParams json字符串
     */
    public void recoverPwd(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolves BaseUrlResetPassword through getReqUrl before building the gzip body.
        String reqUrl = getReqUrl("BaseUrlResetPassword", AppConfig.BaseUrlResetPassword);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.recoverPwd(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("重置密码参数异常，请重启游戏");
        }
    }


    /**
     * 修改密码
     *
     * @param jsonParams json字符串
     */
    public void changePwd(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // The target address comes from the BaseUrlChangePassword key, passed as the full request
        // URL.
        String reqUrl = getReqUrl("BaseUrlChangePassword", AppConfig.BaseUrlChangePassword);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.recoverPwd(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("修改密码参数异常，请重启游戏");
        }
    }


    /**
     * 查询订单状态
     */
    public void checkOrderState(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Order-state queries resolve BaseUrlCheckOrder; an empty result means no query and a
        // toast.
        String reqUrl = getReqUrl("BaseUrlCheckOrder", AppConfig.BaseUrlCheckOrder);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.checkOrderState(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("查询订单参数异常，请重启游戏");
        }
    }

    /**
     * 实名认证
     */
    public void realName(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Real-name requests resolve BaseUrlRealName the same way before sending.
        String reqUrl = getReqUrl("BaseUrlRealName", AppConfig.BaseUrlRealName);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.realName(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("实名认证参数异常，请重启游戏");
        }
    }

    /**
     * 微信绑定
     */
    public void wxBind(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolves BaseUrlWxBind through getReqUrl; the toast covers the case where neither source
        // has a value.
        String reqUrl = getReqUrl("BaseUrlWxBind", AppConfig.BaseUrlWxBind);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.wxBind(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            ToastUtils.showLong("微信绑定参数异常，请重启游戏");
        }
    }


    /**
     * The caller supplies the URL directly, so neither AppConfig nor the preference cache is
     * consulted here.
     */
    public void sendAplist(String url, String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(url)) {
            mService.sendAplist(url, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            L.e("send apl error");
        }
    }

    /**
     * 请求开关接口
     */
    public void openCloseApp(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolves BaseUrlOpenCloseApp; a missing URL is only logged, so callers get no response.
        String reqUrl = getReqUrl("BaseUrlOpenCloseApp", AppConfig.BaseUrlOpenCloseApp);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.openCloseApp(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            L.e("openClose error");
        }
    }

    /**
     * 上报订阅信息
     */
    public void subscribe(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolves BaseUrlSubscribe; failure is logged, not shown.
        String reqUrl = getReqUrl("BaseUrlSubscribe", AppConfig.BaseUrlSubscribe);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.subscribe(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            L.e("subscribe error");
        }
    }

    /**
     * 广告view上报接口
     */
    public void adView(String jsonParams, Observer<okhttp3.ResponseBody> callback) {
        // Resolves BaseUrlAdView; like the other reporting calls it fails silently to the user.
        String reqUrl = getReqUrl("BaseUrlAdView", AppConfig.BaseUrlAdView);
        byte[] bytes = GzipUtils.compressForGzip(jsonParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bytes);
        if (!TextUtils.isEmpty(reqUrl)) {
            mService.adView(reqUrl, GzipUtils.getReqSign(bytes), requestBody)
                    //请求运行在io线程
                    .subscribeOn(Schedulers.io())
                    //观察者回调在主线程中
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
        } else {
            L.e("subscribe error");
        }
    }


    /**
     * 获取url：优先使用配置中的地址，否则取本地缓存
     */
    private String getReqUrl(String keyName, String url) {
        // AppConfig's value wins when non-empty. Example: AppConfig.BaseUrlRegister is "" and the
        // preference BaseUrlRegister holds an address, so that address is returned; with both
        // empty the result is "".
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            String urlTemp = "";
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(keyName))) {
                urlTemp = SharedPrefUtils.getInstance().getString(keyName);
            }
            return urlTemp;
        }
    }


    public void checkUserPhone(String jsonParams, Observer<ResultContent<ResultCheckUserPhoneBody>> callBack) {
    }
    /**
     *
     * alipayInitialize：支付前的准备接口
     *
     */
    public void alipayInit(String jsonParams, Observer<ResultContent<ResultAlipayInitBody>> callBack) {
        // The body is the URL-encoded JSON text, uncompressed and sent without a signature, unlike
        // the other calls.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  encoderJson(jsonParams));
        // PAY_TYPE "1" selects txAlipayInit; any other value uses alipayInit. Both deliver a
        // parsed ResultContent rather than a raw ResponseBody.
        if (AppConfig.PAY_TYPE.equals("1")){
            mService.txAlipayInit(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);
        }else {
            mService.alipayInit(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callBack);
        }

    }

    public void deductPlatformCurrency(String jsonParams, Observer<ResultContent<JSONObject>> callBack) {
    }

    public void getUserAppsInfo(String jsonParams, Observer<ResultContent<JSONObject>> callBack) {
    }
    //urlEncode
    private String encoderJson(String json){
       String resultJson ="";
        try {
            // UTF-8 is a charset every Java platform must support, so the "" fallback in the catch
            // is not expected in practice.
            resultJson = URLEncoder.encode(json, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultJson;
    }
}
