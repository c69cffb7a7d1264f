package com.lorlenix.wygamesdk.login.phone;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * explain： 手机登录接口定义：View，Model，Presenter
 * */

public interface PhoneLogin {
    /**
     * View side of phone login. The presenter reads input through getPhoneNum and
     * getVerificationCodeText and drives navigation through the show methods.
     */
    interface View extends BaseView<Presenter> {

        /**
         * Returns the phone field text trimmed of surrounding spaces. It is empty, not null, when
         * nothing was typed.
         */
        String getPhoneNum();

        void showToast(String msg);

        /**
         * 更新界面，显示验证码倒计时
         **/
        void showCountDown();

        /**
         * 显示注册界面
         **/
        void showPhoneRegisterFragment(String phoneNum);

        /**
         * 显示手机登录过验证界面
         * @param phoneNum 手机号码
         */
        void showPhoneLoginAgainFragment(String phoneNum);

        /**
         * @return 获取验证码
         **/
        String getVerificationCodeText();

        /**
         * 显示绑定手机提示界面
         **/
        void showAskBindPhoneFragment(AccountInfo accountInfo, String coerceBindPhone);

        /**
         * 显示实名认证界面
         * @param accountInfo 账号信息
         * @param isCoerce 是否强制
         */
        void showRealNameFragment(AccountInfo accountInfo, boolean isCoerce);

        /**
         * 关闭页面
         **/
        void finishActivity();

        /**
         * 显示消息
         * */
        void showMsg(String msg);
    }

    /**
     * Neither action takes arguments. The presenter pulls the phone number and code from the View.
     */
    interface Presenter extends BasePresenter {
        /**
         * 点击登录
         **/
        void login();

        /**
         * 点击获取验证码
         **/
        void getVerificationCode();


    }

    /**
     * Each request reports back through the Observer passed in. insertAccountToDb takes only
     * non-null strings, so callers pass an empty string for unused values.
     */
    interface Model {
        /**
         * 发送请求，获取验证码
         *
         * @param phoneNum     要获取验证码的手机号
         * @param codeObserver 回调对象
         **/
        void getVerificationCode(String phoneNum, Observer<ResponseBody> codeObserver);

        /**用手机号与验证码登录
         * @param phone 手机号
         * @param verificationCode 验证码
         * */
        void login(String phone, String verificationCode, Observer<ResponseBody> loginObserver);


        /**
         *调用dao方法插入数据
         * 将账号插入到数据库
         **/
        void insertAccountToDb(@NonNull final String uid, @NonNull final String account, @NonNull final String pwd, @NonNull final String token, @NonNull final String loginType, @NonNull final String phone);

        /**
         * 在登录前检查手机号状态
         * */
        void checkUserPhone(String mobile, Observer<ResultContent<ResultCheckUserPhoneBody>> resultContentObserver);
    }

}
