/*
 * Fluent holder for one publish: topic, text payload, QoS and retained flag. MqttManager.pub reads
 * it and sends the text as UTF-8 bytes.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * 发布参数：主题、消息、服务质量、是否保留
 */
public class PubCommand {

    private String topic;
    private String message;
    /**
     * Defaults to 0 when never set.
     */
    private int qos;
    /**
     * Defaults to false, so the broker is not asked to keep the message for later subscribers.
     */
    private boolean retained;

    public PubCommand setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public PubCommand setMessage(String message) {
        this.message = message;
        return this;
    }

    public PubCommand setQos(int qos) {
        this.qos = qos;
        return this;
    }

    public PubCommand setRetained(boolean retained) {
        this.retained = retained;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public int getQos() {
        return qos;
    }

    public boolean isRetained() {
        return retained;
    }
}
