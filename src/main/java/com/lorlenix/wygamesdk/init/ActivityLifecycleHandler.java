/*
 * Keeps the SDK's floating ball and overlay views in step with whichever activity is in front. On
 * each resume it first shows the ball when InitUtil.isShowFloatBall is set. It then attaches the
 * four overlay singletons to the activity unless that activity is InitActivity. Finally it hides
 * the ball again when the activity is missing from InitUtil's whitelist or present in its
 * blacklist; because showing comes first, both lists override it. When an activity stops and the
 * app is no longer in the foreground, the ball is hidden.
 */
package com.lorlenix.wygamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlenix.wygamesdk.ball.FloatingView;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameView;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameView;
import com.lorlenix.wygamesdk.utils.Utils;

/**
 * @Description 捕捉生命周期
 */
class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * 注册本监听的InitUtil，提供白名单和黑名单
     */
    final InitUtil initUtil;

    /**
     * The lists are read from this InitUtil on every resume, so later changes to them apply to the
     * next resumed activity.
     */
    ActivityLifecycleHandler(InitUtil initUtil) {
        this.initUtil = initUtil;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        //显示SDK浮球
        if (InitUtil.isShowFloatBall) {
            WyGameHandler.showFloatBall();
        }

        //获取当前activity的类名
        String activityName = activity.getClass().getName();

        //不在InitActivity内attach
        if (!activityName.equals("com.lorlenix.wygamesdk.init.InitActivity")) {
            // Matching is by exact class name, so a subclass of InitActivity still gets the
            // overlays.
            FloatingView.get().attach(activity);
            TestFrameView.get().attach(activity);
            MarqueeFrameView.get().attach(activity);
            PopupFrameView.get().attach(activity);
        }

        //不在白名单Activity内时,隐藏浮球
        boolean isInWhiteList = false;
        // An empty whitelist hides the ball in every activity.
        for (String name : initUtil.mAllActivities) {
            if (activityName.equals(name)) {
                isInWhiteList = true;
                break;
            }
        }
        if (!isInWhiteList) {
            WyGameHandler.hideFloatBall();
        }

        //在进入黑名单Activity时,隐藏浮球
        for (String hiddenName : initUtil.mHideFloatBallActivities) {
            // Checked after the whitelist, so a name in both lists ends up hidden.
            if (activityName.equals(hiddenName)) {
                WyGameHandler.hideFloatBall();
                break;
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Takes effect when the last visible activity stops and the app leaves the foreground.
        if (!Utils.isAppForeground()) {
            //在后台
            WyGameHandler.hideFloatBall();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
