/*
 * Connection settings for a message broker, returned in a subscribe response. Every scalar, port
 * and keep_alive included, is a string, so any numeric use needs parsing by the caller. The topics
 * list may be null or empty when the response sends none, and each entry brings its own topic, qos
 * and unsubscribe rule.
 */
package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

import java.util.List;

/**
 * @Desc: 订阅连接信息
 */
public class ResultSubscribePayload {

    private String type;                                      //连接类型 mqtt
    private String ip;                                        //服务器地址
    /**
     * Text, not a number; a value such as "8080" must go through Integer.parseInt before it is
     * used as a port.
     */
    private String port;                                      //端口
    private String username;                                  //用户名
    private String password;                                  //密码
    /**
     * Also a string; converting it to seconds is left to the reader of this object.
     */
    private String keep_alive;                                //心跳间隔(秒)
    private String client_id;                                 //客户端id
    /**
     * Held by reference: setTopics stores the given list itself, so later changes to that list
     * show through getTopics.
     */
    private List<ResultSubscribePayloadTopics> topics;        //主题列表

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public void setKeep_alive(String keep_alive) {
        this.keep_alive = keep_alive;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }

    public void setTopics(List<ResultSubscribePayloadTopics> topics) {
        this.topics = topics;
    }
}
