/*
 * Stand-in for the float-menu widget's MenuItem (third-party widget, not served by any registry).
 * Written from the calls in com.ralvalix.sdk.AccountManager; only the members it uses.
 */
package com.ralvalix.ui.dialog;

import android.graphics.Bitmap;

/**
 * One entry of the float menu.
 */
public class MenuItem {
    private String title;
    private int titleColor;
    private int bgColor;
    private Bitmap icon;
    private String dotNum;

    public MenuItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getDotNum() {
        return dotNum;
    }
}
