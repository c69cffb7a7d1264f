/*
 * Shows a short, centred Toast with a custom layout, an icon and a message. The icon's mipmap name
 * is built from the colour word, and show runs the display on the main thread, either directly or
 * through a post to the main looper.
 */
package com.ralvalix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示条：yyrh_toast_style 布局的 Toast，图标按颜色名选择（blue、green ...）
 */
public class MessageTip {
    private Context context;
    /**
     * Appended to the icon's mipmap name: "green" selects yyrh_toast__info_icon_green. A word with
     * no matching resource resolves to id 0.
     */
    private String color;
    private String text;

    public MessageTip(Context context, String color, String text) {
        this.context = context;
        this.color = color;
        this.text = text;
    }

    /**
     * 可在任意线程调用（如 WebView 的 JS 线程），显示总在主线程
     */
    public void show() {
        // When the caller is already on the main thread, the toast is built at once without a
        // post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast();
        } else {
            // A new Handler is created for each call; the context and text stay referenced until
            // the posted Runnable runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast();
                }
            });
        }
    }

    private void showToast() {
        // Inflated without a parent because the Toast, not a view tree, holds the layout.
        View layout = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "yyrh_toast_style"), null);
        ImageView icon = (ImageView) layout.findViewById(ResUtil.getViewId(context, "yyrh_toast_iv"));
        TextView textView = (TextView) layout.findViewById(ResUtil.getViewId(context, "yyrh_toast_text"));
        icon.setImageResource(ResUtil.getMipmapId(context, "yyrh_toast__info_icon_" + color));
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
