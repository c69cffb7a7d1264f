/*
 * Base Fragment that keeps its host activity, wires an optional back button and customer-service
 * phone text found by resource name, and watches the visible window bottom to detect the soft
 * keyboard opening. The global-layout listener is registered in onResume and removed in onPause,
 * so it is active only while resumed. Subclasses override keyboardPopsUp() and use the show, hide
 * and toast helpers.
 */
package com.lorlenix.wygamesdk.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

/**
 * fragment总得基类
 */

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public static final int LOGIN = 0x000;//登录页面

    protected Activity mActivity;

    public ImageView mBackIv;

    public TextView mCustomerServicePhoneTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        this.mActivity = (Activity) context;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both views are optional in a subclass layout, hence the null checks below.
        mBackIv = getView().findViewById(Utils.getIdentifier("back_iv", "id"));

        mCustomerServicePhoneTv = getView().findViewById(Utils.getIdentifier("customer_service_phone_tv", "id"));

        if (mBackIv != null) {
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backFragment();
                }
            });
        }

        if (mCustomerServicePhoneTv != null){
            // An empty configured phone blanks the text; otherwise the customer_service_phone
            // string is filled in with the number.
            if (TextUtils.isEmpty(AppConfig.sCustomerServerPhone)){
                mCustomerServicePhoneTv.setText("");
            }else {
                String phone = Utils.getString(Utils.getIdentifier("customer_service_phone", "string"), AppConfig.sCustomerServerPhone);
                mCustomerServicePhoneTv.setText(phone);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Added on each resume and dropped on each pause, so the listener is never registered
        // twice.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Before JELLY_BEAN only the older removeGlobalOnLayoutListener name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    /**
     * 返回上一个fragment操作
     */
    public void backFragment() {
        getFragmentManager().popBackStack();
    }

    /**
     * A mPreBottom of 0 means no layout has been measured yet.
     */
    private int mPreBottom = 0;
    private int mCurBottom = 0;

    /**
     * 防止事件穿透下层fragment
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on views using this listener, so they do not reach
        // fragments beneath.
        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    protected Handler mHandler = new Handler();

    @Override
    public void onGlobalLayout() {
        // Example: bottom 1920 then 1100 means 1100 < 1920, which calls keyboardPopsUp(). A later
        // 1920 is larger, so it only updates mPreBottom.
        final Rect rect = new Rect();
        getView().getWindowVisibleDisplayFrame(rect);

        mCurBottom = rect.bottom;
        if (mPreBottom == 0) {
            mPreBottom = mCurBottom;
        } else {
            if (mCurBottom != mPreBottom) {
                if (mCurBottom < mPreBottom) {
                    keyboardPopsUp();
                }
            }
            mPreBottom = mCurBottom;
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void keyboardPopsUp() {

    }


    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }


    /**
     * 显示fragment
     */
    public void showFragment() {
        // Commits only when the state would change.
        if (isHidden()) {
            getFragmentManager().beginTransaction().show(this).commit();
        }
    }

    /**
     * 隐藏fragment
     */
    public void hideFragment() {
        if (!isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commit();
        }
    }
}
