/*
 * One topic to subscribe to, with its qos level and an unsubscribe rule, all as strings. Qos is
 * not parsed here, so values arrive exactly as the server sent them.
 */
package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

/**
 * @Desc: 订阅主题
 */
public class ResultSubscribePayloadTopics {

    private String topic;              //主题
    private String qos;                //qos
    private String unsubscribe;        //exit 切到后台时取消订阅

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getQos() {
        return qos;
    }

    public void setQos(String qos) {
        this.qos = qos;
    }

    public String getUnsubscribe() {
        return unsubscribe;
    }

    public void setUnsubscribe(String unsubscribe) {
        this.unsubscribe = unsubscribe;
    }
}
