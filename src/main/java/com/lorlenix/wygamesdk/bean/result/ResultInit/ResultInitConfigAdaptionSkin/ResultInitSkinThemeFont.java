/*
 * Font colour string of the skin theme. InitUtil copies it to AppConfig.wyThemeFontColor, with
 * null becoming empty.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * @Desc: 主题字体
 */
public class ResultInitSkinThemeFont {

    private String color;        //字体颜色

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
