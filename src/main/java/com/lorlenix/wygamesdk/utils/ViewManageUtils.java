/*
 * Recolors views with theme colors taken from AppConfig strings. Each public method parses its
 * color through parseColor. It does nothing when the view is null or the string is empty or cannot
 * be read, so an unset theme leaves the layout's own colors in place.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.AppConfig;

/**
 * 按初始化下发的主题颜色修改控件
 */
public class ViewManageUtils {

    /**
     * 背景颜色（根布局）
     */
    public static void themeBackGroundColor(View view) {
        Integer color = parseColor(AppConfig.wyThemeBackGroundColor);
        if (view == null || color == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // mutate gives this view its own drawable state, so the filter does not tint other
            // views sharing the same drawable. SRC_IN keeps the drawable's shape and replaces its
            // color.
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            view.setBackgroundColor(color);
        }
    }

    /**
     * 主题颜色：按钮改背景，文字改字体颜色，图片着色
     */
    public static void themeColor(View view) {
        Integer color = parseColor(AppConfig.wyThemeColor);
        if (view == null || color == null) {
            return;
        }
        // Button must be checked before TextView because Button extends TextView; a button gets
        // its background tinted and keeps its text color.
        if (view instanceof Button) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * 字体颜色
     */
    public static void themeFontColor(TextView textView) {
        Integer color = parseColor(AppConfig.wyThemeFontColor);
        if (textView == null || color == null) {
            return;
        }
        textView.setTextColor(color);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // An unreadable string is logged together with its value, and it leaves the view
            // unchanged.
            L.e("themeColor: " + color + " " + e);
            return null;
        }
    }
}
