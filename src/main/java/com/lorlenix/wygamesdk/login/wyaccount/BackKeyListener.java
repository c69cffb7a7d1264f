package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WyAccountRegisterOrLoginFragment fragment;

    BackKeyListener(WyAccountRegisterOrLoginFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (1 == event.getAction() && 4 == keyCode) {
            WyAccountRegisterOrLoginFragment.dismissAccountPopup(this.fragment);
            return false;
        }
        return false;
    }
}
