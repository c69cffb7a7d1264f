package com.lorlenix.wygamesdk.init;

class WebGameActionRunnable implements Runnable {
    final WebGameActivity activity;


    WebGameActionRunnable(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passes the activity's current action to the static action handler.
        WebGameActivity.handleAction(WebGameActivity.getAction(activity));
    }
}
