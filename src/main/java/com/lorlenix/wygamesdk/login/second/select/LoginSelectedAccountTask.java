/*
 * When run, reads the presenter and the selected account through static accessors on
 * SwitchLoggedinAccountFragment and calls checkTokenOrLogin. Both values are read at run time, not
 * when the task is built.
 */
package com.lorlenix.wygamesdk.login.second.select;

/**
 * Task: hands the fragment's selected account to its presenter to log in
 */
class LoginSelectedAccountTask implements Runnable {
    final SwitchLoggedinAccountFragment fragment;

    LoginSelectedAccountTask(SwitchLoggedinAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SwitchLoggedinAccount.Presenter presenter = SwitchLoggedinAccountFragment
                .getPresenter(fragment);
        presenter.checkTokenOrLogin(SwitchLoggedinAccountFragment.getSelectedAccount(fragment));
    }
}
