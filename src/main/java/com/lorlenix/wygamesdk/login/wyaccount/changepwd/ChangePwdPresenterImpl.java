package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.EncryptUtils2;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class ChangePwdPresenterImpl implements ChangePwdController {

    private ChangePwdApi model;
    ChangePwdView view;

    public ChangePwdPresenterImpl(ChangePwdView view, ChangePwdApi model) {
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
        if (newPwd.length() < ResourceUtils.getInt(ResourceUtils.getIdentifier("pwd_min_length", "integer"))
                || oldPwd.length() < ResourceUtils.getInt(ResourceUtils.getIdentifier("pwd_min_length", "integer"))) {
            view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("pwd_length", "string")));
        } else {
            final String wyOldPwd = EncryptUtils2.encryptMD5ToString(oldPwd);
            final String wyNewPwd = EncryptUtils2.encryptMD5ToString(newPwd);
            model.changePwd2(wyOldPwd, wyNewPwd, new ChangePwdCallback(this, wyNewPwd));
        }
    }
}
