/*
 * Runnable that, when run, reapplies the hidden-virtual-key setting to the given WebGameActivity's
 * window through that class's static helpers.
 */
package com.lorlenix.wygamesdk.init;

class HideVirtualKeyRunnable implements Runnable {
    final WebGameActivity activity;


    HideVirtualKeyRunnable(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hides the virtual keys again on the activity's window.
        WebGameActivity.setHideVirtualKey(WebGameActivity.getGameWindow(activity));
    }
}
