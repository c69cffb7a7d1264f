/*
 * Defines the contract of the change-password screen: the View supplies the two typed passwords
 * and shows results, the Presenter runs the change, and the Model sends the request to a response
 * Observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface ChangePwd {

    interface View extends BaseView<Presenter> {

        void finishActivity();

        String getOldPwd();

        String getNewPwd();

        void showMsg(String msg);
    }

    interface Presenter extends BasePresenter {

        void changePwd();
    }

    interface Model {
        void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> resultContentObserver);
    }
}
