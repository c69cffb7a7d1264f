/*
 * WeChat login button settings from init, the only button that also carries an app id.
 * InitUtil.handleInitData makes the button visible only when show is exactly "1" and copies text
 * and color with null turned into empty. The image and the appid are saved under wyWxLoginImUrl
 * and wxAppId only when non-empty; an empty value leaves the AppConfig field as "".
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * @Desc: 微信登录按钮
 */
public class ResultInitSkinLoginWx {

    private String show;         //1 显示
    private String text;         //按钮文字
    private String color;        //文字颜色
    private String image;        //按钮图标
    private String appid;        //微信appid

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
