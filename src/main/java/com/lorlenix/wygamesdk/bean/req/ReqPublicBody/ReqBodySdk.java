/*
 * SDK context sent with init and login bodies: platform, type, version and campaign channel. All
 * four are strings with no defaults, so any field left unset stays null.
 */
package com.lorlenix.wygamesdk.bean.req.ReqPublicBody;

/**
 * @Desc: SDK信息 Body
 */
public class ReqBodySdk {

    private String platform;        //SDK平台
    private String type;            //SDK类型
    private String version;         //SDK版本
    private String campaign;        //推广渠道

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
