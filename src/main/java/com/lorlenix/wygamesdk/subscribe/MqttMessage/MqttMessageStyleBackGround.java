/*
 * Holds a background color string and an alpha that the getter rescales from a fraction to a 0–255
 * integer string.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 消息风格背景
 */
public class MqttMessageStyleBackGround {


    private String color = "#00000000";
    private String alpha = "255";

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getAlpha() {
        return changeAlpha(alpha);
    }

    /**
     * Multiplies by 255 and truncates toward zero, so "0.5" gives 127.5 and returns "127"; null or
     * non-numeric text throws.
     */
    private String changeAlpha(String alpha){
        double alphaValue = Double.parseDouble(alpha) * 255;
        return String.valueOf((int)alphaValue);
    }
}
