/*
 * Presenter that checks and encodes both passwords in the same way as ChangePwdPresenter, but
 * sends them through a ChangePwdApi and leaves reply handling to ChangePwdCallback.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.Utils;

public class ChangePwdPresenterImpl implements ChangePwd.Presenter {

    private ChangePwdApi model;
    /**
     * Package-private so that ChangePwdCallback can reach the view to close it or show messages.
     */
    ChangePwd.View view;

    public ChangePwdPresenterImpl(ChangePwd.View view, ChangePwdApi model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void changePwd() {
        final String oldPwd = view.getOldPwd();
        final String newPwd = view.getNewPwd();
        if (newPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))
                || oldPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))) {
            view.showMsg(Utils.getString(Utils.getIdentifier("pwd_length", "string")));
        } else {
            final String wyOldPwd = EncryptUtils.encryptMD5ToString(oldPwd);
            final String wyNewPwd = EncryptUtils.encryptMD5ToString(newPwd);
            // The callback gets the encoded new password, so it stores the same value that was
            // sent to the server.
            model.changePwd(wyOldPwd, wyNewPwd, new ChangePwdCallback(this, wyNewPwd));
        }
    }
}
