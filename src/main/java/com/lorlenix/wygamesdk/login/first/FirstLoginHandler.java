/*
 * Puts bitmaps into the first-login fragment's image views. A Message's what code picks the target
 * view through FirstLoginFragment's static accessors: 0 is the logo, 1 is account register and 2
 * is guest login. The Bitmap to show is cast from msg.obj.
 */
package com.lorlenix.wygamesdk.login.first;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Built with Handler's no-argument constructor, so messages run on the looper of the thread that
 * creates it, which must be the UI thread for the setImageBitmap call.
 */
class FirstLoginHandler extends Handler {
    final FirstLoginFragment fragment;

    FirstLoginHandler(FirstLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap;
        ImageView imageView;
        switch (msg.what) {
            case 0:
                imageView = FirstLoginFragment.getLogoImageView(fragment);
                bitmap = (Bitmap) msg.obj;
                break;
            case 1:
                imageView = FirstLoginFragment.getAccountRegisterImageView(fragment);
                bitmap = (Bitmap) msg.obj;
                break;
            case 2:
                imageView = FirstLoginFragment.getGuestLoginImageView(fragment);
                bitmap = (Bitmap) msg.obj;
                break;
            // Unknown codes return before any view is touched, so a stray message is ignored.
            default:
                return;
        }
        // 给ImageView设置图片
        imageView.setImageBitmap(bitmap);
    }
}
