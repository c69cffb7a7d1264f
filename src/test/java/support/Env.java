package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server on the port the app's settings name (wy_base_url,
 * GATEWAY_HOST), an in-process MQTT broker, and waiting on the main looper.
 */
public final class Env {

    public static final int BROKER_PORT = 18830;

    private static StandInServer server;
    private static Server broker;

    private Env() {
    }

    /** The stand-in server, started once per test JVM on the port the app's settings name. */
    public static synchronized StandInServer standIn() throws Exception {
        if (server == null) {
            server = StandInServer.start(StandInServer.DEFAULT_PORT);
        }
        return server;
    }

    /** An in-process Moquette broker, named to the stand-in's subscribe reply. */
    public static synchronized void broker() throws Exception {
        if (broker == null) {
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

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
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
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
