/*
 * Device block for init: the device id plus a ReqInitExtend holding extra device details. Other
 * bodies use the id-only ReqBodyDevice instead.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

/**
 * @Desc: 初始化设备信息 Body
 */
public class ReqInitDevice {

    private String id;                   //设备id
    private ReqInitExtend extend;        //设备扩展信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ReqInitExtend getExtend() {
        return extend;
    }

    public void setExtend(ReqInitExtend extend) {
        this.extend = extend;
    }
}
