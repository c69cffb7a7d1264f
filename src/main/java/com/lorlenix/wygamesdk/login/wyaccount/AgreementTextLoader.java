/*
 * Reads the user-agreement text for AppConfig.sWyUserAgreement via TextViewUtils.getURLText and
 * posts it to the fragment's handler with what 0, which UserAgreementHandler treats as agreement
 * text.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Message;

import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.TextViewUtils;

class AgreementTextLoader implements Runnable {
    final UserAgreementFragment fragment;

    AgreementTextLoader(UserAgreementFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        String str = TextViewUtils.getURLText(AppConfig.sWyUserAgreement);
        Message message = new Message();
        message.what = 0;
        message.obj = str;
        UserAgreementFragment.getHandler(this.fragment).sendMessage(message);
    }
}
