/*
 * Runnable that makes the given frame's presenter log into the last saved account when it runs.
 */
package com.lorlenix.wygamesdk.login;

class LoginTask implements Runnable {
    final LoginViewDialogFrame frame;

    LoginTask(LoginViewDialogFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        LoginViewDialogFrame.getPresenter(frame).loginLastAccount();
    }
}
