package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Handler: shows the bitmap sent with message 0 in the fragment's image view
 */
class AvatarHandler extends Handler {

    final SwitchLoggedinAccountFragment fragment;

    AvatarHandler(SwitchLoggedinAccountFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bitmap result = (Bitmap) msg.obj;
            SwitchLoggedinAccountFragment.getAvatarView(fragment).setImageBitmap(result);
        }

    }
}
