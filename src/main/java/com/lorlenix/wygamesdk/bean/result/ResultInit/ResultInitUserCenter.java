/*
 * Agreement and privacy addresses from init. InitUtil copies them to AppConfig.sWyUserAgreement
 * and sWyUserPrivacy, turning null into empty, and does not persist them.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

/**
 * @Desc: 个人中心配置
 */
public class ResultInitUserCenter {

    private String agreement;        //用户协议地址
    private String privacy;          //隐私政策地址

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
