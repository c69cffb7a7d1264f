/*
 * Holds one string per named endpoint, each read and written through its own get/set pair. The
 * class only stores values, so an entry that is never set stays null and a caller must check it
 * before use.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 接口列表 Bean
 */
public class ResultInitApiList{
    /**
     * The eight entries from register through mobile are independent strings, so any one may be
     * set while another is null.
     */
    private String register;                //注册接口
    private String login;
    private String login_guest;
    private String login_token;
    private String login_mobile;
    private String login_weixin;
    private String sms_code;
    private String mobile;

    /**
     * order and order_check are separate values, and setting one never fills the other.
     */
    private String order;
    private String order_check;

    /**
     * role and real_name each hold a single string with no link to the login entries above.
     */
    private String role;

    private String real_name;

    /**
     * Reset and change are stored separately even though both concern the password.
     */
    private String password_reset;
    private String password_change;

    /**
     * weixin_auth is separate from login_weixin, so code that reads one must not assume the other
     * is set.
     */
    private String weixin_auth;

    private String subscribe;


    private String adview;

    private String open_close;              //启动关闭上报接口
    /**
     * A String here, unlike the app_list field of the send-list request body, which is a raw List.
     * The two share only a name.
     */
    private String app_list;                //应用列表上报接口



    public void setRegister(String register) {
        this.register = register;
    }

    public String getRegister() {
        return register;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public String getLogin_weixin() {
        return login_weixin;
    }

    public void setLogin_weixin(String login_weixin) {
        this.login_weixin = login_weixin;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public String getOrder_check() {
        return order_check;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public String getPassword_change() {
        return password_change;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public String getWeixin_auth() {
        return weixin_auth;
    }

    public void setWeixin_auth(String weixin_auth) {
        this.weixin_auth = weixin_auth;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getAdview() {
        return adview;
    }

    public void setAdview(String adview) {
        this.adview = adview;
    }

    public String getOpen_close() {
        return open_close;
    }

    public void setOpen_close(String open_close) {
        this.open_close = open_close;
    }

    public String getApp_list() {
        return app_list;
    }

    public void setApp_list(String app_list) {
        this.app_list = app_list;
    }
}
