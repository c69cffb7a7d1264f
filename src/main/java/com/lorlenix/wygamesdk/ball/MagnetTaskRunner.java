/*
 * Slides the ball off-screen toward its current edge: left unless isAtRight reports the right
 * side. It does nothing while the view is flagged as having received a notification, so a notified
 * ball stays visible.
 */
package com.lorlenix.wygamesdk.ball;

class MagnetTaskRunner implements Runnable {

    final MagnetViewTask task;

    MagnetTaskRunner(MagnetViewTask task) {
        this.task = task;
        }

        @Override
        public void run() {
        if (!FloatingMagnetView.isReceiveNotification(MagnetTaskRunner.this.task.magnetView)) {
        if (!FloatingMagnetView.isAtRight(MagnetTaskRunner.this.task.magnetView)) {
        FloatingMagnetView.hideToLeft(MagnetTaskRunner.this.task.magnetView);
        } else {
        FloatingMagnetView.hideToRight(MagnetTaskRunner.this.task.magnetView);
        }
        }

        }
        }
