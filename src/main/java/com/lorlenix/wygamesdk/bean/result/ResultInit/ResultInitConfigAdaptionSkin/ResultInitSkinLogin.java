/*
 * Holds one part per login option (guest, register, mobile and weixin), each of its own type. A
 * missing option shows up as a null getter result rather than as an empty object.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLogin {

    private ResultInitSkinLoginGuest guest;
    private ResultInitSkinLoginRegister register;
    private ResultInitSkinLoginMobile mobile;
    /**
     * The field is named weixin while its type name ends in Wx, and the accessor pair uses the
     * field name.
     */
    private ResultInitSkinLoginWx weixin;

    public ResultInitSkinLoginGuest getGuest() {
        return guest;
    }

    public void setGuest(ResultInitSkinLoginGuest guest) {
        this.guest = guest;
    }

    public ResultInitSkinLoginRegister getRegister() {
        return register;
    }

    public void setRegister(ResultInitSkinLoginRegister register) {
        this.register = register;
    }

    public ResultInitSkinLoginMobile getMobile() {
        return mobile;
    }

    public void setMobile(ResultInitSkinLoginMobile mobile) {
        this.mobile = mobile;
    }

    public ResultInitSkinLoginWx getWeixin() {
        return weixin;
    }

    public void setWeixin(ResultInitSkinLoginWx weixin) {
        this.weixin = weixin;
    }
}
