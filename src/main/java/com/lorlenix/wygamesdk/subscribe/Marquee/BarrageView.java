/*
 * Draws a horizontal band and scrolls one message across it. A self-reposting Runnable derives the
 * text position from elapsed uptime rather than from counting frames. initParam parses the string
 * parameters into paints, speed and repeat count. It then starts scrolling at once if the view has
 * a width; otherwise onSizeChanged starts it once layout supplies one. The tick, onDraw and
 * onTouchEvent all read mTextX, mBandTop and mBandHeight, so the band geometry must be set before
 * drawing or touch tests mean anything. mStarted stops a later size change from restarting a
 * scroll, and hiding the window stops the tick.
 */
package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.L;

/**
 * 跑马灯View：在一条横带上滚动显示推送的消息。
 * speed    每秒移动的 dp 数，默认 100
 * count    滚动次数，默认 1
 * location 横带位置 top / center(middle) / bottom，或 0-100 表示距顶部的百分比，默认 top
 * direction left 从右向左(默认) / right 从左向右
 * textColor / bgColor 颜色(#RRGGBB 或 #AARRGGBB)，alpha 背景透明度 0-255，textSize 字号(sp)
 * 滚动结束后隐藏自己并通过 WyGameHandler.removeMarqee(false) 移除。
 * 只有横带区域响应触摸，其余区域的触摸交给下面的游戏界面。
 */
public class BarrageView extends View {

    public interface OnClickActionListener {
        void onClick(String actionName);
    }

    /**
     * Used when speed is missing, not numeric, or not positive; it is converted to pixels per
     * second before use.
     */
    private static final int DEFAULT_SPEED_DP = 100;
    private static final float DEFAULT_TEXT_SIZE_SP = 15;
    private static final int BAND_PADDING_DP = 6;
    /**
     * Milliseconds between ticks, about 60 redraws per second; the position comes from the clock,
     * so a late tick does not slow the text.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint();

    private String mMessage = "";
    private float mSpeed;           //px 每秒
    private int mCount = 1;
    private String mLocation = "";
    private boolean mToRight = false;
    /**
     * Left x of the text, rewritten by every tick; it starts fully off one edge.
     */
    private float mTextX;
    private float mBandTop;
    private float mBandHeight;

    private boolean mIsClickEnable = false;
    /**
     * mStarted stays true after the scroll ends, so onSizeChanged never restarts it. mRunning is
     * the flag the tick checks to keep going.
     */
    private boolean mStarted = false;
    private boolean mRunning = false;
    private long mStartTime;
    /**
     * Milliseconds for one full pass, from fully off one edge to fully off the other; it is always
     * at least 1.
     */
    private long mPassDuration;
    private float mTextWidth;
    private OnClickActionListener mOnClickActionListener;

    /**
     * 按经过的时间计算文字位置(不受系统动画缩放设置影响)，滚完 count 次后结束
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting is what ends the loop, even if a tick was already
            // queued.
            if (!mRunning) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            // Example: with a pass of 4000 ms and a count of 2, the band disappears once 8000 ms
            // have elapsed.
            if (elapsed >= mPassDuration * mCount) {
                //滚动完成，移除跑马灯
                mRunning = false;
                setVisibility(GONE);
                WyGameHandler.removeMarqee(false);
                return;
            }
            // Progress wraps every pass. Example: 6000 ms elapsed with a 4000 ms pass gives
            // 2000/4000 = 0.5.
            float progress = (elapsed % mPassDuration) / (float) mPassDuration;
            // The text must travel the view width plus its own width, so it both enters and leaves
            // completely out of view.
            float distance = getWidth() + mTextWidth;
            // Example for leftward movement: width 1000, text 200, progress 0.5 gives 1000 - 0.5 *
            // 1200 = 400; rightward gives -200 + 600 = 400.
            mTextX = mToRight ? -mTextWidth + progress * distance : getWidth() - progress * distance;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.WHITE);
        mBgPaint.setColor(Color.argb(128, 0, 0, 0));
    }

    /**
     * 设置参数并在有宽度后开始滚动
     */
    public void initParam(boolean isClickEnable, String speed, String count, String location, String direction,
                          String textColor, String bgColor, String alpha, String textSize, String message) {
        mIsClickEnable = isClickEnable;
        // A null message becomes "", which onDraw skips and which onSizeChanged will not start.
        mMessage = message == null ? "" : message;
        setContentDescription(mMessage);

        float speedDp = parseFloat(speed, DEFAULT_SPEED_DP);
        // Speed is given in dp per second and stored in px per second, so the apparent speed is
        // the same across screen densities.
        mSpeed = dp(speedDp > 0 ? speedDp : DEFAULT_SPEED_DP);
        // The count is parsed as a float and truncated, so "2.7" gives 2; zero, negative or
        // unparsable values give 1.
        int countValue = (int) parseFloat(count, 1);
        mCount = countValue > 0 ? countValue : 1;
        mLocation = location == null ? "" : location;
        // Anything other than "right", in any case and including null, scrolls from right to left.
        mToRight = "right".equalsIgnoreCase(direction);

        if (!TextUtils.isEmpty(textColor)) {
            // An unparsable color falls back to white, whatever color was set before.
            mTextPaint.setColor(parseColor(textColor, Color.WHITE));
        }
        float size = parseFloat(textSize, DEFAULT_TEXT_SIZE_SP);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                size > 0 ? size : DEFAULT_TEXT_SIZE_SP, getResources().getDisplayMetrics()));

        // Without a usable bgColor, the paint keeps its current color, which starts as
        // half-transparent black.
        int bg = TextUtils.isEmpty(bgColor) ? mBgPaint.getColor() : parseColor(bgColor, mBgPaint.getColor());
        if (!TextUtils.isEmpty(alpha)) {
            // Alpha replaces only the alpha channel and is clamped, so "300" gives 255 and "-5"
            // gives 0; an unparsable value keeps the color's own alpha.
            int a = (int) parseFloat(alpha, Color.alpha(bg));
            a = Math.max(0, Math.min(255, a));
            bg = Color.argb(a, Color.red(bg), Color.green(bg), Color.blue(bg));
        }
        mBgPaint.setColor(bg);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The band height is the text height from ascent to descent plus the padding above and
        // below.
        mBandHeight = fm.descent - fm.ascent + 2 * dp(BAND_PADDING_DP);
        setVisibility(VISIBLE);
        // If the view is already laid out, scrolling starts now; otherwise the layout request
        // leads to onSizeChanged, which starts it.
        if (getWidth() > 0) {
            startScroll();
        } else {
            requestLayout();
        }
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mOnClickActionListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The band position depends on the view height, so it is recomputed on every resize.
        updateBandTop();
        if (w > 0 && !mStarted && !TextUtils.isEmpty(mMessage)) {
            startScroll();
        }
    }

    private void updateBandTop() {
        // The free space is clamped at 0, so a band taller than the view pins to the top.
        float free = Math.max(0, getHeight() - mBandHeight);
        if ("bottom".equalsIgnoreCase(mLocation)) {
            mBandTop = free;
        } else if ("center".equalsIgnoreCase(mLocation) || "middle".equalsIgnoreCase(mLocation)) {
            mBandTop = free / 2;
        } else if (!TextUtils.isEmpty(mLocation) && !"top".equalsIgnoreCase(mLocation)) {
            float percent = Math.max(0, Math.min(100, parseFloat(mLocation, 0)));
            mBandTop = free * percent / 100;
        } else {
            mBandTop = 0;
        }
    }

    private void startScroll() {
        // Pending ticks are cleared first, so repeated starts never run two loops at once.
        removeCallbacks(mTick);
        updateBandTop();
        mTextWidth = mTextPaint.measureText(mMessage);
        mTextX = mToRight ? -mTextWidth : getWidth();
        // Example: width 1000 px, text 200 px, speed 300 px/s gives 1200 / 300 * 1000 = 4000 ms.
        // The floor of 1 ms keeps the tick's modulo and division away from zero.
        mPassDuration = Math.max(1, (long) ((getWidth() + mTextWidth) / mSpeed * 1000));
        mStartTime = SystemClock.uptimeMillis();
        mStarted = true;
        mRunning = true;
        post(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mMessage)) {
            return;
        }
        // The band always spans the full width; only its vertical position and height vary.
        canvas.drawRect(0, mBandTop, getWidth(), mBandTop + mBandHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting it places the text's top one padding below the band's
        // top.
        canvas.drawText(mMessage, mTextX, mBandTop + dp(BAND_PADDING_DP) - fm.ascent, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 横带以外的触摸不处理
        if (!mIsClickEnable || event.getY() < mBandTop || event.getY() > mBandTop + mBandHeight) {
            return false;
        }
        // The down event must be consumed so that the up event arrives here, and only the up event
        // counts as a click.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mOnClickActionListener != null) {
            // The listener always receives the fixed action name "click".
            mOnClickActionListener.onClick("click");
        }
        return true;
    }

    /**
     * 窗口不可见(或被移除)时停止滚动并隐藏，不留下停住的横带
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This stops the tick and hides the view but does not call removeMarqee; it does nothing
        // before a scroll has started.
        if (visibility != VISIBLE && mStarted) {
            mRunning = false;
            removeCallbacks(mTick);
            setVisibility(GONE);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Null, empty or unparsable text returns the default, and surrounding whitespace is trimmed
     * before parsing.
     */
    private static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            L.e("marquee param error: " + value);
            return defaultValue;
        }
    }

    /**
     * Callers check for empty text before calling, since the value must be non-null; any color
     * string Color.parseColor rejects returns the default.
     */
    private static int parseColor(String value, int defaultColor) {
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            L.e("marquee color error: " + value);
            return defaultColor;
        }
    }
}
