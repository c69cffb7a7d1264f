/*
 * Keeps one process-wide floating ball view and moves it between activity content roots. get()
 * creates the single instance lazily. add() builds the FloatingMagnetView once and adds it to
 * whatever FrameLayout mContainer holds at that moment. If no root has been attached yet, the view
 * is created but not shown; a later attach(FrameLayout) adds it. attach and detach keep mContainer
 * pointing at the root that currently holds the view. remove() always tears the view down on the
 * main looper, so it can be called from any thread, and the next add() then builds a fresh view.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.utils.Utils;

public class FloatingView implements IFloatingView {

    /**
     * Root the ball is added to. Before the view exists it is the root that add() will use; it is
     * cleared when detach is given this same root.
     */
    private FrameLayout mContainer;
    private Activity mActivity;
    private FloatingMagnetView mFloatingMagnetView;
    /**
     * volatile makes a fully built instance visible to threads that read it without taking the
     * lock in get().
     */
    private static volatile FloatingView mInstance;

    public static FloatingView get() {
        // Double-checked locking. The outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    private FloatingView() {
    }

    @Override
    public FloatingView remove() {
        // Posted to the main looper so removeView runs on the UI thread. The field is nulled even
        // when the view was not attached, so the next add() creates a new view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFloatingMagnetView != null) {
                    if (ViewCompat.isAttachedToWindow(mFloatingMagnetView) && mContainer != null) {
                        mFloatingMagnetView.onRemove();
                        mContainer.removeView(mFloatingMagnetView);
                    }
                    mFloatingMagnetView = null;
                }
            }
        });
        return this;
    }

    private void ensureMagnetView(Context context) {
        // Locks on the singleton so that add() calls racing each other build at most one view.
        synchronized (FloatingView.this) {
            if (mFloatingMagnetView == null) {
                mFloatingMagnetView = new FloatingMagnetView(context.getApplicationContext(), mActivity);
                // Fills the whole root and has a transparent background.
                mFloatingMagnetView.setLayoutParams(getParams());
                mFloatingMagnetView.setBackgroundColor(Color.TRANSPARENT);
                // Does nothing when no root is set yet; the view then waits for
                // attach(FrameLayout).
                addViewToWindow(mFloatingMagnetView);
            }
        }
    }

    @Override
    public FloatingView add() {
        ensureMagnetView(Utils.getContext());
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        mActivity = activity;
        // The sidebar opens on the activity the ball is in now.
        FloatingMagnetView.mActivity = activity;
        return attach(getActivityRoot(activity));
    }

    @Override
    public FloatingView attach(FrameLayout frameLayout) {
        // With a null root or no view yet, only the root is recorded, so a later add() places the
        // view there.
        if (frameLayout != null && mFloatingMagnetView != null) {
            // Skips the move when the view already sits in this root; addView on a view that
            // already has a parent throws.
            if (mFloatingMagnetView.getParent() != frameLayout) {
                // Removes the view from the old root only when that root really is its current
                // parent.
                if (mContainer != null && mFloatingMagnetView.getParent() == mContainer) {
                    mContainer.removeView(mFloatingMagnetView);
                }
                mContainer = frameLayout;
                frameLayout.addView(mFloatingMagnetView);
            }
        } else {
            mContainer = frameLayout;
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    @Override
    public FloatingView detach(FrameLayout frameLayout) {
        if (mFloatingMagnetView != null && frameLayout != null && ViewCompat.isAttachedToWindow(mFloatingMagnetView)) {
            frameLayout.removeView(mFloatingMagnetView);
        }
        // Clears mContainer only when it is the root being detached. Detaching an older activity
        // after a new one was attached therefore keeps the new root.
        if (mContainer == frameLayout) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mFloatingMagnetView;
    }

    @Override
    public FloatingView setVisibility(boolean visible) {
        if (mFloatingMagnetView != null) {
            if (visible) {
                mFloatingMagnetView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden ball takes no layout space.
                mFloatingMagnetView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        if (mFloatingMagnetView != null) {
            mFloatingMagnetView.setLayoutParams(params);
        }
        return this;
    }

    private void addViewToWindow(FloatingMagnetView view) {
        if (mContainer != null) {
            mContainer.addView(view);
        }
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns null for a null activity or when the lookup throws. attach then records null, and
     * detach removes nothing.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        FrameLayout activityRoot = null;
        try {
            activityRoot = activity == null ? null : activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityRoot;
    }

    public void floatBallNotification(String notification) {
        // Ignored when no ball exists or the text is null.
        if (mFloatingMagnetView == null || notification == null) {
            return;
        }
        mFloatingMagnetView.setNotificationImWithRedView(notification);
    }
}
