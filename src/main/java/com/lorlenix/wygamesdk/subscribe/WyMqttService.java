/*
 * Connects the game SDK to an MQTT push channel and acts on the messages it receives. subscribe()
 * asks the backend over HTTP for broker settings. init() stores them in static fields, and
 * connect() then opens the session and calls sub() on success. Every incoming message reaches
 * callback, is parsed from JSON into MqttMessageBody and is dispatched by its type to a handler
 * that drives the float ball, marquee, dialogs, popups, sidebar or notifications, or takes the
 * client offline. Retries run through Handler delays, gated by isOffLine and the network check.
 * init must run before connect(), because connect() parses PORT.
 */
package com.lorlenix.wygamesdk.subscribe;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribeBody;
import com.lorlenix.wygamesdk.bean.result.ResultSubscribe.ResultSubscribePayloadTopics;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.ConnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.DisconnectCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.PubCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.SubsCommand;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.UnsubCommand;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageBody;
import com.lorlenix.wygamesdk.subscribe.MqttMessage.MqttMessageButtons;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.NetworkUtils;
import com.lorlenix.wygamesdk.utils.NotificationUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UrlTools;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.CustomMyDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

public class WyMqttService {

    private static final String TAG = "MqttEngine";

    public static final String WEB_GAME_URL = "webGameUrl";

    /**
     * Lazily created single instance returned by getInstance(); the connection settings below are
     * static, so every caller shares them.
     */
    private static WyMqttService mqttEngine = null;

    /**
     * Empty until init() runs; connect() needs PORT to be a decimal string, because
     * Integer.parseInt throws on "" or non-digits.
     */
    private static String HOST = "";
    private static String PORT = "";
    private static String USERNAME = "";
    private static String PASSWORD = "";
    private static String[] PUBLISH_TOPIC = {};//发布主题
    /**
     * Filled from the server's topic list; index i here pairs with QOS[i], and both arrays are
     * always built with the same length in subscribe().
     */
    private static String[] RESPONSE_TOPIC = {};//订阅主题
    private static int KEEPALIVE = 60;
    private static String CLIENTID = "";
    private static int[] QOS = {};//服务质量
    /**
     * The one topic whose server entry has unsubscribe equal to "exit"; "" together with a QoS of
     * -1 means no such topic, and subUnTopic() tests for QoS >= 0.
     */
    private static String UNSUBSCRIBE_TOPICS = "";//取消订阅主题
    private static int UNSUBSCRIBE_QOS = -1;//取消订阅主题qos
    /**
     * Set by alertType() from the last button that carries a URL, and read by btnAction() when a
     * button's action is "jump".
     */
    private String dialogJumpUrl = "";

    private ConnectCommand connectCommand;
    /**
     * Set by offLine() and cleared only by a successful connect; while true, connectionLost() does
     * not schedule a reconnect.
     */
    private boolean isOffLine = false;
    /**
     * Counts network checks that failed in a row and is reset to 0 by the first check that passes;
     * it is only used in the log line.
     */
    private int getNetworkStatusTimes = 0;

    private WyMqttService() {
    }

    public static WyMqttService getInstance() {
        if (mqttEngine == null) {
            mqttEngine = new WyMqttService();
        }
        return mqttEngine;
    }
    /**
     * host 地址
     * username 用户名
     * password 密码
     * qos 服务质量
     * keepAlive 存活
     * clientId 客户端id
     */
    private static void init(String host,
                             String port, String userName,
                             String pwd, int keepAlive,
                             String clientId, String[] responseTopic, int[] qos,
                             String unsubscribeTopics, int unsubscribeQos) {
        // Values are stored exactly as the subscribe response gave them, without checks; they take
        // effect at the next connect() that actually runs, since connect() re-applies them to the
        // command each time.
        HOST = host;
        PORT = port;
        USERNAME = userName;
        PASSWORD = pwd;
        KEEPALIVE = keepAlive;
        CLIENTID = clientId;
        RESPONSE_TOPIC = responseTopic;
        QOS = qos;
        UNSUBSCRIBE_TOPICS = unsubscribeTopics;
        UNSUBSCRIBE_QOS = unsubscribeQos;
    }


    public void connect() {
        // Skips everything when already connected. When the network is down, isConnectIsNormal()
        // returns false and has already scheduled its own retry, so no attempt is made here.
        if (!MqttManager.getInstance().isConneect() && isConnectIsNormal()) {
            try {
                // Both branches apply the same settings, so a reused command always picks up the
                // latest init() values. A clean session means the broker keeps no earlier
                // subscriptions, which is why onSuccess calls sub() every time.
                if(connectCommand==null){
                    connectCommand = new ConnectCommand()
                            .setClientId(CLIENTID)
                            .setServer(HOST)
                            .setPort(Integer.parseInt(PORT))
                            .setUserNameAndPassword(USERNAME,PASSWORD)
                            .setKeepAlive(KEEPALIVE)
                            .setTimeout(10)
                            .setCleanSession(true)
                            .setTraceEnabled(false);
                    // Routes all incoming messages and connection-loss events to the shared
                    // callback below.
                    connectCommand.setMessageListener(callback);
                }else{
                    connectCommand.setClientId(CLIENTID)
                            .setServer(HOST)
                            .setPort(Integer.parseInt(PORT))
                            .setUserNameAndPassword(USERNAME,PASSWORD)
                            .setKeepAlive(KEEPALIVE)
                            .setTimeout(10)
                            .setCleanSession(true)
                            .setTraceEnabled(false);
                    connectCommand.setMessageListener(callback);
                }
                MqttManager.getInstance().setContext(Utils.getContext());
                MqttManager.getInstance().connect(connectCommand, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        L.e( "Connect onSuccess() ");
                        // Clearing the flag re-enables automatic reconnect in connectionLost()
                        // after an earlier offline command.
                        isOffLine = false;
                        sub();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        // Retries connect() every 2 seconds until it succeeds; each retry goes
                        // through the same connected and network checks. new Handler() binds to
                        // the Looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                connect();
                            }
                        }, 2000);
                    }

                });
            } catch (MqttException e) {
                // Only logged: no retry is scheduled when building or starting the connection
                // throws.
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        // Does nothing when not connected. The failure callback is empty, so a failed disconnect
        // is not retried.
        if (MqttManager.getInstance().isConneect()) {
            try {
                MqttManager.getInstance().disConnect(new DisconnectCommand()
                        .setQuiesceTimeout(1L), new IMqttActionListener() {
                           @Override
                           public void onSuccess(IMqttToken asyncActionToken) {
                               L.e( "onSuccess() ");
                           }

                           @Override
                           public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                           }
                         });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives connection loss and incoming messages for the connection set up in connect().
     */
    private MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            L.e("断开连接");
            // After an offline command no reconnect happens here. Otherwise, after 2 seconds, the
            // whole HTTP subscribe() runs again to fetch fresh broker settings, and only if the
            // network is up, the client is disconnected and a user id and token are known.
            if(!isOffLine) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isConnectIsNormal() && !MqttManager.getInstance().isConneect() &&
                                !TextUtils.isEmpty(AppConfig.sCurrentUid) && !TextUtils.isEmpty(AppConfig.sCurrentToken)) {
                            subscribe(AppConfig.sCurrentUid, AppConfig.sCurrentToken);
                        }
                    }
                }, 2000);
            }
        }

        @Override
        public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message) throws Exception {
            // The payload is decoded as UTF-8 JSON; when parsing gives null, the message is
            // dropped.
            String messageStr =  new String(message.getPayload(), "UTF-8");
            MqttMessageBody mqttMessageBody = JsonUtils.jsonToObject(messageStr, MqttMessageBody.class);
            if (mqttMessageBody != null) {
                String messageType = mqttMessageBody.getType();
                // Unknown type values fall to the empty default and are ignored.
                switch (messageType){
                    case "red_dot":
                        redDotType(mqttMessageBody);
                        break;
                    case "marquee":
                        marqueeType(mqttMessageBody);
                        break;
                    case "alert":
                        alertType(mqttMessageBody);
                        break;
                    case "popup":
                        popupType(mqttMessageBody);
                        break;
                    case "ucenter":
                        uCenter(mqttMessageBody);
                        break;
                    case "offline":
                        offLine(mqttMessageBody);
                        break;
                    case "system":
                        systemPushMessage(mqttMessageBody);
                        break;
                    default:
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * The check has a side effect when the network is down: 3 seconds later it calls
     * connectionLost(), which waits 2 more seconds and checks again. Trace: down at t=0 gives
     * false with a count of 1; at t=3 connectionLost runs; at t=5 the check fails again with a
     * count of 2; so the network is polled about every 5 seconds until a check passes and
     * subscribe() runs.
     */
    private boolean isConnectIsNormal() {
        boolean isConnect = true;
        if (NetworkUtils.isConnectIsNormal()) {
            getNetworkStatusTimes = 0;
            isConnect = true;
        } else {
            getNetworkStatusTimes++;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    L.e("Mqtt Network state is not available:重试" + getNetworkStatusTimes + "次");
                    callback.connectionLost(new Throwable());
                }
            }, 3000);
            isConnect = false;
        }
        return isConnect;
    }

    /**
     * 发布消息
     */
    public void pub() throws MqttException {
        // Publishes a fixed text on a fixed topic at QoS 1 without the retained flag; failures are
        // ignored, and an MqttException from the call goes to the caller.
        MqttManager.getInstance().pub(new PubCommand()
                        .setMessage("哈哈哈，我来了")
                        .setQos(1)
                        .setTopic("/mqtt-demo.example/mqttlibs")
                        .setRetained(false),
                new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        L.e( "onSuccess() ");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
    }

    /**
     * 订阅消息
     */
    private void sub() {
        try {
            // Subscribes to all server topics in one command, each with the QoS at the same index;
            // nothing is sent while disconnected or before init() has filled the arrays.
            if (MqttManager.getInstance().isConneect() && RESPONSE_TOPIC.length > 0 && QOS.length > 0) {
                MqttManager.getInstance().subs(new SubsCommand()
                                .setmQos(QOS)
                                .setmTopic(RESPONSE_TOPIC),
                        new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                L.e( "sub onSuccess() ");
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                L.e( "sub onFailure() ");
                            }
                        });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 订阅消息
     */
    public void subUnTopic() {
        try {
            // Sends a SubsCommand for the single topic flagged "exit", using its own QoS; this
            // only runs when such a topic was found, because its QoS stays -1 otherwise.
            if (MqttManager.getInstance().isConneect() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS) && UNSUBSCRIBE_QOS>=0 ) {
                MqttManager.getInstance().subs(new SubsCommand()
                                .setmQos(new int[]{UNSUBSCRIBE_QOS})
                                .setmTopic(new String[]{UNSUBSCRIBE_TOPICS}),
                        new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                L.e( "subUnTopic onSuccess() ");
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                L.e( "subUnTopic onFailure() ");
                            }
                        });
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消订阅的主题
     */
    public void unsub() {
        try {
            // Removes the subscription to the flagged topic; a failure is only logged.
            if (MqttManager.getInstance().isConneect() && !TextUtils.isEmpty(UNSUBSCRIBE_TOPICS)) {
                MqttManager.getInstance().unSub(new UnsubCommand()
                                .setTopic(UNSUBSCRIBE_TOPICS),
                        new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                L.e( "unsub onSuccess() ");
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                L.e( "unsub onFailure() ");
                            }
                        });
            }
        } catch (MqttException e1) {
            L.e( "unsub e");
        }
    }

    private String getClientId() {
        L.e( "getClientId() " + android.os.Build.SERIAL);
        // Uses the device serial number and falls back to a fixed string when it is empty.
        String clientId = android.os.Build.SERIAL;
        if (TextUtils.isEmpty(clientId)) {
            clientId = "222222";
        }
        return clientId;
    }

    /**
     * Runs the action string of a pressed alert button. Empty or unknown actions, like "close", do
     * nothing here, because the click listener dismisses the dialog right afterwards.
     */
    private void btnAction(String btnAction){
        switch (btnAction){
            case "close":
                //关闭对话框
                break;
            case "exit":
                WyGameHandler.removeFloatBall();
                // The float ball is removed before the app's own process is killed, so nothing
                // after this line runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case "jump":
                //跳转到指定的url链接
                if(!TextUtils.isEmpty(dialogJumpUrl)){
                    UrlTools.urlResolveToClick(dialogJumpUrl);
                }
                break;
        }
    }

    public static void subscribe(String uid, String token){
        // Runs only when a subscribe base URL is set, either in AppConfig or in shared
        // preferences; otherwise no request is made.
        if (!TextUtils.isEmpty(AppConfig.BaseUrlSubscribe) ||
                !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlSubscribe"))) {
            RetrofitUtils.getInstance().subscribe(ParamsUtils.getInstance().generateSubscribeParams(uid, token),
                    new Observer < ResponseBody > () {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ResponseBody resultContent) {
                            try {
                                // The response body is decompressed by GzipUtils and then parsed
                                // as JSON.
                                String data = GzipUtils.getReqData(resultContent);
                                ResultSubscribeBody resultSubscribeBody = JsonUtils.jsonToObject(data, ResultSubscribeBody.class);
                                if (resultSubscribeBody != null) {
                                    // Only a status of "ok" with a payload of type "mqtt" leads to
                                    // a connection; any other answer is ignored silently, and only
                                    // a body that failed to parse shows the network-error toast.
                                    if (resultSubscribeBody.getStatus().equals("ok") &&
                                            resultSubscribeBody.getPayload() != null &&
                                            resultSubscribeBody.getPayload().getType() != null &&
                                            resultSubscribeBody.getPayload().getType().equals("mqtt")) {
                                        String host = resultSubscribeBody.getPayload().getIp();
                                        String port = resultSubscribeBody.getPayload().getPort();
                                        String userName = resultSubscribeBody.getPayload().getUsername();
                                        String pwd = resultSubscribeBody.getPayload().getPassword();
                                        // Defaults to 60 when the payload has no keep_alive.
                                        int keepAlive = 60;
                                        if (resultSubscribeBody.getPayload().getKeep_alive() != null) {
                                            keepAlive = Integer.parseInt(resultSubscribeBody.getPayload().getKeep_alive());
                                        }
                                        String clientId = resultSubscribeBody.getPayload().getClient_id();
                                        // Without a topic list, nothing is stored and no
                                        // connection is started.
                                        if (resultSubscribeBody.getPayload().getTopics() != null) {
                                            List<ResultSubscribePayloadTopics> lists = resultSubscribeBody.getPayload().getTopics();
                                            String[] topics = new String[lists.size()];
                                            int[] qoss = new int[lists.size()];
                                            String unsubscribeTopic = "";
                                            int unsubscribeQos = -1;
                                            // Example: entries {a, qos "1"} and {b, qos "0",
                                            // unsubscribe "exit"} give topics [a, b], qoss [1, 0],
                                            // unsubscribeTopic b and unsubscribeQos 0. If several
                                            // entries are flagged "exit", the last one wins.
                                            for (int i = 0; i < lists.size(); i++) {
                                                topics[i] = lists.get(i).getTopic();
                                                qoss[i] = Integer.parseInt(lists.get(i).getQos());
                                                if(!TextUtils.isEmpty(lists.get(i).getUnsubscribe()) &&
                                                        lists.get(i).getUnsubscribe().equals("exit")){
                                                    unsubscribeTopic = lists.get(i).getTopic();
                                                    unsubscribeQos = Integer.parseInt(lists.get(i).getQos());
                                                }
                                            }
                                            // connect() returns at once when already connected, so
                                            // the new settings are used only at the next
                                            // connection.
                                            WyMqttService.init(host,port,userName,pwd,keepAlive,clientId,topics,qoss,unsubscribeTopic,unsubscribeQos);
                                            WyMqttService.getInstance().connect();
                                        }
                                    }
                                } else {
                                    ToastUtils.showLong(Utils.getString(Utils.
                                            getIdentifier("wy_net_work_error", "string")));
                                }

                            } catch (Exception e) {
                                // Any parse failure, for example a non-numeric qos or keep_alive,
                                // ends up here before init(), so the previous settings stay in
                                // place.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void redDotType(MqttMessageBody mqttMessageBody){
        // Passes the raw action string to the float-ball notification.
        String messageAction = mqttMessageBody.getAction();
        WyGameHandler.floatBallNotification(messageAction);
    }

    /**
     * Each marquee field defaults to "" and keeps that value when it or its enclosing style, text,
     * font, background or click object is absent. The URL is decoded with Utils.decodeText.
     */
    private void marqueeType(MqttMessageBody mqttMessageBody){
        String speed = "";//速度
        String count = "";//次数
        String position = "";//位置
        String direction = "";//方向
        String textColor = "";//文字颜色
        String backgroundColor = "";//背景颜色
        String backgroundAlpha = "";//透明度
        String textSize = "";//字体大小
        boolean isClickEnable = false;//是否能点击
        String jumpUrl = "";//url点击地址
        String marqueeMessage = "";//消息内容
        if (mqttMessageBody.getSpeed() != null) {
            speed = mqttMessageBody.getSpeed();
        }
        if (mqttMessageBody.getCount() != null) {
            count = mqttMessageBody.getCount();
        }
        if (mqttMessageBody.getPosition() != null) {
            position = mqttMessageBody.getPosition();
        }
        if (mqttMessageBody.getDirection() != null) {
            direction = mqttMessageBody.getDirection();
        }
        if (mqttMessageBody.getStyle() != null) {
            if(mqttMessageBody.getStyle().getText()!=null){
                if(mqttMessageBody.getStyle().getText().getColor()!=null){
                    textColor = mqttMessageBody.getStyle().getText().getColor();
                }
                if(mqttMessageBody.getStyle().getText().getFont()!=null && mqttMessageBody.getStyle().getText().getFont().getSize()!=null) {
                    textSize = mqttMessageBody.getStyle().getText().getFont().getSize();
                }
            }
            if(mqttMessageBody.getStyle().getBackground()!=null){
                if(mqttMessageBody.getStyle().getBackground().getColor()!=null) {
                    backgroundColor = mqttMessageBody.getStyle().getBackground().getColor();
                }
                if(mqttMessageBody.getStyle().getBackground().getAlpha()!=null) {
                    backgroundAlpha = mqttMessageBody.getStyle().getBackground().getAlpha();
                }
            }
        }

        if (mqttMessageBody.getClick() != null) {
            if (mqttMessageBody.getClick().getAction() != null
                    && mqttMessageBody.getClick().getAction().equals("jump")) {
                // Clicking is enabled only when the click action is exactly "jump"; a URL is still
                // passed even when clicking is disabled.
                isClickEnable = true;
            }
            if (mqttMessageBody.getClick().getUrl() != null ) {
                jumpUrl = Utils.decodeText(mqttMessageBody.getClick().getUrl());
            }
        }
        if (mqttMessageBody.getMessage() != null) {
            marqueeMessage = mqttMessageBody.getMessage();
        }
        WyGameHandler.initMarqee(Utils.getContext(), speed, count, position, direction,
                textColor, backgroundColor, backgroundAlpha, textSize, isClickEnable, jumpUrl, marqueeMessage);
    }


    /**
     * Holds the alert that is currently shown, so a newer alert can dismiss it and only one stays
     * on screen.
     */
    private CustomMyDialog mDialog;
    private void alertType(MqttMessageBody mqttMessageBody){
        String btn1Label = "";//按钮1文字
        String btn2Label = "";//按钮2文字
        String btn3Label = "";//按钮3文字
        String action1 = "";//按钮1按下后的行为
        String action2 = "";//按钮2按下后的行为
        String action3 = "";//按钮3按下后的行为

        if(mqttMessageBody.getButtons()!=null){
            List<MqttMessageButtons> mqttMessageButtonsList = mqttMessageBody.getButtons();
            int buttonCount = mqttMessageButtonsList.size();
            // An alert without buttons, or with an empty button list, shows nothing.
            if(buttonCount>0){
                // Labels and actions are filled separately, each into the first empty slot of
                // three in list order; anything beyond a third label or action is dropped.
                for (MqttMessageButtons button :mqttMessageButtonsList) {
                    if(button.getLabel() !=null){
                        if(TextUtils.isEmpty(btn1Label)){
                            btn1Label = button.getLabel();
                        }else if(TextUtils.isEmpty(btn2Label)){
                            btn2Label = button.getLabel();
                        }else if(TextUtils.isEmpty(btn3Label)){
                            btn3Label = button.getLabel();
                        }
                    }

                    if(button.getClick()!=null){
                        if(button.getClick().getAction() !=null) {
                            if(TextUtils.isEmpty(action1)){
                                action1 = button.getClick().getAction();
                            }else if(TextUtils.isEmpty(action2)){
                                action2 = button.getClick().getAction();
                            }else if(TextUtils.isEmpty(action3)){
                                action3 = button.getClick().getAction();
                            }
                        }
                        // A single URL serves the whole dialog: the last button with a URL
                        // overwrites dialogJumpUrl and AppConfig.JumpLink for every "jump" button.
                        if(button.getClick().getUrl()!=null){
                            dialogJumpUrl = Utils.decodeText(button.getClick().getUrl());
                            AppConfig.JumpLink = Utils.decodeText(button.getClick().getUrl());
                        }
                    }
                }
                final String title = mqttMessageBody.getTitle();
                final String content = mqttMessageBody.getMessage();

                final String btnOneAction = action1;
                final String btnTwoAction = action2;
                final String btnThreeAction = action3;
                // When no main activity is registered, the alert is dropped.
                if(WyGameHandler.mainActivity!=null) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // buttonCount is the full list size and can exceed three. Each listener runs
                    // its action and then dismisses through the mDialog field as it is at click
                    // time.
                    mDialog = new CustomMyDialog(buttonCount, WyGameHandler.mainActivity, title, content, new View.OnClickListener() {
                        public void onClick(View v) {
                            btnAction(btnOneAction);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            btnAction(btnTwoAction);
                            mDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            btnAction(btnThreeAction);
                            mDialog.dismiss();
                        }
                    }, btn1Label
                            , btn2Label, btn3Label);
                    // Back press and outside touches are blocked, so the dialog closes only
                    // through its buttons.
                    mDialog.setCanotBackPress();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            }

        }
    }

    private void popupType(MqttMessageBody mqttMessageBody){
        int width = 0;//框的宽度
        int height = 0;//框的高度
        // Each of these flags is true only for the exact string "1"; anything else, including
        // null, gives false.
        boolean isAlpha = "1".equals(mqttMessageBody.getIs_alpha());//是否开启透明度模式
        boolean isShowCloseBtn = "1".equals(mqttMessageBody.getClose_button());//是否显示关闭按钮
        boolean isClickClose = true;//点击背景是否关闭对话框
        if(mqttMessageBody.getStyle()!=null){
            // Width and height are converted from dp to px and stay 0 when there is no style; both
            // style values must be numeric strings, or Integer.parseInt throws.
            width = DeviceUtils.dip2px(Integer.parseInt(mqttMessageBody.getStyle().getWidth()));
            height = DeviceUtils.dip2px(Integer.parseInt(mqttMessageBody.getStyle().getHeight()));
        }
        String url =Utils.decodeText(mqttMessageBody.getUrl());
        // Only "0" disables closing on a background tap; an absent or other value leaves it
        // enabled.
        if(mqttMessageBody.getShade_close()!=null && mqttMessageBody.getShade_close().equals("0")){
            isClickClose = false;
        }
        // The popup opens only for a non-empty decoded URL, and the float-ball sidebar is removed
        // first.
        if(!TextUtils.isEmpty(url)){
            FloatingMagnetView.removeFloatBallSidebar();
            WyGameHandler.initPopup(Utils.getContext(),width, height, url, isClickClose, isAlpha, isShowCloseBtn);
        }
    }

    private void uCenter(MqttMessageBody mqttMessageBody){
        String action = "";
        String url = "";
        if (mqttMessageBody.getAction() != null) {
            action = mqttMessageBody.getAction();
        }
        if (mqttMessageBody.getUrl() != null) {
            url =Utils.decodeText(mqttMessageBody.getUrl());
        }
        // "open" with a non-empty URL shows the sidebar, and "close" removes it; any other action
        // does nothing.
        if(action.equals("open")){
            if(!TextUtils.isEmpty(url)){
                FloatingMagnetView.initFloatBallSidebar(url);
            }
        }else if(action.equals("close")){
            FloatingMagnetView.removeFloatBallSidebar();
        }
    }

    private void offLine(MqttMessageBody mqttMessageBody){
        // A missing retry value leaves the connection as it is. Otherwise isOffLine is set, so the
        // loss from the disconnect below does not trigger the automatic reconnect.
        if(mqttMessageBody.getRetry()!=null){
            isOffLine = true;
            // "0" means stay offline until something else reconnects.
            if(mqttMessageBody.getRetry().equals("0")){
                if (MqttManager.getInstance().isConneect()) {
                    disconnect();
                }
            }else{
                // Any other value is read as seconds: retry "30" disconnects now and runs
                // subscribe() after 30000 ms, provided a user id and token are still known. A
                // non-numeric value makes Integer.parseInt throw.
                disconnect();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!TextUtils.isEmpty(AppConfig.sCurrentUid) && !TextUtils.isEmpty(AppConfig.sCurrentToken)) {
                            subscribe(AppConfig.sCurrentUid, AppConfig.sCurrentToken);
                        }
                    }
                }, Integer.parseInt(mqttMessageBody.getRetry())*1000);

            }
        }
    }

    private void systemPushMessage(final MqttMessageBody mqttMessageBody){
        // The notification prompt from NotificationUtils is shown whenever an activity is
        // available, even when no notification follows.
        if(WyGameHandler.mainActivity!=null) {
            NotificationUtils.notifyDialog(WyGameHandler.mainActivity);
        }
        if (mqttMessageBody.getIcon_url() != null) {
            String imgUrl = Utils.decodeText(mqttMessageBody.getIcon_url());
            // A notification is posted only when the decoded icon URL starts with "http"; without
            // an icon nothing is sent.
            if(!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
                // The image is downloaded on a new thread so the network call stays off the
                // calling thread; title and message default to "" when absent.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "";
                        String message = "";
                        if (mqttMessageBody.getTitle() != null) {
                            title = mqttMessageBody.getTitle();
                        }
                        if (mqttMessageBody.getMessage() != null) {
                            message = mqttMessageBody.getMessage();
                        }
                        Bitmap imgBitmap = ImgUtils.getHttpBitmapNoChangeSize(imgUrl);
                        NotificationUtils notificationUtils = new NotificationUtils(Utils.getContext());
                        notificationUtils.sendNotification(title, message, imgBitmap);
                    }
                }).start();
            }
        }
    }

}
