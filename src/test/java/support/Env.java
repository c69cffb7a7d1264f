/*
 * Starts the shared servers once per test JVM and gives the tests helpers that drive the app from
 * outside. standIn() and broker() start their servers lazily under the class lock and keep them in
 * static fields, so later calls reuse the same instance. broker() also passes the broker's address
 * to StandInServer.setBroker on every call. publish() reaches subscribers through that broker, and
 * wxAnswer() builds the reply intent for WXEntryActivity. idleUntil() and idleFor() drain the main
 * looper so that posted callbacks run between steps.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.feijian.xxgame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.Callable;

import standin.ChannelApi;
import standin.StandInServer;

/**
 * What the tests share: the stand-in server on the port the app's settings name (wy_base_url,
 * GATEWAY_HOST), an in-process MQTT broker, and waiting on the main looper.
 */
public final class Env {

    /**
     * Fixed port used by broker(), publish() and the address given to StandInServer.setBroker, so
     * all three always agree.
     */
    public static final int BROKER_PORT = 18830;

    /**
     * Both fields are set on first use and never stopped or cleared here, so every test in the JVM
     * shares the same instances.
     */
    private static StandInServer server;
    private static Server broker;

    private Env() {
    }

    /** The stand-in server, started once per test JVM on the port the app's settings name. */
    public static synchronized StandInServer standIn() throws Exception {
        // Synchronized lazy start, so two callers cannot both try to start a server on the same
        // port.
        if (server == null) {
            server = StandInServer.start(StandInServer.DEFAULT_PORT);
        }
        return server;
    }

    /** An in-process Moquette broker, named to the stand-in's subscribe reply. */
    public static synchronized void broker() throws Exception {
        if (broker == null) {
            // Anonymous access lets publish() and the app connect without credentials; with
            // persistence off, messages are kept in memory only.
            Properties p = new Properties();
            p.setProperty("host", "127.0.0.1");
            p.setProperty("port", String.valueOf(BROKER_PORT));
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            broker = new Server();
            broker.startServer(new MemoryConfig(p));
        }
        StandInServer.setBroker("127.0.0.1", BROKER_PORT);
    }

    /** The push server publishes this JSON on the topic (QoS 1), as a Paho client of the broker. */
    public static void publish(String topic, String json) throws Exception {
        // A new client for every message, with the fixed client id push-server and in-memory
        // persistence; it connects, publishes and closes before returning.
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + BROKER_PORT, "push-server", new MemoryPersistence());
        client.connect();
        // QoS 1 with retained set to false: delivered at least once to clients subscribed at that
        // moment, and not kept for later subscribers.
        client.publish(topic, json.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }

    /** The WeChat app (com.tencent.mm) installed in the device's package manager. */
    public static void installWeChat(Context context) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        // After this, Robolectric's package manager reports com.tencent.mm as installed, so
        // package lookups for that name find it.
        shadowOf(context.getPackageManager()).installPackage(wx);
    }

    /** The intent WeChat sends back to WXEntryActivity with an authorised SendAuth.Resp. */
    public static Intent wxAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle b = new Bundle();
        // toBundle writes the response fields into the bundle; the _mmessage_* and
        // _wxapi_command_type extras added below carry them as the message envelope.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + ChannelApi.WX_APP_ID;
        // The explicit component lets Robolectric.buildActivity use this intent as
        // WXEntryActivity's launch intent.
        Intent i = new Intent().setClassName("constant.yysdk.com.anyforyy", WXEntryActivity.class.getName());
        i.putExtras(b);
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        i.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // This call takes the same content, SDK version and package as the three extras above, so
        // a change to any of them must be made here too.
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        i.putExtra("_wxapi_command_type", 1);
        return i;
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Each pass idles the looper before checking, so work posted by an earlier step runs
        // first. The deadline is checked only after a failed check, so even timeoutMs 0 allows one
        // try. The 20 ms real sleep lets other threads post their results; 1000 ms gives about 50
        // passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for the given time, advancing its clock as it goes. */
    public static void idleFor(long ms) throws Exception {
        // Each pass advances the looper clock by 20 ms and then sleeps 20 ms of wall time, so
        // posted delays and real threads move at about the same pace. For example, ms 3000 gives
        // about 150 passes; ms 0 or less gives none.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
