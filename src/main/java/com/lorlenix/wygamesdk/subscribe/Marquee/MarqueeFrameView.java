/*
 * Keeps one process-wide manager, reached through get(), that stacks marquee overlays in a
 * container. Each add builds a MarqueeFrameLy, shows it if a container is attached, and records it
 * in the list and count. frameLy always points at the newest overlay. That overlay is the only one
 * attach moves and setVisibility hides, and remove tears it down last. Removal runs on the main
 * looper and pops one tracked overlay per call.
 */
package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFrameView {

    /**
     * Kept equal to marqueeFrameLyList's size by createFrameLy and remove, and remove uses count -
     * 1 as the index of the newest entry.
     */
    private int marqueeCount=0;
    private FrameLayout mContainer;
    /**
     * This is not reset when list entries are popped, only in remove's final branch.
     */
    private MarqueeFrameLy frameLy;
    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile MarqueeFrameView mInstance = null;
    private List<MarqueeFrameLy> marqueeFrameLyList= new ArrayList<>();

    private MarqueeFrameView(){}

    public MarqueeFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    public MarqueeFrameView attach(FrameLayout container) {
        // With no container, or nothing created yet, only the reference is stored (null clears
        // it), and later adds go into it.
        if (container == null || frameLy == null) {
            mContainer = container;
        } else {
            // Re-attaching to the same parent is skipped. Otherwise only the newest overlay leaves
            // the old container, if that container is its parent, and joins the new one.
            if (frameLy.getParent() != container) {
                if (mContainer != null && frameLy.getParent() == mContainer) {
                    mContainer.removeView(frameLy);
                }
                mContainer = container;
                mContainer.addView(frameLy);
            }
        }
        return this;
    }

    public static MarqueeFrameView get() {
        if (mInstance == null) {
            synchronized (MarqueeFrameView.class) {
                if (mInstance == null) {
                    mInstance = new MarqueeFrameView();
                }
            }
        }
        return mInstance;
    }

    public MarqueeFrameView add(Context context, String speed, String count, String location,
                               String direction, String textColor, String bgColor, String alpha,
                                String textSize, boolean isClickEnable, String jumpUrl, String message) {
        createFrameLy(context, speed, count, location, direction, textColor, bgColor, alpha, textSize,isClickEnable, jumpUrl,message);
        return this;
    }

    private void createFrameLy(Context context, String speed, String count, String location, String direction
                                  , String textColor, String bgColor, String alpha, String textSize, boolean isClickEnable
                                  , String jumpUrl, String message) {
        // Locks on the manager so frameLy, the count and the list change together.
        synchronized (this) {
            frameLy = new MarqueeFrameLy(context.getApplicationContext(),
                    speed,
                    count,
                    location,
                    direction,
                    textColor,
                    bgColor,
                    alpha,
                    textSize,
                    isClickEnable,
                    jumpUrl,
                    message);
            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            // Without an attached container the overlay is only tracked, and a later attach moves
            // in just the newest one.
            addViewToWindow(frameLy);
            marqueeCount=marqueeCount+1;
            marqueeFrameLyList.add(frameLy);
        }
    }

    private FrameLayout.LayoutParams getParams(){
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addViewToWindow(MarqueeFrameLy view) {
        if (mContainer != null)
            mContainer.addView(view);
    }

    public MarqueeFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.setVisibility(View.GONE);
        }
        return this;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        try {
            // Yields null for a null activity or any lookup failure, so attach then only clears
            // the container.
            return activity == null ? null : activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MarqueeFrameView remove() {
        // The view changes run later on the main thread, so frameLy is read when the task runs,
        // not at call time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy == null) {
                    return;
                }
                // While tracked views remain, only the newest one is dropped, attached or not; its
                // hook runs only if it is attached and a container is set. frameLy is cleared only
                // once the list is empty.
                if(marqueeFrameLyList.size()>0) {
                    // Example: after two adds the count is 2, so the first call pops index 1, the
                    // second pops index 0, and only a third call reaches the else branch.
                    if (ViewCompat.isAttachedToWindow(marqueeFrameLyList.get(marqueeCount - 1))) {
                        if (mContainer != null) {
                            marqueeFrameLyList.get(marqueeCount-1).onRemove();
                        }
                    }
                    marqueeFrameLyList.remove(marqueeCount-1);
                    marqueeCount = marqueeCount - 1;
                }else{
                    frameLy.onRemove();
                    mContainer.removeView(frameLy);
                    frameLy = null;
                    WyGameHandler.removeMarqee(true);
                }
            }
        });
        return this;
    }
}
