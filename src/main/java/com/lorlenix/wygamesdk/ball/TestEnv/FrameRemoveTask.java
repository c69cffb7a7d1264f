package com.lorlenix.wygamesdk.ball.TestEnv;

/**
 * Runs on the main thread and takes the overlay that remove() let go out of owner's container,
 * whether or not that container is attached to a window, so a later add() does not stack a second
 * overlay.
 */
class FrameRemoveTask implements Runnable {
    final TestFrameHelper owner;
    final TestFrameLy frameLy;

    FrameRemoveTask(TestFrameHelper owner, TestFrameLy frameLy) {
        this.owner = owner;
        this.frameLy = frameLy;
    }

    @Override
    public void run() {
        if (frameLy == null) {
            return;
        }

        if (frameLy.getParent() == owner.mContainer && owner.mContainer != null) {
            frameLy.onRemove();
            owner.mContainer.removeView(frameLy);

        }
    }
}
