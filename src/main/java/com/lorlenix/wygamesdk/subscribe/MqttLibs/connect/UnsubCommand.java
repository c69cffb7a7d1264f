/*
 * Fluent holder of the single topic that MqttManager.unSub removes from the client's
 * subscriptions.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * 取消订阅参数
 */
public class UnsubCommand {

    private String topic;

    public UnsubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getTopic() {
        return topic;
    }
}
