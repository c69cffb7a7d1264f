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
        int touchSlop;
        int mostRight;
        switch (event.getAction()) {
            case 0:
                FloatingMagnetView.setDownX(this.magnetView, (int) event.getRawX());
                FloatingMagnetView.setDownY(this.magnetView, (int) event.getRawY());
                String stringProp = FloatingMagnetView.getSpString(this.magnetView, "sFloatImageUrl", AppConfig.sFloatImageUrl);
                if (!TextUtils.isEmpty(stringProp)) {
                    ImgUtils.glideLoadImgUrl(stringProp, FloatingMagnetView.getBallImageView(this.magnetView));
                } else {
                    FloatingMagnetView.getBallImageView(this.magnetView).setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
                }

                if (FloatingMagnetView.getTipView(this.magnetView).getVisibility() == View.VISIBLE) {
                    FloatingMagnetView.getTipView(this.magnetView).setVisibility(View.GONE); //隐藏提示图标
                }

                if (FloatingMagnetView.getRedDotView(this.magnetView).getVisibility() == View.VISIBLE) {
                    FloatingMagnetView.getRedDotView(this.magnetView).setVisibility(View.GONE);   //隐藏小红点
                }

                layoutParams = FloatingMagnetView.getBallLayout(this.magnetView).getLayoutParams();
                layoutParams.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_width", "dimen"));
                layoutParams.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_height", "dimen"));
                FloatingMagnetView.getBallLayout(this.magnetView).setLayoutParams(layoutParams);
                FloatingMagnetView.setBallX(this.magnetView, FloatingMagnetView.getDownX(this.magnetView) - FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2);
                FloatingMagnetView.setBallY(this.magnetView, FloatingMagnetView.getDownY(this.magnetView) - FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2);
                if (FloatingMagnetView.getDownY(this.magnetView) < FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2) {
                    FloatingMagnetView.setBallY(this.magnetView, 0);
                }

                if (FloatingMagnetView.getDownY(this.magnetView) > DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight()) {
                    FloatingMagnetView.setBallY(this.magnetView, DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight());
                }

                FloatingMagnetView.getTimer(this.magnetView).cancel();
                break;
            case 1:
                int rawX = (int) event.getRawX();
                touchSlop = (int) event.getRawY();
                if (Math.abs(rawX - FloatingMagnetView.getDownX(this.magnetView)) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()
                        && Math.abs(touchSlop - FloatingMagnetView.getDownY(this.magnetView)) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()) {
                    this.magnetView.dealClickEvent();
                    if (FloatingMagnetView.getShowMode(this.magnetView).equals("show_once")) {
                        FloatingMagnetView.setTipShowing(this.magnetView, false);
                        this.magnetView.schedulerHideTimer();
                        if (FloatingMagnetView.getLeftTipView(this.magnetView).getVisibility() == View.VISIBLE) {
                            FloatingMagnetView.getLeftTipView(this.magnetView).setVisibility(View.INVISIBLE);
                        }

                        if (FloatingMagnetView.getRightTipView(this.magnetView).getVisibility() == View.VISIBLE) {
                            FloatingMagnetView.getRightTipView(this.magnetView).setVisibility(View.INVISIBLE);
                        }
                    }
                }

                touchSlop = FloatingMagnetView.getBallX(this.magnetView) + FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2;
                mostRight = DeviceUtils.getScreenWidth() / 2;
                if (touchSlop > mostRight) {
                    FloatingMagnetView.moveToRight(this.magnetView);
                } else {
                    FloatingMagnetView.moveToLeft(this.magnetView);
                }
                break;
            case 2:
                mostRight = (int) event.getRawX();
                touchSlop = (int) event.getRawY();
                FloatingMagnetView.setBallX(this.magnetView, mostRight - FloatingMagnetView.getBallLayout(this.magnetView).getWidth() / 2);
                FloatingMagnetView.setBallY(this.magnetView, touchSlop - FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2);
                if (touchSlop < FloatingMagnetView.getBallLayout(this.magnetView).getHeight() / 2) {
                    FloatingMagnetView.setBallY(this.magnetView, 0);
                }

                if (touchSlop > DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight()) {
                    FloatingMagnetView.setBallY(this.magnetView, DeviceUtils.getScreenHeight() - FloatingMagnetView.getBallLayout(this.magnetView).getHeight());
                }

                FloatingMagnetView.getBallLayout(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView));
                FloatingMagnetView.getBallLayout(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView));
                FloatingMagnetView.getLeftTipView(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView) - FloatingMagnetView.getLeftTipView(this.magnetView).getWidth() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                FloatingMagnetView.getLeftTipView(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView) - FloatingMagnetView.getLeftTipView(this.magnetView).getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                FloatingMagnetView.getRightTipView(this.magnetView).setX(FloatingMagnetView.getBallX(this.magnetView) + FloatingMagnetView.getBallLayout(this.magnetView).getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                FloatingMagnetView.getRightTipView(this.magnetView).setY(FloatingMagnetView.getBallY(this.magnetView) - FloatingMagnetView.getRightTipView(this.magnetView).getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                break;
            default:
                break;
        }

        return true;
    }

    private MagnetTouchListener(FloatingMagnetView view) {
        this.magnetView = view;
    }
}
