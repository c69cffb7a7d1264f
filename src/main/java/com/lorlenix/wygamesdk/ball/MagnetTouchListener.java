/*
 * Handles touches on the floating ball, reading and writing FloatingMagnetView state through its
 * static accessors. On down it records the raw touch point, shows the normal ball image and size,
 * hides the side hint texts and cancels the hide timer. On move it centres the ball under the
 * finger and moves both red dots with it. On up, a release close to the down point counts as a
 * click. Every release, click or drag, then snaps the ball to the nearer side of the screen.
 */
package com.lorlenix.wygamesdk.ball;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.Utils;

class MagnetTouchListener implements View.OnTouchListener {

    final FloatingMagnetView magnetView;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewGroup.LayoutParams layoutParams;
        int rawX;
        int rawY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FloatingMagnetView.setDownX(this.magnetView, (int) event.getRawX());
                FloatingMagnetView.setDownY(this.magnetView, (int) event.getRawY());
                // A non-empty URL from getImgUrl is loaded into the ball image; otherwise the
                // bundled drawable is used. Either way a press shows the normal image.
                String imgUrl = FloatingMagnetView.getImgUrl(this.magnetView, "sFloatImageUrl", AppConfig.sFloatImageUrl);
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImgUtils.glideLoadImgUrl(imgUrl, FloatingMagnetView.getBallImageView(this.magnetView));
                } else {
                    FloatingMagnetView.getBallImageView(this.magnetView).setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
                }

                if (FloatingMagnetView.getLeftTextView(this.magnetView).getVisibility() == View.VISIBLE) {
                    FloatingMagnetView.getLeftTextView(this.magnetView).setVisibility(View.GONE); //隐藏左侧提示文字
                }

                if (FloatingMagnetView.getRightTextView(this.magnetView).getVisibility() == View.VISIBLE) {
                    FloatingMagnetView.getRightTextView(this.magnetView).setVisibility(View.GONE);   //隐藏右侧提示文字
                }

                // Restores the normal size from dimen resources. The new size applies only after
                // the next layout pass, so getWidth/getHeight below still return the size from
                // before this press.
                layoutParams = FloatingMagnetView.getBallLayout(this.magnetView).getLayoutParams();
                layoutParams.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_width", "dimen"));
                layoutParams.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_height", "dimen"));
                FloatingMagnetView.getBallLayout(this.magnetView).setLayoutParams(layoutParams);
                // The ball position is its top-left corner. Subtracting half its size centres it
                // on the finger: a touch at (500, 300) with a 120x120 ball gives (440, 240).
                FloatingMagnetView.setBallX(this.magnetView, FloatingMagnetView.getDownX(this.magnetView) - FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2);
                FloatingMagnetView.setBallY(this.magnetView, FloatingMagnetView.getDownY(this.magnetView) - FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2);
                // Keeps the ball inside the top edge. A touch nearer the top than half the ball
                // height would give a negative y, so y becomes 0.
                if (FloatingMagnetView.getDownY(this.magnetView) < FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2) {
                    FloatingMagnetView.setBallY(this.magnetView, 0);
                }

                // Keeps the ball near the bottom. With screen height 1920 and ball height 120, a
                // touch at y 1850 is above 1800, so y is set to 1800.
                if (FloatingMagnetView.getDownY(this.magnetView) > DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight()) {
                    FloatingMagnetView.setBallY(this.magnetView, DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight());
                }

                // Cancels the timer so the ball is not hidden while the finger is down.
                FloatingMagnetView.getTimer(this.magnetView).cancel();
                break;
            case MotionEvent.ACTION_UP:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // A click needs travel below the system touch slop on both axes. With slop 16,
                // down (500, 300) and up (508, 290) is a click; anything larger is a drag and only
                // snaps.
                if (Math.abs(rawX - FloatingMagnetView.getDownX(this.magnetView)) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()
                        && Math.abs(rawY - FloatingMagnetView.getDownY(this.magnetView)) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()) {
                    this.magnetView.dealClickEvent();
                    // With the "show_once" red-dot action, a click clears the notification flag,
                    // which lets MagnetTaskRunner hide the ball again. It then restarts the hide
                    // timer and hides any red dot that is showing.
                    if (FloatingMagnetView.getRedDotAction(this.magnetView).equals("show_once")) {
                        FloatingMagnetView.setReceiveNotification(this.magnetView, false);
                        this.magnetView.schedulerHideTimer();
                        if (FloatingMagnetView.getLeftRedView(this.magnetView).getVisibility() == View.VISIBLE) {
                            FloatingMagnetView.getLeftRedView(this.magnetView).setVisibility(View.INVISIBLE);
                        }

                        if (FloatingMagnetView.getRightRedView(this.magnetView).getVisibility() == View.VISIBLE) {
                            FloatingMagnetView.getRightRedView(this.magnetView).setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Snaps by the ball's centre, not the finger. With screen width 1080, ball x 460
                // and width 120, the centre is 520, not past 540, so the ball goes left.
                int centerX = FloatingMagnetView.getBallX(this.magnetView) + FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2;
                int halfScreenWidth = DeviceUtils.getScreenWidth() / 2;
                if (centerX > halfScreenWidth) {
                    FloatingMagnetView.moveToRight(this.magnetView);
                } else {
                    FloatingMagnetView.moveToLeft(this.magnetView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // Same centring as on down, recomputed for every move event.
                FloatingMagnetView.setBallX(this.magnetView, rawX - FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2);
                FloatingMagnetView.setBallY(this.magnetView, rawY - FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2);
                // Same top and bottom limits as on down.
                if (rawY < FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2) {
                    FloatingMagnetView.setBallY(this.magnetView, 0);
                }

                if (rawY > DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight()) {
                    FloatingMagnetView.setBallY(this.magnetView, DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight());
                }

                // setX/setY move the views by translation, so no layout pass is needed while
                // dragging.
                FloatingMagnetView.getBallLayout(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView));
                FloatingMagnetView.getBallLayout(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView));
                // The left dot is placed so its right edge meets the ball's left edge and its
                // bottom meets the ball's top. It is then shifted inward and down by the
                // configured dp offsets. The right dot mirrors this from the ball's right edge.
                FloatingMagnetView.getLeftRedView(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView) - FloatingMagnetView.getLeftRedView(this.magnetView).getWidth() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                FloatingMagnetView.getLeftRedView(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView) - FloatingMagnetView.getLeftRedView(this.magnetView).getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                FloatingMagnetView.getRightRedView(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView) + FloatingMagnetView.getBallLayout(this.magnetView).getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                FloatingMagnetView.getRightRedView(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView) - FloatingMagnetView.getRightRedView(this.magnetView).getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                break;
            default:
                break;
        }

        // Always consumes the event. Returning false on down would stop move and up events from
        // reaching this listener.
        return true;
    }

    private MagnetTouchListener(FloatingMagnetView view) {
        this.magnetView = view;
    }
}
