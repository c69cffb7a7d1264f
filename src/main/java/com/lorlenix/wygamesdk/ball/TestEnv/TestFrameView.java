/*
 * Same design as TestFrameHelper with private fields: a lazily built singleton holding one
 * full-screen transparent TestFrameLy overlay and its FrameLayout container. attach() records a
 * container or moves an existing overlay into it, and add() builds the overlay once and adds it
 * when a container is known. remove() clears the field at once and takes the old overlay out on
 * the main looper. setVisibility() only hides the overlay, leaving it in its container.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.utils.Utils;

public class TestFrameView {

    private TestFrameLy frameLy;
    private FrameLayout mContainer;


    /**
     * Volatile so the double-checked locking in get() cannot publish a partly built instance.
     */
    private static volatile TestFrameView mInstance;

    private TestFrameView() {
    }

    /**
     * Resolves the activity's content root, which is null on failure; that null then only clears
     * mContainer.
     */
    public TestFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * With no overlay yet, only the container is remembered, for a later add(). An existing
     * overlay is moved unless it already sits in container.
     */
    public TestFrameView attach(FrameLayout container) {
        if (container == null || frameLy == null){
            mContainer = container;
            return this;
        }

        if (frameLy.getParent() == container) {
            return this;
        }
        if (mContainer != null) {
            // Taken from the old container only while that container is still its parent.
            if (frameLy.getParent() == mContainer) {
                mContainer.removeView(frameLy);
            }
        }
        mContainer = container;
        mContainer.addView(frameLy);
        return this;
    }

    public static TestFrameView get() {
        if (mInstance == null) {
            synchronized (TestFrameView.class) {
                if (mInstance == null) {
                    mInstance = new TestFrameView();
                }
            }
        }

        return mInstance;
    }

    public TestFrameView add() {
        ensureFrameLy(Utils.getContext());
        return this;
    }

    /**
     * Locking on this keeps racing add() calls from creating two overlays.
     */
    private void ensureFrameLy(Context context) {
        synchronized (this) {
            if (frameLy == null){
                frameLy = new TestFrameLy(context.getApplicationContext());

                frameLy.setLayoutParams(getParams());

                frameLy.setBackgroundColor(Color.TRANSPARENT);

                addViewToWindow(frameLy);
            }

        }
    }


    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Without a container the overlay waits unparented until attach() supplies one.
     */
    private void addViewToWindow(TestFrameLy view) {
        if (this.mContainer != null) {
            this.mContainer.addView(view);
        }
    }



    /**
     * Always sets GONE and does nothing when no overlay exists.
     */
    public TestFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.setVisibility(View.GONE);
        }

        return this;
    }


    /**
     * Null for a null activity or when any exception is thrown while reading the decor view.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        FrameLayout contentParent = null;

        try {
            if (activity == null) {
                return null;
            }
            contentParent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentParent;
    }




    public TestFrameView remove() {
        // The overlay is let go at once, so an add() right after builds a fresh one. View changes
        // must run on the main thread, so taking the old one out of its container is posted there.
        final TestFrameLy removed = frameLy;
        frameLy = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reached when remove() ran with no overlay, or ran twice.
                if (removed == null) {
                    return;
                }

                // Taken out even when the container is not attached to a window, so a later add()
                // does not stack a second overlay there.
                if (removed.getParent() == mContainer && mContainer != null) {
                    removed.onRemove();
                    mContainer.removeView(removed);

                }
            }
        });

        return this;
    }
}
