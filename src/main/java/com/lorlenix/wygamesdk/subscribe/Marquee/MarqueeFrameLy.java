/*
 * Builds a full-size marquee overlay. The settings constructor inflates a layout resource into
 * this frame, finds its linear layout and BarrageView, and hands every setting to that view. It
 * also turns the view's clicks into a URL jump when allowed. The attribute-set constructors only
 * build an empty frame, and onRemove passes GONE to the marquee view's window-visibility callback.
 */
package com.lorlenix.wygamesdk.subscribe.Marquee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlenix.wygamesdk.utils.UrlTools;
import com.lorlenix.wygamesdk.utils.Utils;

public class MarqueeFrameLy extends FrameLayout {

    /**
     * 底部布局
     */
    private LinearLayout mLinearLy;

    /**
     * 跑马灯View
     */
    private BarrageView mqttMarqueeMv;

    @SuppressLint("ClickableViewAccessibility")
    public MarqueeFrameLy(@NonNull Context context, String speed, String count, String location,
                          String direction, String textColor, String bgColor, String alpha,
                          String textSize, boolean isClickEnable, String jumpUrl, String message) {
        // Chains to the framework constructor first, with no attributes, so the frame exists
        // before the layout is inflated into it.
        this(context, null);

        View.inflate(context, Utils.getIdentifier("wy_marquee_frame_layout", "layout"), this);

        mLinearLy=findViewById(Utils.getIdentifier("wy_mqtt_marquee_ll", "id"));
        mqttMarqueeMv = findViewById(Utils.getIdentifier("wy_mqtt_marquee_mv", "id"));

        //初始化参数
        mqttMarqueeMv.initParam(true, speed, count, location, direction, textColor, bgColor, alpha, textSize, message);
        mqttMarqueeMv.setOnClickActionListener(new BarrageView.OnClickActionListener() {
            @Override
            public void onClick(String actionName) {
                // Clicks do nothing unless clicking is enabled and the URL is neither null nor
                // empty.
                if(isClickEnable && !TextUtils.isEmpty(jumpUrl)) {
                    UrlTools.urlResolveToClick(jumpUrl);
                }
            }
        });
    }

    public MarqueeFrameLy(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeFrameLy(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onRemove(){
        // This is null when the frame was built through the attribute-set constructors, which
        // never inflate the layout.
        if(mqttMarqueeMv!=null) {
            mqttMarqueeMv.onWindowVisibilityChanged(View.GONE);
        }
    }
}
