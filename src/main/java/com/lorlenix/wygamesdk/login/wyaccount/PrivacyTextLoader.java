/*
 * Counterpart of AgreementTextLoader for the privacy text: reads AppConfig.sWyUserPrivacy via
 * TextViewUtils.getURLText and posts it with what 1, which the handler shows as privacy text.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Message;

import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.TextViewUtils;

class PrivacyTextLoader implements Runnable {
  final UserAgreementFragment fragment;
  
  PrivacyTextLoader(UserAgreementFragment fragment) {
    this.fragment = fragment;
  }
  
  public void run() {
    String str = TextViewUtils.getURLText(AppConfig.sWyUserPrivacy);
    Message message = new Message();
    message.what = 1;
    message.obj = str;
    UserAgreementFragment.getHandler(this.fragment).sendMessage(message);
  }
}
