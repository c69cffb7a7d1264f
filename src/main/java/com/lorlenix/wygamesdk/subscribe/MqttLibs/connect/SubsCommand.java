/*
 * Fluent holder of parallel topic and QoS arrays for MqttManager.subs, where the QoS at each index
 * applies to the topic at the same index.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * 订阅参数：主题及对应的服务质量
 */
public class SubsCommand {

    private String[] mTopic;
    private int[] mQos;

    public SubsCommand setmTopic(String[] mTopic) {
        this.mTopic = mTopic;
        return this;
    }

    public SubsCommand setmQos(int[] mQos) {
        this.mQos = mQos;
        return this;
    }

    public String[] getmTopic() {
        return mTopic;
    }

    public int[] getmQos() {
        return mQos;
    }
}
