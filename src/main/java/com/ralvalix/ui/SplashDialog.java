/*
 * Shows a full-screen splash dialog with an image from assets, then dismisses itself. onCreate
 * decodes yyrh_start_image.jpg into a static bitmap and then schedules the close. The dialog
 * closes after 2.5 seconds when the image decoded, or on the next message-loop pass when it did
 * not.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralvalix.util.LogUtil;
import com.ralvalix.util.ResUtil;

/**
 * @description 启动欢迎图界面
 */
public class SplashDialog extends Dialog {
    private static ImageView splashImageView;
    /**
     * Left null when the asset is missing or can't be decoded; loadSplashImage uses this to choose
     * the delay.
     */
    private static Bitmap splashBitmap = null;
    private Context mContext;

    public SplashDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(mContext, "yyrh_show_splash_view"));
        // Full-screen flag hides the status bar so the image covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashImageView = (ImageView) findViewById(ResUtil.getViewId(mContext, "iv_show_bg"));
        try {
            // Failures are swallowed here, so a missing asset only leads to an immediate close.
            splashBitmap = BitmapFactory.decodeStream(mContext.getAssets().open("yyrh_start_image.jpg"));
            splashImageView.setImageBitmap(splashBitmap);
        } catch (Exception e) {
        }
        loadSplashImage();
    }

    /**
     * 关闭欢迎页
     */
    private void closeSplash() {
        dismiss();
    }

    /**
     * 有欢迎图时延时关闭，否则立即关闭
     */
    private void loadSplashImage() {
        if (null != splashBitmap) {
            // new Handler() binds to the looper of the calling thread, which is the main thread
            // since this runs from onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeSplash();
                }
            }, 2500);
        } else {
            LogUtil.log("No adding welcomeImage");
            // posted: a dismiss while show() is still running (onCreate) would be ignored
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    closeSplash();
                }
            });
        }
    }

}
