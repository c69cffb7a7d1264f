/*
 * Closes the account popup when the back key is released; it returns false on every path, so the
 * key event is never consumed and normal back handling still runs.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WyAccountRegisterOrLoginFragment fragment;

    BackKeyListener(WyAccountRegisterOrLoginFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
            WyAccountRegisterOrLoginFragment.dismissAccountPopup(this.fragment);
            return false;
        }
        return false;
    }
}
