/*
 * Stand-in for the float-menu widget's FloatMenu and its builder (third-party widget, not served
 * by any registry). Written from the calls in com.ralvalix.sdk.AccountManager: the builder's last
 * call, setOnMenuClickListener, builds the menu, shows it on the activity's window and returns it.
 */
package com.ralvalix.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu {

    private FloatMenuView view;

    private FloatMenu(FloatMenuView view) {
        this.view = view;
    }

    /**
     * Hides the menu (the activity pauses, or the owner asks).
     */
    public void hide() {
        if (view != null) {
            view.collapse();
            view.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the menu again after hide().
     */
    public void resume() {
        show();
    }

    /**
     * Removes the menu from the window; the object is not usable afterwards.
     */
    public void release() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            view = null;
        }
    }

    public static class FloatMenuBuilder {
        private Activity activity;
        private Bitmap icon;
        private boolean draggable;
        private int backgroundColor;
        private Drawable background;
        private List<MenuItem> items = new ArrayList<>();
        private int defaultIndex;
        private boolean animated;

        public FloatMenuBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public FloatMenuBuilder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public FloatMenuBuilder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public FloatMenuBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public FloatMenuBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public FloatMenuBuilder setItems(List<MenuItem> items) {
            this.items = items;
            return this;
        }

        public FloatMenuBuilder setDefaultIndex(int index) {
            this.defaultIndex = index;
            return this;
        }

        public FloatMenuBuilder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Builds the menu, adds it at the left edge of the activity's window and returns it.
         */
        public FloatMenu setOnMenuClickListener(FloatMenuView.MenuClickListener listener) {
            FloatMenuView view = new FloatMenuView(activity, icon, backgroundColor, background, items, draggable, listener);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            return new FloatMenu(view);
        }
    }
}
