/*
 * A full-screen overlay whose one-argument constructor inflates the wy_test_frame_layout resource
 * and listens for clicks on its wy_test_env_ll child. Seven clicks there within 2000 ms call
 * WyGameHandler.removeTestFrame() and reset the count.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.Utils;

public class TestFrameLy extends FrameLayout {

    private int COUNTS = 7;//点击次数

    /**
     * Times of the last COUNTS clicks, oldest at index 0 and newest at the end.
     */
    private long[] mHits = new long[COUNTS];//记录点击的时间

    private long DURATION = 2000;//在多长时间内算有效点击


    private LinearLayout mLinearLy;

    @SuppressLint("ClickableViewAccessibility")
    public TestFrameLy(Context context) {
        this(context, null);
        // Only this constructor inflates the layout and sets the listener; the two- and
        // three-argument ones build an empty FrameLayout.
        inflate(context, Utils.getIdentifier("wy_test_frame_layout","layout"), this);
        mLinearLy = findViewById(Utils.getIdentifier("wy_test_env_ll","id"));
        mLinearLy.setOnClickListener(new OnClickListenerImpl());
    }

    public void onRemove() {
    }

    public TestFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestFrameLy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private class OnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == Utils.getIdentifier("wy_test_env_ll","id")) {
                // Shifts out the oldest time and appends now. With clicks at 0, 300, …, 1800 ms,
                // index 0 holds 0 and 0 >= 1800 − 2000, so all seven fell inside the window.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)){
                    WyGameHandler.removeTestFrame();
                    // A fresh array means the next trigger needs seven new clicks.
                    mHits = new long[COUNTS];
                }
            }
        }
    }

}
