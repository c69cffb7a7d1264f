/*
 * Shows a screen after a web payment where the user either closes the flow or confirms payment;
 * confirming starts a visible countdown and polls the server for the order's pay status. The order
 * id comes from the fragment arguments. startCheckOrder runs the countdown and hands the id to
 * timerManagerCheckOrder, whose background Timer posts a message every 2000 ms to a main-thread
 * Handler that calls checkOrderState. Timer, TimerTask and timerCount are static, so every
 * instance shares them. stopTimer cancels the timer, resets the counter and removes the pay
 * activity through finishActivity.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {

    private TextView mCancelPayTv, mCompletePayTv;
    TextView mCountDownTv;
    private LinearLayout mAdkPayLy;
    private RelativeLayout mPayStatusly;
    private LinearLayout mProgressBarLy;
    /**
     * Defaults to empty so that startCheckOrder skips polling when no arguments are supplied; a
     * bundle without the key yields null, which that check also handles.
     */
    private String wyOrderId = "";
    /**
     * Static, so a timer started by one instance stays visible to every instance, and blocks a new
     * one in timerManagerCheckOrder, until stopTimer clears it.
     */
    private static Timer timer = null;
    private static TimerTask task = null;
    /**
     * Counts poll ticks across instances. stopTimer resets it, so every check gets its 6 polls.
     */
    static int timerCount = 0;

    private TextView mPleaseCallCustomerQTv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(Utils.getIdentifier("wy_fragment_check_order", "layout"), container, false);
        root.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bundle key is the text of a string resource, so it must match the key
            // WebPayFragment uses when it builds these arguments.
            wyOrderId = bundle.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            // Clears the shared order id once this fragment holds its own copy.
            WyGameHandler.wyOrderId = "";
        }
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must hold focus for the key listener below to receive hardware key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for the release of the back key consumes that event; other keys
                // and the key-down event are passed on.
                return event.getAction() == KeyEvent.ACTION_UP && KeyEvent.KEYCODE_BACK == keyCode;
            }
        });
    }

    private void init(View root) {
        mPayStatusly = root.findViewById(Utils.getIdentifier("pay_status_ly", "id"));
        mAdkPayLy = root.findViewById(Utils.getIdentifier("wy_adk_pay_ly", "id"));
        mProgressBarLy = root.findViewById(Utils.getIdentifier("count_down_pb_ly", "id"));
        mCancelPayTv = root.findViewById(Utils.getIdentifier("already_cancel_pay_tv", "id"));
        mCompletePayTv = root.findViewById(Utils.getIdentifier("already_complete_pay_tv", "id"));
        mCountDownTv = root.findViewById(Utils.getIdentifier("count_down_tv", "id"));

        mPleaseCallCustomerQTv = root.findViewById(Utils.getIdentifier("please_call_customer_q_tv", "id"));
        mPleaseCallCustomerQTv.setOnClickListener(this);
        mCancelPayTv.setOnClickListener(this);
        mCompletePayTv.setOnClickListener(this);

        // The contact row is shown only when a customer-service number is configured; its text is
        // the resource prefix followed by that number.
        if (!TextUtils.isEmpty(AppConfig.sCustomerServerQq)) {
            String serviceQ = Utils.getString(Utils.getIdentifier("wy_contact_customer_qq", "string"));
            mPleaseCallCustomerQTv.setText(serviceQ + AppConfig.sCustomerServerQq);
        } else {
            mPleaseCallCustomerQTv.setVisibility(View.GONE);
        }

        ViewManageUtils.themeBackGroundColor(mPayStatusly);
        ViewManageUtils.themeBackGroundColor(mAdkPayLy);
        ViewManageUtils.themeBackGroundColor(mProgressBarLy);

        ViewManageUtils.themeColor(mCompletePayTv);
        ViewManageUtils.themeColor(mCancelPayTv);
        ViewManageUtils.themeFontColor(mPleaseCallCustomerQTv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("already_cancel_pay_tv", "id")) {
            cancelPay();

        } else if (v.getId() == Utils.getIdentifier("already_complete_pay_tv", "id")) {
            startCheckOrder();

        } else if (v.getId() == Utils.getIdentifier("please_call_customer_q_tv", "id")) {
            // The chat URI embeds sCustomerServerQq. The pay activity is closed whether or not an
            // app can open the URI, and a toast is added when none can.
            try {
                String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.sCustomerServerQq + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
                finishActivity();
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
                finishActivity();
            }
        }
    }

    private void cancelPay() {
        finishActivity();
    }

    private void startCheckOrder() {
        mAdkPayLy.setVisibility(View.GONE);
        mProgressBarLy.setVisibility(View.VISIBLE);

        // Counts down from the integer resource's seconds in 1000 ms steps. Integer division shows
        // whole seconds left, so 2500 ms left displays 2. onFinish does nothing, so the last value
        // stays on screen.
        new CountDownTimer(Utils.getInt(Utils.getIdentifier("check_order_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownTv.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {

            }
        }.start();
        // Polling starts only for a non-empty order id; otherwise only the countdown runs.
        if (wyOrderId != null && !wyOrderId.equals("")) timerManagerCheckOrder(wyOrderId);
    }


    /**
     * Requests the order state once per poll tick. If pay_status is "1", it reports success to
     * sICallbackPay and stops. If pay_status is "0" or the status is not "ok", the timer keeps
     * running for the next tick. A null parse result, any exception (including a null status or
     * order) or a network error stops polling and closes the activity.
     */
    public void checkOrderState(final String orderId) {

        RetrofitUtils.getInstance().checkOrderState(ParamsUtils.getInstance().generateCheckOrderStateParams(orderId), new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    String data = GzipUtils.getReqData(resultContent);
                    ResultCheckOrderBody resultCheckOrderBody = JsonUtils.jsonToObject(data, ResultCheckOrderBody.class);
                    if (resultCheckOrderBody != null) {
                        if (resultCheckOrderBody.getStatus().equals("ok")) {
                            // The result is discarded, but an absent order throws here inside the
                            // try, which stops polling through the catch.
                            resultCheckOrderBody.getOrder().getId();
                            String payStatus = resultCheckOrderBody.getOrder().getPay_status();
                            if (payStatus.equals("1")) {
                                WyGameHandler.sICallbackPay.onSuccess("支付成功");
                                stopTimer();
                            } else if (payStatus.equals("0")) {
                                // 支付中
                            }
                        } else {
                            // A status other than "ok" is only logged, and polling continues.
                            L.e(resultCheckOrderBody.getErrmsg());
                        }
                    } else {
                        stopTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopTimer();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("DDDD", "订单查询错误，请检查");
                stopTimer();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //订单轮询
    @SuppressLint("HandlerLeak")
    private void timerManagerCheckOrder(final String wyOrderId) {

        // Built on the calling main thread, so handleMessage runs there even though the TimerTask
        // fires on the Timer's own thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 1:
                        checkOrderState(wyOrderId);
                        // The sixth tick still sends its request before stopTimer closes the
                        // activity. With a 500 ms delay and a 2000 ms period, the ticks fall at
                        // 0.5, 2.5, 4.5, 6.5, 8.5 and 10.5 s.
                        CheckPayStatusFragment.timerCount++;
                        if (CheckPayStatusFragment.timerCount == 6) {
                            stopTimer();
                            timerCount = 0;
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };


        // A timer that is already running, possibly one from another instance, is kept; this
        // call's handler and order id then go unused.
        if (timer == null) {

            task = new TimerTask() {
                public void run() {

                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
            };
            // A daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
            timer.schedule(task, 500, 2000); //延时500ms后执行，2000ms执行一次
        }
    }

    /**
     * Package-private so that OrderPollHandler and OrderStatusObserver can call it. Every call
     * also removes the pay activity, so reaching the tick limit, a successful check and a failure
     * all close the screen.
     */
    void stopTimer() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerCount = 0;
        finishActivity();

    }

    private void finishActivity() {
        // Resets isReturnGame before removing the activity, clearing the flag that the web pay
        // client sets when it hands off to an external app.
        WyGameHandler.isReturnGame = false;
        WyGameHandler.removePayActivity();
    }
}
