/*
 * Background colour string of the skin theme. InitUtil copies it to
 * AppConfig.wyThemeBackGroundColor, with null becoming empty.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * @Desc: 主题背景
 */
public class ResultInitSkinThemeBackground {

    private String color;        //背景颜色

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
