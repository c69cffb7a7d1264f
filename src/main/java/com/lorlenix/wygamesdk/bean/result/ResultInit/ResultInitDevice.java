/*
 * Device id issued by init. InitUtil saves it only when it is non-empty.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 生成的device信息
 */
public class ResultInitDevice {

    private String id;        //设备id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
