/*
 * Fluent holder of MQTT connection settings, where every setter returns this so calls chain.
 * MqttManager.connect reads it to build the tcp URI, choose or reuse the client and fill the
 * connect options.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import org.eclipse.paho.client.mqttv3.MqttCallback;

/**
 * 连接参数：服务器、端口、账号、客户端id、心跳、超时、会话及消息回调
 */
public class ConnectCommand {

    /**
     * Together with server and port, this decides whether MqttManager reuses its existing client
     * or builds a new one.
     */
    private String clientId;
    private String server;
    /**
     * Defaults to 0 if never set; it is concatenated into the server URI.
     */
    private int port;
    private String userName;
    private String password;
    /**
     * Keep-alive interval in seconds, passed straight to the connect options.
     */
    private int keepAlive = 60;
    private int timeout = 30;
    private boolean cleanSession = true;
    private boolean traceEnabled = false;
    /**
     * May be null, in which case the client gets no message callback at all.
     */
    private MqttCallback messageListener;

    public ConnectCommand setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public ConnectCommand setServer(String server) {
        this.server = server;
        return this;
    }

    public ConnectCommand setPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * MqttManager applies the user name only when it is non-empty, and the password whenever it is
     * non-null, even if empty.
     */
    public ConnectCommand setUserNameAndPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
        return this;
    }

    public ConnectCommand setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * 连接超时，单位秒
     */
    public ConnectCommand setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public ConnectCommand setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
        return this;
    }

    public ConnectCommand setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        return this;
    }

    public ConnectCommand setMessageListener(MqttCallback messageListener) {
        this.messageListener = messageListener;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServer() {
        return server;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isCleanSession() {
        return cleanSession;
    }

    public MqttCallback getMessageListener() {
        return messageListener;
    }
}
