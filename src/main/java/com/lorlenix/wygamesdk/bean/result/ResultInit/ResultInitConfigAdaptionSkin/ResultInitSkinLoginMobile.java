/*
 * Mobile login button settings from init. InitUtil.handleInitData makes the button visible only
 * when show is exactly "1". It copies text and color with null turned into empty, and saves a
 * non-empty image under wyMobileLoginImUrl.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * @Desc: 手机登录按钮
 */
public class ResultInitSkinLoginMobile {

    private String show;         //1 显示
    private String text;         //按钮文字
    private String color;        //文字颜色
    private String image;        //按钮图标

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
}
