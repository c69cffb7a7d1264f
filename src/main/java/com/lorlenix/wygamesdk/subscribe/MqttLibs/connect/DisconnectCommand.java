/*
 * Carries the quiesce timeout that MqttManager.disConnect passes to the client's disconnect.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

/**
 * 断开连接参数
 */
public class DisconnectCommand {

    private long quiesceTimeout = 30000;    //等待未完成的工作结束的时间(毫秒)

    public DisconnectCommand setQuiesceTimeout(long quiesceTimeout) {
        this.quiesceTimeout = quiesceTimeout;
        return this;
    }

    public long getQuiesceTimeout() {
        return quiesceTimeout;
    }
}
