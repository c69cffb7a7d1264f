/*
 * Describes adaption settings: a type, a nested skin tree, and three strings named bangs, iPhoneX
 * and orientation, none of which is parsed or checked here.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;

public class ResultInitAdaption {
    private String type;
    private ResultInitSkin skin;

    private String bangs;
    private String iPhoneX;
    private String orientation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ResultInitSkin getSkin() {
        return skin;
    }

    public void setSkin(ResultInitSkin skin) {
        this.skin = skin;
    }

    public String getBangs() {
        return bangs;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    /**
     * After get and set the name keeps its lowercase i, so the JavaBeans property name is iPhoneX.
     * A getIPhoneX spelling would yield the property IPhoneX instead.
     */
    public String getiPhoneX() {
        return iPhoneX;
    }

    public void setiPhoneX(String iPhoneX) {
        this.iPhoneX = iPhoneX;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
