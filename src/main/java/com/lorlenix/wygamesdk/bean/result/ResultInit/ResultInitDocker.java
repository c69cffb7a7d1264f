/*
 * Floating ball settings from the init response, all kept as strings. InitUtil.handleInitData
 * reads them as follows. Disable counts only when it equals "1". The h5 url, the width and the
 * three icon images are saved to SharedPreferences when non-empty. The red dot image is copied
 * with null turned into empty, and both red dot offsets are parsed to int, with any failure giving
 * 0.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 悬浮球配置
 */
public class ResultInitDocker {

    private String disable;                 //1 禁用悬浮球
    private String url;                     //悬浮h5地址
    /**
     * Kept as text; InitUtil stores it unparsed in AppConfig.sFloatH5Width.
     */
    private String width;                   //悬浮h5宽度
    private String image;                   //悬浮球图标
    private String hide_left_image;         //左侧隐藏图标
    private String hide_right_image;        //右侧隐藏图标
    private String red_dot_image;           //红点图标
    /**
     * Parsed by InitUtil.parseInt, so "12" becomes 12, while null, empty or "12.5" becomes 0.
     */
    private String red_dot_offset_x;        //红点x偏移
    private String red_dot_offset_y;        //红点y偏移

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHide_left_image() {
        return hide_left_image;
    }

    public void setHide_left_image(String hide_left_image) {
        this.hide_left_image = hide_left_image;
    }

    public String getHide_right_image() {
        return hide_right_image;
    }

    public void setHide_right_image(String hide_right_image) {
        this.hide_right_image = hide_right_image;
    }

    public String getRed_dot_image() {
        return red_dot_image;
    }

    public void setRed_dot_image(String red_dot_image) {
        this.red_dot_image = red_dot_image;
    }

    public String getRed_dot_offset_x() {
        return red_dot_offset_x;
    }

    public void setRed_dot_offset_x(String red_dot_offset_x) {
        this.red_dot_offset_x = red_dot_offset_x;
    }

    public String getRed_dot_offset_y() {
        return red_dot_offset_y;
    }

    public void setRed_dot_offset_y(String red_dot_offset_y) {
        this.red_dot_offset_y = red_dot_offset_y;
    }
}
