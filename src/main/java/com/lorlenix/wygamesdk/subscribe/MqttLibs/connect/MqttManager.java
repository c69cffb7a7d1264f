/*
 * Lazily creates one shared manager that wraps a single Paho async client. connect builds or
 * reuses that client, and the subscribe, unsubscribe, publish and disconnect calls all act on
 * whatever client connect last left in place. Every listener passed in is wrapped so that its
 * methods run later on the main looper through one shared Handler. connect must come first: before
 * it, the other operations return silently and never call their listeners.
 */
package com.lorlenix.wygamesdk.subscribe.MqttLibs.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.utils.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

/**
 * MQTT 客户端管理（基于 Paho MqttAsyncClient）。
 * Paho 在自己的线程上回调，这里把所有回调（动作结果、断线、消息、送达）都转到主线程，
 * 因为调用方会在回调里创建 Handler、View 和对话框。
 */
public class MqttManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MqttManager mInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * Replaced only inside connect, when the server URI or client id changes.
     */
    private MqttAsyncClient mClient;

    private MqttManager() {
    }

    public static MqttManager getInstance() {
        // Checked again inside the lock, so two threads racing here still create only one
        // instance.
        if (mInstance == null) {
            synchronized (MqttManager.class) {
                if (mInstance == null) {
                    mInstance = new MqttManager();
                }
            }
        }
        return mInstance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * False before any connect, and while the existing client is not connected.
     */
    public boolean isConneect() {
        return mClient != null && mClient.isConnected();
    }

    /**
     * 连接 tcp://server:port。地址或客户端id变化时换一个新客户端；消息只保存在内存中。
     * 不自动重连，重连由调用方负责。
     */
    public void connect(ConnectCommand command, IMqttActionListener listener) throws MqttException {
        String serverUri = "tcp://" + command.getServer() + ":" + command.getPort();
        // The client is reused only when both the URI and the client id match; a null id on the
        // command never matches, so a new client is made.
        if (mClient == null || !serverUri.equals(mClient.getServerURI())
                || !mClient.getClientId().equals(command.getClientId())) {
            if (mClient != null) {
                try {
                    // The old client is closed before it is replaced; a close failure is only
                    // logged, so the replacement still goes ahead.
                    mClient.close();
                } catch (MqttException e) {
                    L.e("mqtt close old client e");
                }
            }
            mClient = new MqttAsyncClient(serverUri, command.getClientId(), new MemoryPersistence());
        }
        // The message callback is set again on every connect, so a reused client picks up the new
        // listener.
        mClient.setCallback(onMainThread(command.getMessageListener()));

        MqttConnectOptions options = new MqttConnectOptions();
        if (!TextUtils.isEmpty(command.getUserName())) {
            options.setUserName(command.getUserName());
        }
        // A non-null password is always sent, even when empty, while the user name is skipped when
        // empty.
        if (command.getPassword() != null) {
            options.setPassword(command.getPassword().toCharArray());
        }
        options.setKeepAliveInterval(command.getKeepAlive());
        options.setConnectionTimeout(command.getTimeout());
        options.setCleanSession(command.isCleanSession());
        // With automatic reconnect off, a lost connection stays lost until the caller connects
        // again.
        options.setAutomaticReconnect(false);
        // Returns at once; the outcome reaches the listener later, on the main thread.
        mClient.connect(options, null, onMainThread(listener));
    }

    public void disConnect(DisconnectCommand command, IMqttActionListener listener) throws MqttException {
        // Without a client, nothing is sent and the listener is never called.
        if (mClient != null) {
            mClient.disconnect(command.getQuiesceTimeout(), null, onMainThread(listener));
        }
    }

    public void subs(SubsCommand command, IMqttActionListener listener) throws MqttException {
        if (mClient != null) {
            // The topic and QoS arrays pair up by index and are passed as given.
            mClient.subscribe(command.getmTopic(), command.getmQos(), null, onMainThread(listener));
        }
    }

    public void unSub(UnsubCommand command, IMqttActionListener listener) throws MqttException {
        if (mClient != null) {
            mClient.unsubscribe(command.getTopic(), null, onMainThread(listener));
        }
    }

    public void pub(PubCommand command, IMqttActionListener listener) throws MqttException {
        if (mClient != null) {
            // The payload is the message text encoded as UTF-8 bytes.
            mClient.publish(command.getTopic(), command.getMessage().getBytes(Charset.forName("UTF-8")),
                    command.getQos(), command.isRetained(), null, onMainThread(listener));
        }
    }

    /**
     * A null listener stays null, so Paho gets no listener; the token and exception are captured
     * for the Runnable posted to the main thread.
     */
    private IMqttActionListener onMainThread(final IMqttActionListener listener) {
        if (listener == null) {
            return null;
        }
        return new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken asyncActionToken) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(asyncActionToken);
                    }
                });
            }

            @Override
            public void onFailure(final IMqttToken asyncActionToken, final Throwable exception) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(asyncActionToken, exception);
                    }
                });
            }
        };
    }

    /**
     * Same main-thread wrapping for the connection callback; a null callback yields null.
     */
    private MqttCallback onMainThread(final MqttCallback callback) {
        if (callback == null) {
            return null;
        }
        return new MqttCallback() {
            @Override
            public void connectionLost(final Throwable cause) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connectionLost(cause);
                    }
                });
            }

            @Override
            public void messageArrived(final String topic, final MqttMessage message) {
                // 在主线程处理；处理中的异常只记录，不影响连接
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The handler runs on the main looper, so an uncaught exception here would
                        // be thrown there instead of reaching Paho; only this callback is guarded.
                        try {
                            callback.messageArrived(topic, message);
                        } catch (Exception e) {
                            L.e("mqtt messageArrived e: " + e);
                        }
                    }
                });
            }

            @Override
            public void deliveryComplete(final IMqttDeliveryToken token) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.deliveryComplete(token);
                    }
                });
            }
        };
    }
}
