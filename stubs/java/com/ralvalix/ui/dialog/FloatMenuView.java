/*
 * Stand-in for the float-menu widget's FloatMenuView (third-party widget, not served by any
 * registry). Written from the calls in com.ralvalix.sdk.AccountManager: a round icon that can be
 * dragged; a tap opens a row of the items, a tap on an item reports its index and title.
 */
package com.ralvalix.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FloatMenuView extends LinearLayout {

    public interface MenuClickListener {
        void onMenuItemClick(int index, String label);

        void onDismiss();
    }

    private final List<MenuItem> items;
    private final MenuClickListener listener;
    private final ImageView iconView;
    private final LinearLayout panel;

    FloatMenuView(Context context, Bitmap icon, int backgroundColor, Drawable background,
                  List<MenuItem> items, boolean draggable, MenuClickListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int size = dp(44);
        iconView = new ImageView(context);
        iconView.setImageBitmap(icon);
        iconView.setContentDescription("float_menu");
        addView(iconView, new LayoutParams(size, size));

        panel = new LinearLayout(context);
        panel.setOrientation(HORIZONTAL);
        panel.setBackgroundColor(backgroundColor);
        if (background != null) {
            panel.setBackground(background);
        }
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        if (draggable) {
            iconView.setOnTouchListener(new DragListener());
        }
    }

    boolean isExpanded() {
        return panel.getVisibility() == VISIBLE;
    }

    /**
     * Rebuilt from the list on every opening: the owner replaces items in the same list.
     */
    void expand() {
        panel.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final MenuItem item = items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getTitle());
            itemView.setTextColor(item.getTitleColor());
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(dp(8), 0, dp(8), 0);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                    listener.onMenuItemClick(index, item.getTitle());
                }
            });
            panel.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        panel.setVisibility(VISIBLE);
    }

    void collapse() {
        if (isExpanded()) {
            panel.setVisibility(GONE);
            listener.onDismiss();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the whole view with the finger; a touch that hardly moves stays a click.
     */
    private class DragListener implements OnTouchListener {
        private float downX, downY, startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = getTranslationX();
                    startY = getTranslationY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (dragging || Math.abs(dx) > dp(8) || Math.abs(dy) > dp(8)) {
                        dragging = true;
                        setTranslationX(startX + dx);
                        setTranslationY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    }
}
