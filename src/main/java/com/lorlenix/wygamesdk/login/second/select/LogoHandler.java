/*
 * The no-argument Handler constructor binds to the Looper of the creating thread, so messages are
 * handled there. Only message 0 is handled, and its obj must be a Bitmap.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handler: shows the bitmap sent with message 0 in the fragment's image view
 */
class LogoHandler extends Handler {

    final SwitchLoggedinAccountFragment fragment;

    LogoHandler(SwitchLoggedinAccountFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            SwitchLoggedinAccountFragment.getLogoView(fragment).setImageBitmap((Bitmap) msg.obj);
        }

    }
}
