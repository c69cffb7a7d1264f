/*
 * Picks the first login screen from saved "yyrh" preferences: with no saved username it opens
 * FastRegisterDialog, otherwise AccountLoginDialog, passing this dialog to either.
 */
package com.ralvalix.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.util.StringUtils;

public class LoginDialog extends Dialog {
    public LoginDialog(Context context, int themeId) {
        super(context, themeId);

        SharedPreferences prefs = context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");

        if (StringUtils.isEmpty(username)) {
            new FastRegisterDialog(context, this);
        } else {
            new AccountLoginDialog(context, this);
        }
    }
}
