/*
 * Bean for one dialog button, pairing its label with the click action to perform, as an element of
 * MqttMessageBody's button list.
 */
package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 对话框按钮
 */
public class MqttMessageButtons {

    private String label;    //按钮文字
    private MqttMessageClick click;    //按下后的行为

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setClick(MqttMessageClick click) {
        this.click = click;
    }

    public MqttMessageClick getClick() {
        return click;
    }
}
