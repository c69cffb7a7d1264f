/*
 * Keeps one app-wide, lazily built TestFrameHelper that owns a single full-screen transparent
 * TestFrameLy overlay and the FrameLayout it should sit in. attach() records the container, or
 * moves an existing overlay into it. add() builds the overlay once from the application context
 * and adds it only if a container is already known. remove() hands the current overlay to a
 * FrameRemoveTask on the main looper and clears the field. Calls can come in either order: add()
 * before attach() leaves the overlay unparented until attach() adds it.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.utils.Utils;

 /**
  * Same overlay holder as TestFrameView; the fields are package-private so FrameRemoveTask can
  * read them.
  */
 public class TestFrameHelper {
    TestFrameLy frameLy;
   FrameLayout mContainer;


    /**
     * Volatile so the double-checked locking in get() never hands out a half-built instance.
     */
    private static volatile TestFrameHelper mInstance;

    private TestFrameHelper() {
    }

    public static TestFrameHelper get() {
        if (mInstance == null) {
            synchronized (TestFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new TestFrameHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * Locking on this means two racing add() calls build only one overlay; the second sees frameLy
     * set and returns.
     */
    private void ensureFrameLy(Context context) {
        synchronized (this) {
            if (frameLy != null) {
                return;
            }
            frameLy = new TestFrameLy(context.getApplicationContext());
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            addViewToWindow(frameLy);

        }
    }

    /**
     * With no container yet, the overlay stays unparented and the next attach() with a non-null
     * container adds it.
     */
    private void addViewToWindow(TestFrameLy ly) {
        if (mContainer == null) {
            return;
        }
        mContainer.addView(ly);
    }

    /**
     * Returns the activity's android.R.id.content root, or null for a null activity or any
     * exception while looking it up.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        try {
            if (activity == null) {
                return null;
            }
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public TestFrameHelper attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    /**
     * A null container, or no overlay yet, only records the container; otherwise the overlay is
     * moved: nothing happens if it already sits in container, else it leaves the old container and
     * joins the new one.
     */
    public TestFrameHelper attach(FrameLayout container) {
        if (container == null || frameLy == null){
            mContainer = container;
        }else{
            if (frameLy.getParent() == container) {
                return this;
            }
            if (mContainer != null) {
                // Removed only while the old container is still its parent, so a view another
                // owner holds is not touched.
                if (frameLy.getParent() == mContainer) {
                    mContainer.removeView(frameLy);
                }
            }
            mContainer = container;
            mContainer.addView(frameLy);
        }
        return this;
    }

    public TestFrameHelper add() {
        ensureFrameLy(Utils.getContext());
        return this;
    }

    public TestFrameHelper remove() {
        // frameLy is let go at once, so an add() right after builds a fresh overlay; the old one
        // is taken out of its container later on the main thread.
        new Handler(Looper.getMainLooper()).post(new FrameRemoveTask(this, frameLy));
        frameLy = null;
        return this;
    }
}
