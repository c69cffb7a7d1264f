/*
 * Draws a draggable floating ball that snaps to the nearer side of the screen, shrinks to a
 * half-hidden icon after a delay, and opens a shared sidebar when tapped. A touch listener on the
 * inner layout handles dragging, tap detection and snapping. moveToLeft and moveToRight record the
 * side and restart the hide timer, whose task calls hideToLeft or hideToRight on the UI thread
 * unless a notification is showing. The notification methods restore the full icon, show a red dot
 * or a text label on the side away from the edge, and hold off auto-hide until a "hide" action
 * arrives. Ball position, touch-down coordinates and the side flag are shared by all these paths
 * and are exposed to other classes in the package through static accessors.
 */
package com.lorlenix.wygamesdk.ball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮球整体布局
 */

public class FloatingMagnetView extends FrameLayout {

    /**
     * Debounce flag for taps. dealClickEvent clears it and a delayed runnable sets it again, so
     * taps in between do nothing.
     */
    private boolean mCanClick = true;
    /**
     * Decides which hide method the timer calls, which red dot and text label are used (the ones
     * facing away from the edge), and how onConfigurationChanged repositions the ball.
     */
    private boolean mIsLocatedOnLeft = true;

    private RelativeLayout mLinearLy;
    private ImageView mIcon, rightRedView, leftRedView;
    private TextView mTextViewLeft, mTextViewRight;
    Bitmap floatBallBitmap = null;
    /**
     * Both hide methods read this to choose the size of the hidden ball: a non-empty bitmap
     * selects the "other" hide dimensions, and null or zero-size selects the default hide
     * dimensions.
     */
    Bitmap leftBallBitmap = null;
    Bitmap rightBallBitmap = null;
    /**
     * While true, the hide timer's task does nothing, so a ball showing a red dot or message stays
     * fully visible. Only a "hide" action or a tap after "show_once" clears it.
     */
    private boolean isReceiveNotification = false;//是否处于接受消息界面

    private boolean isSetComplete = true;
    /**
     * Stays empty until setNotificationImWithRedView gets a non-empty action. The touch listener
     * compares it with "show_once" to clear the dot on a tap.
     */
    private String redDotAction = "";

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before the (Context, Activity) constructor has inflated the layout, so the hide
        // task only touches views once its delay has passed and the views exist.
        init();

    }

    /**
     * These are static, so one sidebar and one activity are shared by every instance. Each new
     * ball and each FloatingView.attach overwrites mActivity.
     */
    private static FloatBallSidebarFrameLayout sFloatBallSidebar;
    static Activity mActivity;


    @SuppressLint("ClickableViewAccessibility")
    public FloatingMagnetView(Context context, Activity activity) {
        // Goes through the three-argument constructor and then the AttributeSet one, which calls
        // init(). The hide timer is therefore already running when the layout is inflated below.
        this(context, activity, null);
        mActivity = activity;

        inflate(context, Utils.getIdentifier("wy_floating_view", "layout"), this);
        mLinearLy = findViewById(Utils.getIdentifier("float_menu_main_ll", "id"));
        mIcon = findViewById(Utils.getIdentifier("floating_icon_iv", "id"));
        leftRedView = findViewById(Utils.getIdentifier("wy_read_left_view", "id"));
        rightRedView = findViewById(Utils.getIdentifier("wy_read_right_view", "id"));

        // A configured red-dot image is loaded by URL into both dots, sized from the image.
        // Otherwise both dots fall back to the bundled drawable.
        if (!TextUtils.isEmpty(AppConfig.sFloatRedDotImageUrl)) {
            //动态获取图片的大小，依据图片进行调整
            ImgUtils.glideGetSizeLoadRedDotImgUrl(AppConfig.sFloatRedDotImageUrl, leftRedView);
            ImgUtils.glideGetSizeLoadRedDotImgUrl(AppConfig.sFloatRedDotImageUrl, rightRedView);
        } else {
            leftRedView.setBackgroundResource(Utils.getIdentifier("wy_rad_tip", "drawable"));
            rightRedView.setBackgroundResource(Utils.getIdentifier("wy_rad_tip", "drawable"));
        }
        mTextViewLeft = findViewById(Utils.getIdentifier("float_menu_left_tv", "id"));
        mTextViewRight = findViewById(Utils.getIdentifier("float_menu_right_tv", "id"));

        // Uses the configured URL first and the saved preference second. The whale drawable is
        // used when both are empty.
        String sFloatImageUrl = getImgUrl("sFloatImageUrl", AppConfig.sFloatImageUrl);

        if (!TextUtils.isEmpty(sFloatImageUrl)) {
            ImgUtils.glideLoadImgUrl(sFloatImageUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
        }

        // Touches are handled on the inner layout, not on this frame, so only the ball itself
        // reacts.
        mLinearLy.setOnTouchListener(new OnTouchListenerImpl());

    }

    public FloatingMagnetView(Context context, Activity activity, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mIsLocatedOnLeft = true;
        schedulerHideTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches on the transparent area around the ball fall through to
        // whatever lies beneath this frame.
        return false;
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN. ACTION_UP compares against them to tell a
     * tap from a drag.
     */
    private int mDownRawX;
    private int mDownRawY;
    /**
     * Last computed ball position. ACTION_DOWN updates it without applying it, so a tap snaps from
     * the centered-under-finger position rather than from where the ball was drawn.
     */
    private int mSetX;
    private int mSetY;
    private Timer mHideTimer;


    /**
     * Each call cancels the pending hide and starts a new Timer, so the ball hides once, the delay
     * after the last call. ACTION_DOWN cancels it.
     */
    public void schedulerHideTimer() {
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
        // A cancelled java.util.Timer cannot schedule again, so a fresh one is made each time. Its
        // task runs on a background thread and posts to the view so the hide runs on the UI
        // thread.
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isReceiveNotification) {
                            if (mIsLocatedOnLeft) {
                                hideToLeft();
                            } else {
                                hideToRight();
                            }
                        }
                    }
                });
            }
        }, Utils.getInt(Utils.getIdentifier("hide_float_ball_delay", "integer")));
    }

    private void moveToLeft() {
        mIsLocatedOnLeft = true;
        // Pins the ball to x = 0, then places the right dot at the ball's right edge, pulled
        // inward by the configured X offset.
        mSetX = 0;
        mLinearLy.setX(mSetX);
        rightRedView.setX(mSetX + mLinearLy.getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
        schedulerHideTimer();
        // A visible dot moves to the side facing into the screen. An invisible dot stays hidden on
        // both sides.
        if (leftRedView.getVisibility() == View.VISIBLE) {
            leftRedView.setVisibility(View.INVISIBLE);
            rightRedView.setVisibility(View.VISIBLE);
        }
    }

    private void moveToRight() {
        mIsLocatedOnLeft = false;

        // Example: screen width 1080 and ball width 120 give x = 960, so the right edge touches
        // the screen edge. getWidth() here is the width from the last layout pass.
        mSetX = DeviceUtils.getScreenWidth() - mLinearLy.getWidth();
        mLinearLy.setX(mSetX);
        // Puts the left dot just outside the ball's left edge (x minus the dot's width), shifted
        // back toward the ball by the configured offset.
        leftRedView.setX(mSetX - leftRedView.getWidth() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
        schedulerHideTimer();
        if (rightRedView.getVisibility() == View.VISIBLE) {
            rightRedView.setVisibility(View.INVISIBLE);
            leftRedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 左边放半个头像，向左隐藏
     */
    private void hideToLeft() {

        // Swaps in the half-hidden left image before shrinking the layout. The text label on the
        // right is hidden, because a label would otherwise still widen the ball.
        String sFloatHideLeftImageUrl = getImgUrl("sFloatHideLeftImageUrl", AppConfig.sFloatHideLeftImageUrl);
        if (!TextUtils.isEmpty(sFloatHideLeftImageUrl)) {
            ImgUtils.glideLoadImgUrl(sFloatHideLeftImageUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_hide_left", "drawable"));
        }
        ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();

        if (leftBallBitmap != null && leftBallBitmap.getWidth() > 0 && leftBallBitmap.getHeight() > 0) {
            params.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_other_width", "dimen"));
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_other_height", "dimen"));
        } else {
            params.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_width", "dimen"));
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_height", "dimen"));
        }
        mLinearLy.setLayoutParams(params);
        // x = 0 keeps the shrunken ball flush with the left edge. The Y position from the last
        // drag is kept.
        mSetX = 0;
        mLinearLy.setX(mSetX);
        if (mTextViewRight.getVisibility() == View.VISIBLE) {
            mTextViewRight.setVisibility(View.GONE);
        }
    }

    /**
     * 右边放半个头像，向右隐藏
     */
    private void hideToRight() {
        String sFloatHideRightImageUrl = getImgUrl("sFloatHideRightImageUrl", AppConfig.sFloatHideRightImageUrl);
        if (!TextUtils.isEmpty(sFloatHideRightImageUrl)) {
            ImgUtils.glideLoadImgUrl(sFloatHideRightImageUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_hide_right", "drawable"));
        }

        ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();

        // Size is chosen from leftBallBitmap here as well, so both sides always shrink to the same
        // dimensions.
        if (leftBallBitmap != null && leftBallBitmap.getWidth() > 0 && leftBallBitmap.getHeight() > 0) {
            params.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_other_width", "dimen"));
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_other_height", "dimen"));
        } else {
            params.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_width", "dimen"));
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_height", "dimen"));
        }
        mLinearLy.setLayoutParams(params);
        // Uses params.width rather than getWidth(), because the new layout params are not measured
        // until the next layout pass. Example: root width 1080 and hide width 60 give x = 1020.
        mSetX = getRootView().getWidth() - params.width;
        mLinearLy.setX(mSetX);
        if (mTextViewLeft.getVisibility() == View.VISIBLE) {
            mTextViewLeft.setVisibility(View.GONE);
        }
    }

    protected void dealClickEvent() {
        // Any popup is removed on every tap, even one that arrives during the debounce window and
        // does not open the sidebar.
        WyGameHandler.removePopup(false);
        if (mCanClick) {
            initFloatBallSidebar("");
            mCanClick = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCanClick = true;
                }
            }, Utils.getInt(Utils.getIdentifier("click_again_delay_duration", "integer")));
        }
    }

    /**
     * Prefers the static mActivity and falls back to WyGameHandler.mainActivity. With neither
     * available it only shows an error toast. A non-empty openUrl is stored for the sidebar, and
     * an existing sidebar just reloads its web view instead of being recreated.
     */
    public static void initFloatBallSidebar(String openUrl) {
        if (mActivity != null) {
            if (!TextUtils.isEmpty(openUrl)) {
                FloatBallSidebarFrameLayout.mqttOpenUrl = openUrl;
                if (sFloatBallSidebar != null) {
                    sFloatBallSidebar.refreshWebView();
                    return;
                }
            }
            // The previous sidebar reference is dropped without calling onRemove on it before a
            // new one is fetched from FloatBallSidebarFrameLayout.get().
            if (sFloatBallSidebar != null)
                sFloatBallSidebar = null;
            sFloatBallSidebar = FloatBallSidebarFrameLayout.get();
            if (sFloatBallSidebar != null) {
                // Showing the sidebar hides the ball and records that in InitUtil.isShowFloatBall.
                // The sidebar and the ball are kept mutually exclusive.
                sFloatBallSidebar.showFloatBallDialog(mActivity);
                InitUtil.isShowFloatBall = false;
                WyGameHandler.hideFloatBall();
            } else {
                ToastUtils.showShort("创建个人中心失败，请退出游戏重新进入后再试！");
            }
        } else if (WyGameHandler.mainActivity != null) {
            // Same steps as the branch above, with WyGameHandler.mainActivity as the host
            // activity.
            if (!TextUtils.isEmpty(openUrl)) {
                FloatBallSidebarFrameLayout.mqttOpenUrl = openUrl;
                if (sFloatBallSidebar != null) {
                    sFloatBallSidebar.refreshWebView();
                    return;
                }
            }
            if (sFloatBallSidebar != null)
                sFloatBallSidebar = null;
            sFloatBallSidebar = FloatBallSidebarFrameLayout.get();
            if (sFloatBallSidebar != null) {
                sFloatBallSidebar.showFloatBallDialog(WyGameHandler.mainActivity);
                InitUtil.isShowFloatBall = false;
                WyGameHandler.hideFloatBall();
            } else {
                ToastUtils.showShort("创建个人中心失败，请退出游戏重新进入后再试！");
            }
        } else {
            ToastUtils.showShort("无法创建个人中心，请退出游戏重新进入后再试！");
        }
    }

    /**
     * Has no effect until initFloatBallSidebar has created a sidebar. It only toggles visibility,
     * so the web view state is kept.
     */
    public static void showFloatBallSidebar() {
        //关于通过接口来控制人的显示和隐藏，这里必须判断是否创建了对象
        if (sFloatBallSidebar != null) {
            //只需要控制另一个布局这里不需要进行移除处理的
            sFloatBallSidebar.setVisibility(true);
            InitUtil.isShowFloatBall = false;
            WyGameHandler.hideFloatBall();
        }
    }

    /**
     * Mirror of showFloatBallSidebar: the sidebar is hidden, the ball is shown again, and the flag
     * is set back to true.
     */
    public static void hideFloatBallSidebar() {
        if (sFloatBallSidebar != null) {
            //只需要控制另一个布局这里不需要进行移除处理的
            sFloatBallSidebar.setVisibility(false);

            InitUtil.isShowFloatBall = true;
            WyGameHandler.showFloatBall();
        }
    }

    /**
     * Unlike hide, this calls the sidebar's onRemove and drops the static reference, so the next
     * tap builds a new sidebar through initFloatBallSidebar.
     */
    public static void removeFloatBallSidebar() {
        if (sFloatBallSidebar != null) {
            sFloatBallSidebar.onRemove();
            sFloatBallSidebar = null;

            InitUtil.isShowFloatBall = true;
            WyGameHandler.showFloatBall();
        }
    }


    public void onRemove() {
    }

    /**
     * An empty action is not stored, so redDotAction keeps its previous value. The receiving flag
     * is still set, which blocks auto-hide. Actions other than "show", "show_once" and "hide"
     * leave the ball pinned with no dot change.
     */
    public void setNotificationImWithRedView(String action) {
        if (!TextUtils.isEmpty(action)) {
            redDotAction = action;
        }
        isReceiveNotification = true;
        isSetComplete = false;
        if (action.equals("show") || action.equals("show_once")) {
            // The full icon is restored in case the ball was in its half-hidden state when the
            // notification came in.
            String sFloatImageUrl = getImgUrl("sFloatImageUrl", AppConfig.sFloatImageUrl);

            if (!TextUtils.isEmpty(sFloatImageUrl)) {
                ImgUtils.glideLoadImgUrl(sFloatImageUrl, mIcon);
            } else {
                mIcon.setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
            }
            if (mIsLocatedOnLeft) {
                // The dot is positioned only when it is currently INVISIBLE. A dot that is already
                // showing keeps its place.
                if (rightRedView.getVisibility() == View.INVISIBLE) {
                    float x = mLinearLy.getX();
                    float y = mLinearLy.getY();
                    // The dot sits above the ball's top-right corner: x = ball x + ball width −
                    // offsetX, y = ball y − dot height + offsetY. Example: ball at (0, 500), width
                    // 120, dot 30 px, offsets 10 px gives a dot at (110, 480).
                    rightRedView.setX(mLinearLy.getWidth() + x - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                    rightRedView.setY(y - rightRedView.getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                    rightRedView.setVisibility(View.VISIBLE);

                }
            } else {
                if (leftRedView.getVisibility() == View.INVISIBLE) {
                    float x = mLinearLy.getX();
                    float y = mLinearLy.getY();
                    leftRedView.setX(x - leftRedView.getWidth() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                    leftRedView.setY(y - leftRedView.getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
                    leftRedView.setVisibility(View.VISIBLE);
                }
            }
        } else if (action.equals("hide")) {
            // "hide" releases the notification hold and restarts the timer, so the ball shrinks to
            // its edge one delay later.
            isReceiveNotification = false;
            schedulerHideTimer();
            if (mIsLocatedOnLeft) {
                if (rightRedView.getVisibility() == View.VISIBLE) {
                    rightRedView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (leftRedView.getVisibility() == View.VISIBLE) {
                    leftRedView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Widens the ball to fit the message text on the side away from the edge. It sets the
     * receiving flag, so the ball stays expanded until a touch or a "hide" red-dot action.
     */
    public void setNotificationImWithMessage(String message) {

        ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
        isReceiveNotification = true;
        isSetComplete = false;
        String sFloatImageUrl = getImgUrl("sFloatImageUrl", AppConfig.sFloatImageUrl);

        if (!TextUtils.isEmpty(sFloatImageUrl)) {
            ImgUtils.glideLoadImgUrl(sFloatImageUrl, mIcon);
        } else {
            mIcon.setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
        }

        if (mIsLocatedOnLeft) {
            mTextViewRight.setText(message);
            // UNSPECIFIED specs measure the text at its natural width, independent of the current
            // layout size.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mTextViewRight.measure(w, h);
            mIcon.measure(w, h);
            int xIconWidth = DeviceUtils.dip2px(50);

            // Width = text width + 50dp for the icon + 10dp padding. Example: at density 3, a 210
            // px text gives 210 + 150 + 30 = 390 px. On the left side x is unchanged, so the ball
            // grows rightward.
            params.width = mTextViewRight.getMeasuredWidth() + xIconWidth + DeviceUtils.dip2px(10);
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_height", "dimen"));
            mLinearLy.setLayoutParams(params);
            if (mTextViewRight.getVisibility() == View.GONE) {
                mTextViewRight.setVisibility(View.VISIBLE);
            }
        } else {
            mTextViewLeft.setText(message);
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mTextViewLeft.measure(w, h);
            mIcon.measure(w, h);
            int xIconWidth = DeviceUtils.dip2px(50);
            params.width = mTextViewLeft.getMeasuredWidth() + xIconWidth + DeviceUtils.dip2px(10);
            params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_height", "dimen"));
            mLinearLy.setLayoutParams(params);
            // On the right side the ball is shifted left so its right edge stays at the root
            // width, which is why the new width is taken from params.
            mSetX = getRootView().getWidth() - params.width;
            mLinearLy.setX(mSetX);
            // getWidth() still returns the width before this relayout, so the left dot is placed
            // relative to the old size.
            leftRedView.setX(mSetX - (mLinearLy.getWidth() / 2) + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
            rightRedView.setX(getRootView().getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
            if (mTextViewLeft.getVisibility() == View.GONE) {
                mTextViewLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the config value when it is non-empty, otherwise the preference saved under key,
     * otherwise an empty string. Callers treat an empty result as "use the bundled drawable".
     */
    private String getImgUrl(String key, String baseUrl) {
        String imgUrl = "";
        if (!TextUtils.isEmpty(baseUrl)) {
            imgUrl = baseUrl;
        } else if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString(key))) {
            imgUrl = SharedPrefUtils.getInstance().getString(key);
        }
        return imgUrl;
    }

    private class OnTouchListenerImpl implements OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any touch resets the ball to its full-size normal state: normal icon, both
                    // labels gone, normal dimensions. A half-hidden or expanded ball grows back
                    // before it is dragged.
                    mDownRawX = (int) event.getRawX();
                    mDownRawY = (int) event.getRawY();

                    //动态和静态图标变换
                    String sFloatImageUrl = getImgUrl("sFloatImageUrl", AppConfig.sFloatImageUrl);

                    if (!TextUtils.isEmpty(sFloatImageUrl)) {
                        ImgUtils.glideLoadImgUrl(sFloatImageUrl, mIcon);
                    } else {
                        mIcon.setImageResource(Utils.getIdentifier("wy_iv_float_whale", "drawable"));
                    }

                    if (mTextViewLeft.getVisibility() == View.VISIBLE) {
                        mTextViewLeft.setVisibility(View.GONE);
                    }
                    if (mTextViewRight.getVisibility() == View.VISIBLE) {
                        mTextViewRight.setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams params = mLinearLy.getLayoutParams();
                    params.width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_width", "dimen"));
                    params.height = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_height", "dimen"));
                    mLinearLy.setLayoutParams(params);


                    // Centers the ball under the finger. The layout width and height here still
                    // come from the last layout pass, not from the params just set.
                    mSetX = mDownRawX - mLinearLy.getWidth() / 2;   //动画view的起始位置X
                    mSetY = mDownRawY - mLinearLy.getHeight() / 2;  //动画view的起始位置Y

                    // Vertical clamp. A finger within half a ball height of the top pins the ball
                    // at y = 0, and one within a full ball height of the bottom pins it at screen
                    // height minus ball height.
                    if (mDownRawY < mLinearLy.getHeight() / 2) {
                        mSetY = 0;
                    }
                    if (mDownRawY > DeviceUtils.getScreenHeight() - mLinearLy.getHeight()) {
                        mSetY = DeviceUtils.getScreenHeight() - mLinearLy.getHeight();
                    }

                    // Stops the pending hide so the ball cannot shrink while it is being held or
                    // dragged. moveToLeft and moveToRight restart the timer on release.
                    mHideTimer.cancel();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mMoveRawX = (int) event.getRawX();
                    int mMoveRawY = (int) event.getRawY();

                    // X is not clamped while dragging, so the ball can be dragged partly off
                    // either side until ACTION_UP snaps it back.
                    mSetX = mMoveRawX - mLinearLy.getWidth() / 2;   //动画view的起始位置X
                    mSetY = mMoveRawY - mLinearLy.getHeight() / 2;  //动画view的起始位置Y

                    if (mMoveRawY < mLinearLy.getHeight() / 2) {
                        mSetY = 0;
                    }
                    if (mMoveRawY > DeviceUtils.getScreenHeight() - mLinearLy.getHeight()) {
                        mSetY = DeviceUtils.getScreenHeight() - mLinearLy.getHeight();
                    }
                    mLinearLy.setX(mSetX);
                    mLinearLy.setY(mSetY);

                    // Both dots follow the ball during a drag, whichever of them is visible, using
                    // the same corner formulas as moveToLeft, moveToRight and
                    // setNotificationImWithRedView.
                    leftRedView.setX(mSetX - leftRedView.getWidth() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                    leftRedView.setY(mSetY - leftRedView.getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));

                    rightRedView.setX(mSetX + mLinearLy.getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
                    rightRedView.setY(mSetY - rightRedView.getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));

                    break;
                case MotionEvent.ACTION_UP:
                    int mUpRawX = (int) event.getRawX();
                    int mUpRawY = (int) event.getRawY();
                    // A tap requires the finger to end within the system touch slop of the down
                    // point on both axes. Any larger movement counts as a drag and opens nothing.
                    if (Math.abs(mUpRawX - mDownRawX) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()
                            && Math.abs(mUpRawY - mDownRawY) < ViewConfiguration.get(Utils.getContext()).getScaledTouchSlop()) {
                        dealClickEvent();
                        //如果show_once了，点击后跟为hide一致
                        if (redDotAction.equals("show_once")) {
                            isReceiveNotification = false;
                            schedulerHideTimer();
                            if (leftRedView.getVisibility() == View.VISIBLE) {
                                leftRedView.setVisibility(View.INVISIBLE);
                            }
                            if (rightRedView.getVisibility() == View.VISIBLE) {
                                rightRedView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // The ball snaps by its center. Example: screen width 1080, ball width 120 and
                    // mSetX 500 give a center of 560, which is above 540, so it goes right. Taps
                    // also snap here.
                    int centerX = mSetX + mLinearLy.getWidth() / 2;
                    if (centerX > DeviceUtils.getScreenWidth() / 2) {
                        moveToRight();
                    } else {
                        moveToLeft();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape, while the sidebar's back handling is off, a left-side ball moves so its
        // bottom edge sits at mid-height. Example: real height 1080 and ball height 120 give y =
        // 420.
        if (!FloatBallSidebarFrameLayout.isBackEnable
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mIsLocatedOnLeft) {
                mSetY = (DeviceUtils.getScreenHeightReal() / 2) - mLinearLy.getHeight();
                mLinearLy.setY(mSetY);

                rightRedView.setY(mSetY - rightRedView.getHeight() + DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetY));
            }
        }

        // A right-side ball is re-pinned to the new real screen width after rotation, and its left
        // dot moves with it. The Y position is not changed on this path.
        if (!mIsLocatedOnLeft) {
            mLinearLy.setX(DeviceUtils.getScreenWidthReal() - mLinearLy.getWidth());
            leftRedView.setX(DeviceUtils.getScreenWidthReal() - mLinearLy.getWidth() - DeviceUtils.dip2px(AppConfig.sFloatRedDotOffsetX));
        }
    }

    // 供 MagnetTouchListener、MagnetTaskRunner、MagnetAutoHideRunnable 使用
    static int getDownX(FloatingMagnetView v) {
        return v.mDownRawX;
    }

    static void setDownX(FloatingMagnetView v, int x) {
        v.mDownRawX = x;
    }

    static int getDownY(FloatingMagnetView v) {
        return v.mDownRawY;
    }

    static void setDownY(FloatingMagnetView v, int y) {
        v.mDownRawY = y;
    }

    static int getBallX(FloatingMagnetView v) {
        return v.mSetX;
    }

    static void setBallX(FloatingMagnetView v, int x) {
        v.mSetX = x;
    }

    static int getBallY(FloatingMagnetView v) {
        return v.mSetY;
    }

    static void setBallY(FloatingMagnetView v, int y) {
        v.mSetY = y;
    }

    static RelativeLayout getBallLayout(FloatingMagnetView v) {
        return v.mLinearLy;
    }

    static ImageView getBallImageView(FloatingMagnetView v) {
        return v.mIcon;
    }

    static TextView getLeftTextView(FloatingMagnetView v) {
        return v.mTextViewLeft;
    }

    static TextView getRightTextView(FloatingMagnetView v) {
        return v.mTextViewRight;
    }

    static ImageView getLeftRedView(FloatingMagnetView v) {
        return v.leftRedView;
    }

    static ImageView getRightRedView(FloatingMagnetView v) {
        return v.rightRedView;
    }

    /**
     * Returns the current timer. It may already be cancelled, because each schedulerHideTimer call
     * replaces it and ACTION_DOWN cancels it.
     */
    static Timer getTimer(FloatingMagnetView v) {
        return v.mHideTimer;
    }

    static String getRedDotAction(FloatingMagnetView v) {
        return v.redDotAction;
    }

    static void setReceiveNotification(FloatingMagnetView v, boolean isReceive) {
        v.isReceiveNotification = isReceive;
    }

    static boolean isReceiveNotification(FloatingMagnetView v) {
        return v.isReceiveNotification;
    }

    static boolean isAtRight(FloatingMagnetView v) {
        return !v.mIsLocatedOnLeft;
    }

    /**
     * Sets the debounce flag directly, without the delayed re-enable that dealClickEvent
     * schedules.
     */
    static void setCanClick(FloatingMagnetView v, boolean canClick) {
        v.mCanClick = canClick;
    }

    static String getImgUrl(FloatingMagnetView v, String key, String baseUrl) {
        return v.getImgUrl(key, baseUrl);
    }

    /**
     * Delegates to the private snap and hide methods, so callers get the same timer restart and
     * dot swapping as a finger release or timer expiry.
     */
    static void moveToLeft(FloatingMagnetView v) {
        v.moveToLeft();
    }

    static void moveToRight(FloatingMagnetView v) {
        v.moveToRight();
    }

    static void hideToLeft(FloatingMagnetView v) {
        v.hideToLeft();
    }

    static void hideToRight(FloatingMagnetView v) {
        v.hideToRight();
    }
}
