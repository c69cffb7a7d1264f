/*
 * Groups the config section of the init result: an auto_login string plus docker, adaption,
 * service and user_center parts. It is reached through the body's config field and leads on to the
 * skin tree through adaption.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitConfig {
    /**
     * auto_login is a String rather than a boolean, so any value set is kept as-is and no default
     * is applied.
     */
    private String auto_login;                      //自动登录
    private ResultInitDocker docker;
    private ResultInitAdaption adaption;            //适配样式参数
    private ResultInitService service;              //客服信息配置

    private ResultInitUserCenter user_center;               //个人中心配置

    public void setAuto_login(String auto_login) {
        this.auto_login = auto_login;
    }

    public String getAuto_login() {
        return auto_login;
    }

    public ResultInitDocker getDocker() {
        return docker;
    }

    public void setDocker(ResultInitDocker docker) {
        this.docker = docker;
    }

    public ResultInitAdaption getAdaption() {
        return adaption;
    }

    public void setAdaption(ResultInitAdaption adaption) {
        this.adaption = adaption;
    }

    public ResultInitService getService() {
        return service;
    }

    public void setService(ResultInitService service) {
        this.service = service;
    }

    public ResultInitUserCenter getUser_center() {
        return user_center;
    }

    public void setUser_center(ResultInitUserCenter user_center) {
        this.user_center = user_center;
    }
}
