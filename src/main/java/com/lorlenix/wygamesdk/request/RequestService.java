package com.lorlenix.wygamesdk.request;

import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求接口（RetrofitUtils 使用）
 * 请求体为混淆后的 gzip 数据，签名放在请求头 sign 中；除初始化和支付宝接口外，地址都取自初始化下发的完整 url
 */
public interface RequestService {

    /**
     * 签名请求头
     */
    String SIGN = "sign";

    // 初始化（相对 BASE_URL 的固定路径）
    @POST("wy/init")
    Observable<ResponseBody> init(@Header(SIGN) String sign, @Body RequestBody body);

    // 初始化重定向
    @POST
    Observable<ResponseBody> redirectInit(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 注册
    @POST
    Observable<ResponseBody> register(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 登录
    @POST
    Observable<ResponseBody> login(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 创建订单
    @POST
    Observable<ResponseBody> createOrder(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 上报角色信息
    @POST
    Observable<ResponseBody> sendRoleInfo(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 绑定手机
    @POST
    Observable<ResponseBody> bindPhone(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 获取验证码
    @POST
    Observable<ResponseBody> getVerificationCode(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 重置密码（修改密码也走这里）
    @POST
    Observable<ResponseBody> recoverPwd(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 查询订单状态
    @POST
    Observable<ResponseBody> checkOrderState(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 实名认证
    @POST
    Observable<ResponseBody> realName(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 微信绑定
    @POST
    Observable<ResponseBody> wxBind(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 上传应用列表
    @POST
    Observable<ResponseBody> sendAplist(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 启动/关闭上报
    @POST
    Observable<ResponseBody> openCloseApp(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 订阅信息
    @POST
    Observable<ResponseBody> subscribe(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 广告上报
    @POST
    Observable<ResponseBody> adView(@Url String url, @Header(SIGN) String sign, @Body RequestBody body);

    // 支付宝支付前准备（urlencode 的 json，不压缩不签名）
    @POST("wy/alipay/init")
    Observable<ResultContent<ResultAlipayInitBody>> alipayInit(@Body RequestBody body);

    // 支付宝支付前准备（PAY_TYPE 为 "1" 时）
    @POST("wy/alipay/tx_init")
    Observable<ResultContent<ResultAlipayInitBody>> txAlipayInit(@Body RequestBody body);
}
