/*
 * ImageView that animates twelve numbered frames over a fixed background. A single Runnable sets
 * the next frame and reposts itself on the view's queue every 80 ms. start and stop toggle the
 * running flag and the post, and the Runnable checks that flag first, so a stop also ends a run
 * already taken from the queue.
 */
package com.ralvalix.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralvalix.util.ResUtil;

/**
 * 自动登录时的加载动画：在 yyrh_ic_loading_bg 上轮播 yyrh_ic_loading_white_01..12
 */
public class AutoLoginLoadingView extends ImageView {

    private static final int FRAME_COUNT = 12;
    private static final long FRAME_DELAY = 80;

    private int frame = 0;
    private boolean running = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Steps 1 to 12 and back: 0 or 12 gives 1, 5 gives 6.
            frame = frame % FRAME_COUNT + 1;
            // Pads to two digits, so frame 3 names yyrh_ic_loading_white_03 and frame 12 names
            // yyrh_ic_loading_white_12.
            String name = "yyrh_ic_loading_white_" + (frame < 10 ? "0" + frame : "" + frame);
            setImageResource(ResUtil.getMipmapId(getContext(), name));
            postDelayed(this, FRAME_DELAY);
        }
    };

    public AutoLoginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(ResUtil.getMipmapId(context, "yyrh_ic_loading_bg"));
    }

    public void start() {
        // The guard keeps a second start from posting a second chain of frames, which would double
        // the speed.
        if (!running) {
            running = true;
            post(nextFrame);
        }
    }

    public void stop() {
        // frame is not reset, so a later start continues from the last frame shown.
        running = false;
        removeCallbacks(nextFrame);
    }
}
