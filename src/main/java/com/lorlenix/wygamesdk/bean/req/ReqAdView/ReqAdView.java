/*
 * Ad report payload with type, count, duration and remark. All four are strings, so count and time
 * are sent in whatever text form the caller sets.
 */
package com.lorlenix.wygamesdk.bean.req.ReqAdView;

/**
 * @Desc: 广告信息
 */
public class ReqAdView {

    private String type;          //广告类型
    private String count;         //次数
    private String time;          //时长
    private String remark;        //备注

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
