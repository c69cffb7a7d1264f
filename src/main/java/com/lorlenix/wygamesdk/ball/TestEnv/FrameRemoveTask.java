package com.lorlenix.wygamesdk.ball.TestEnv;

import android.support.v4.view.ViewCompat;

/**
 * Runs on the main thread and clears owner.frameLy whether or not the overlay was attached, so
 * add() can rebuild it.
 */
class FrameRemoveTask implements Runnable {
    final TestFrameHelper owner;

    FrameRemoveTask(TestFrameHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.frameLy == null) {
            return;
        }

        if (ViewCompat.isAttachedToWindow(owner.frameLy) && owner.mContainer != null) {
            owner.frameLy.onRemove();
            owner.mContainer.removeView(owner.frameLy);

        }
        owner.frameLy = null;
    }
}
