/*
 * Theme settings inside the skin: a color string and nested font and background parts. The color
 * is stored verbatim with no format check.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinTheme {
    private String color;                           //主题色
    /**
     * font and background are separate objects, so one may be null while the other is set.
     */
    private ResultInitSkinThemeFont font;
    private ResultInitSkinThemeBackground background;

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public ResultInitSkinThemeFont getFont() {
        return font;
    }

    public void setFont(ResultInitSkinThemeFont font) {
        this.font = font;
    }

    public ResultInitSkinThemeBackground getBackground() {
        return background;
    }

    public void setBackground(ResultInitSkinThemeBackground background) {
        this.background = background;
    }

}
