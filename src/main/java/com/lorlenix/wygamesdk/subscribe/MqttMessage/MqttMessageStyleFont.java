/*
 * Holds a font size as a string for message styling, defaulting to "15".
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 消息风格字体
 */
public class MqttMessageStyleFont {

    private String size = "15";

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

}
