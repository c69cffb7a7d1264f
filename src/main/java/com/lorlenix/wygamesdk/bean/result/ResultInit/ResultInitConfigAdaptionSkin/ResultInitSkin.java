/*
 * Root of the skin tree under adaption: a logo string, a theme part and a login part, each null
 * until set. The theme and login classes carry the deeper settings.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkin {
    private String logo;                        //logo
    private ResultInitSkinTheme theme;
    private ResultInitSkinLogin login;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public void setTheme(ResultInitSkinTheme theme) {
        this.theme = theme;
    }

    public ResultInitSkinLogin getLogin() {
        return login;
    }

    public void setLogin(ResultInitSkinLogin login) {
        this.login = login;
    }
}
