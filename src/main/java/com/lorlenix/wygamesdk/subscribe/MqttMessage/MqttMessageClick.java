/*
 * Bean for a click behaviour: an action name and, for jumps, an encoded target URL. It is shared
 * by message bodies and buttons.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 点击行为
 */
public class MqttMessageClick {

    private String action;    //close/exit/jump
    private String url;    //跳转链接(已编码)

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
