/*
 * An id-only device block shared by request bodies such as ReqLoginBody.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * @Desc: 设备信息 Body
 */
public class ReqBodyDevice {

    private String id;        //设备id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
