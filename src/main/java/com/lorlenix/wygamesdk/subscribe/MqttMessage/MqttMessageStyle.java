/*
 * Bean grouping a message's visual style: nested text and background styles plus a popup width and
 * height.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 消息风格
 */
public class MqttMessageStyle {

    private MqttMessageStyleText text;    //文字
    private MqttMessageStyleBackGround background;    //背景
    /**
     * Width and height stay strings, so whoever sizes the popup must parse them and handle null or
     * non-numeric values.
     */
    private String width;    //弹窗宽(dp)
    private String height;    //弹窗高(dp)

    public void setText(MqttMessageStyleText text) {
        this.text = text;
    }

    public MqttMessageStyleText getText() {
        return text;
    }

    public void setBackground(MqttMessageStyleBackGround background) {
        this.background = background;
    }

    public MqttMessageStyleBackGround getBackground() {
        return background;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }
}
