/*
 * Bean for the text part of a message style: a color string and a nested font description.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 消息风格文字
 */
public class MqttMessageStyleText {

    private String color;    //文字颜色
    private MqttMessageStyleFont font;    //字体

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setFont(MqttMessageStyleFont font) {
        this.font = font;
    }

    public MqttMessageStyleFont getFont() {
        return font;
    }
}
