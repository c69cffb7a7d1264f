/*
 * Base for Robolectric tests of the aggregation SDK. start() puts the local server on the channel
 * or own path, clears the static login state and the recorded ad events, and builds a plain
 * activity. It then calls initSdk and setSDKLogoutListener on the SDKEntry singleton and waits for
 * the first init callback. Subclasses call start() before the view helpers, which resolve ids
 * through that activity. waitFor and idle drive the main looper, and events collects the callbacks
 * as strings for the tests to compare.
 */
package com.ralvalix.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalix.advertisement.standin.RecordingAdvertise;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import support.Env;

/**
 * What the SDKEntry tests share: a plain activity initialised against the stand-in on the chosen path, the game's
 * callbacks recorded in {@link #events}, and finding dialogs, views and tips.
 */
public abstract class AggregationTestBase {

    /**
     * Set by start(); get() builds its URLs from this server's gateway host.
     */
    protected StandInServer server;
    protected Activity activity;
    /**
     * The singleton from SDKEntry.getSdkInstance(), so the same instance carries over between
     * tests in one process.
     */
    protected SDKEntry sdk;
    /** What the game's callbacks received, e.g. "init init success", "login TOKEN", "logout". */
    protected final List<String> events = new ArrayList<>();
    /**
     * The token from the latest onLoginSuccess, null until a login succeeds.
     */
    protected String token;

    /**
     * Shared by the subclasses' login calls; each outcome is recorded with its own prefix, so
     * tests compare plain strings.
     */
    protected final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginSuccess(String t) {
            token = t;
            events.add("login " + t);
        }

        @Override
        public void onLoginFailed(String msg) {
            events.add("login failed " + msg);
        }

        @Override
        public void onLoginError(String msg) {
            events.add("login error " + msg);
        }
    };

    /** A new process's start: initSdk on a plain activity, as the game calls it; waits for onInitSuccess. */
    protected void start(boolean channelPath) throws Exception {
        server = Env.standIn().setChannelPath(channelPath);
        // AppConstants fields are static, so the login state of an earlier test is cleared here.
        AppConstants.loginState = "";
        // Cleared so that a test sees only the ad events recorded after this start.
        RecordingAdvertise.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = SDKEntry.getSdkInstance();
        sdk.initSdk(activity, new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                events.add("init " + msg);
            }

            @Override
            public void onInitFailed(String msg) {
                events.add("init failed " + msg);
            }

            @Override
            public void onInitError(String msg) {
                events.add("init error " + msg);
            }

            @Override
            public void onGetOaid(boolean ok, String oaid) {
            }
        }, false);
        sdk.setSDKLogoutListener(activity, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                events.add("logout");
            }

            @Override
            public void onLogoutFailed() {
                events.add("logout failed");
            }
        });
        // Any init outcome ends the wait, whether success, failure or error, so the tests must
        // check which string arrived.
        waitFor(() -> !events.isEmpty(), 10000);
    }

    /** Runs the main looper, its clock running 10x faster than real time, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
        // The condition is checked before any looper work, so a condition that already holds
        // returns without running the looper.
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs what is due on the main looper (posted work, replies that have arrived). */
    protected static void idle() {
        // Runs only tasks that are already due, without moving the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int id(String name) {
        // Resolves the id by name in the activity's package and gives 0 when no such id exists;
        // view() then finds nothing and fails with the name as its message.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    protected View view(Dialog d, String name) {
        View v = d.findViewById(id(name));
        assertNotNull(name, v);
        return v;
    }

    protected String text(Dialog d, String name) {
        return ((TextView) view(d, name)).getText().toString();
    }

    protected void type(Dialog d, String name, String value) {
        ((TextView) view(d, name)).setText(value);
    }

    protected void click(Dialog d, String name) {
        view(d, name).performClick();
    }

    /** The last shown dialog of this class that is still showing, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // The dialogs are searched newest first, and dismissed ones are skipped.
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return (T) dialogs.get(i);
            }
        }
        return null;
    }

    /** The text of the last MessageTip shown. */
    protected String tip() {
        // Reads the text from the toast's custom view through the yyrh_toast_text id.
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(id("yyrh_toast_text"))).getText().toString();
    }

    /** The first view of this class in the tree, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        // Unlike a visibility-aware search, this matches hidden views too, and it returns the
        // first match in depth-first order from the first child.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A plain GET to the stand-in (sets up server-side state the way another device would). */
    protected String get(String pathAndQuery) throws Exception {
        // try-with-resources closes the response stream once it has been read.
        try (InputStream in = new URL(server.gatewayHost() + pathAndQuery).openStream()) {
            // The "\\A" delimiter makes the whole body a single token; an empty body makes next()
            // throw NoSuchElementException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
