/*
 * Operations on the floating ball container. Each mutator returns an IFloatingView so calls can be
 * chained, and attach and detach work either through an Activity or directly on a FrameLayout.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮球容器的操作接口，由 FloatingView 实现
 */
public interface IFloatingView {

    IFloatingView remove();

    IFloatingView add();

    IFloatingView attach(Activity activity);

    IFloatingView attach(FrameLayout container);

    IFloatingView detach(Activity activity);

    IFloatingView detach(FrameLayout container);

    FloatingMagnetView getView();

    IFloatingView setVisibility(boolean visible);

    IFloatingView layoutParams(ViewGroup.LayoutParams params);
}
