/*
 * Keeps one shared manager that stacks full-screen popup layers on top of an activity's content
 * view. attach records the target container and, once a popup exists, moves the newest popup into
 * it. add builds a new layer, puts it into the current container if one is known, and pushes it
 * onto a list. remove runs on the main thread and pops the newest entry. Only when the list is
 * already empty does remove take down the current layer and notify WyGameHandler. popupCount is
 * kept equal to the list size and serves as the index of the top entry.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;

import java.util.ArrayList;
import java.util.List;

public class PopupFrameView {
    /**
     * Always equals popupFrameLyList.size(); remove uses popupCount - 1 as the index of the newest
     * popup.
     */
    private int popupCount = 0;
    /**
     * The most recently created popup. attach and setVisibility act only on this one, and remove
     * clears it only after the list has been emptied.
     */
    private PopupFrameLy frameLy;
    private FrameLayout mContainer;
    private List<PopupFrameLy> popupFrameLyList = new ArrayList<>();

    private PopupFrameView() {

    }

    public PopupFrameView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * With no popup yet, or with a null container, this only remembers the container for later
     * adds. Otherwise it moves the newest popup: it does nothing if the popup already sits in this
     * container, detaches it from the previous container when that is its parent, then adds it
     * here.
     */
    public PopupFrameView attach(FrameLayout container) {
        if (container == null || frameLy == null) {
            mContainer = container;
        } else {
            if (frameLy.getParent() == container) {
                return this;
            }
            //已经展示在其他容器，则将之从原有容器移除添加到新容器里
            if (mContainer != null && frameLy.getParent() == mContainer) {
                mContainer.removeView(frameLy);
            }
            mContainer = container;
            container.addView(frameLy);
        }
        return this;
    }

    private static volatile PopupFrameView mInstance;

    /**
     * 获取单例
     */
    public static PopupFrameView get() {
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }

    public PopupFrameView add(Context context, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        createFrameLy(context, width, height, url, isClickClose, isAlpha, isShowCloseBtn);
        return this;
    }


    /**
     * Uses the application context so the layer holds no reference to the activity. The layer is
     * sized MATCH_PARENT with a transparent background. If attach has not been called yet, the
     * layer is created and listed but never shown. Holding the lock keeps frameLy, the list and
     * the counter in step across concurrent adds.
     */
    private void createFrameLy(Context context, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        synchronized (this){
            frameLy = new PopupFrameLy(context.getApplicationContext(), width, height, url, isClickClose, isAlpha, isShowCloseBtn);

            frameLy.setLayoutParams(getParams());
            frameLy.setBackgroundColor(Color.TRANSPARENT);
            addViewToWindow(frameLy);

            popupCount++;
            popupFrameLyList.add(frameLy);
        }

    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }


    private void addViewToWindow(PopupFrameLy view) {
        if (mContainer != null)
            mContainer.addView(view);
    }

    /**
     * Hides only the newest popup with GONE; it stays in its container and in the list.
     */
    public PopupFrameView setVisibility() {
        if (frameLy != null) {
            frameLy.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Returns the activity's content FrameLayout (android.R.id.content) taken from the decor view,
     * or null for a null activity or when the lookup throws.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        FrameLayout frameLayout = null;
        try {
            if (activity == null) {
                return null;
            }
            frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frameLayout;
    }

    /**
     * The work is posted to the main looper, so the removal happens later, off the caller's stack.
     * Example: after two adds the list holds A and B and the count is 2. The first remove drops B
     * and the second drops A. Only a third call removes frameLy, sets it to null and calls
     * WyGameHandler.removePopup(true).
     */
    public PopupFrameView remove() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (frameLy != null) {
                    //列表中还有弹窗时，移除最后添加的弹窗(不在窗口上的也从列表去掉)
                    if (popupFrameLyList.size() > 0) {
                        // Entries that were never attached, because they were added before any
                        // container was known, are dropped from the list without touching the
                        // container.
                        if (ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount - 1))) {
                            if (mContainer != null) {
                                // onRemove runs before the layer is hidden and detached.
                                popupFrameLyList.get(popupCount - 1).onRemove();
                                popupFrameLyList.get(popupCount - 1).setVisibility(View.GONE);
                                mContainer.removeView(popupFrameLyList.get(popupCount - 1));
                            }
                        }
                        popupFrameLyList.remove(popupCount - 1);
                        popupCount--;
                    }
                    //列表已空时，从容器中移除当前弹窗
                    else{
                        frameLy.onRemove();
                        mContainer.removeView(frameLy);
                        frameLy = null;
                        WyGameHandler.removePopup(true);
                    }
                }
            }
        });
        return this;
    }
}
