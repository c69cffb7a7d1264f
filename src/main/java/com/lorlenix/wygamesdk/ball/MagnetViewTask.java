/*
 * TimerTask that posts a MagnetTaskRunner to the view, so the hide step runs on the UI thread
 * rather than the timer thread.
 */
package com.lorlenix.wygamesdk.ball;

import java.util.TimerTask;

class MagnetViewTask extends TimerTask {

    final FloatingMagnetView magnetView;

    MagnetViewTask(FloatingMagnetView view) {
        this.magnetView = view;
    }

    @Override
    public void run() {
        this.magnetView.post(new MagnetTaskRunner(this));
    }

}
