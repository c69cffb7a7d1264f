/*
 * Runnable that sets the given FloatingMagnetView clickable again through the static setCanClick
 * helper.
 */
package com.lorlenix.wygamesdk.ball;

class MagnetAutoHideRunnable implements Runnable {

    final FloatingMagnetView magnetView;

    MagnetAutoHideRunnable(FloatingMagnetView view) {
        this.magnetView = view;
    }

    @Override
    public void run() {
        FloatingMagnetView.setCanClick(this.magnetView, true);
    }
}
