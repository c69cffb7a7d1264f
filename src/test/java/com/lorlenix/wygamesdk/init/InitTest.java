/*
 * Runs WyGame.init end to end against the StandInServer that Env supplies. Each test builds a
 * Robolectric activity and calls init through the static init helper, which records the success or
 * failure message and polls with waitFor. The test then checks AppConfig's static fields, the
 * requests the server logged and Robolectric's shadows. AppConfig, the server's switches and the
 * login view are shared across tests, so every test that flips a server switch or an AppConfig
 * flag resets it in a finally block.
 */
package com.lorlenix.wygamesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.Utils;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import standin.ChannelApi;
import standin.Json;
import standin.StandInServer;
import support.Env;

/**
 * WyGame.init against the stand-in: the configuration it fills, its error paths, the redirect and the H5 game.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * The secret the server accepts for app 1001; passing any other secret makes init fail with
     * the server's signature message, as the failure test shows.
     */
    private static final String SECRET = "demo-app-secret";

    /** WyGame.init as the game calls it; returns {success message, fail message}. */
    static String[] init(Activity activity, String secret) throws Exception {
        // A two-slot array lets the anonymous callbacks report back, because they can only capture
        // effectively final locals; slot 0 takes the success message and slot 1 the failure
        // message, and both stay null until a callback runs.
        final String[] r = new String[2];
        WyGame.init("1001", secret, activity, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                r[0] = msg;
            }

            @Override
            public void onFail(String msg) {
                r[1] = msg;
            }
        });
        // Returns as soon as either callback has run; if neither runs, waitFor's assertion fails
        // rather than returning two nulls.
        waitFor(() -> r[0] != null || r[1] != null);
        return r;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition up to 300 times with 30 ms of Env.idleFor between checks, about 300
        // × 30 = 9000 ms in all; the final check after the loop passes even if the condition
        // became true during the last idle.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Env.idleFor(30);
        }
        assertTrue("condition not met", condition.call());
    }

    /**
     * Counts logged requests whose path matches exactly; tests compare this with a count taken
     * before the step, so requests logged earlier do not affect the result.
     */
    private static int count(StandInServer s, String path) {
        return (int) s.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void initSucceedsAndFillsAppConfigFromTheReply() throws Exception {
        StandInServer s = Env.standIn();
        // These fields are blanked so the assertions below can only pass if this init wrote them
        // from its own reply.
        AppConfig.BaseUrlSendRoleInfo = "";
        AppConfig.BaseUrlOpenCloseApp = "";
        AppConfig.sWyUserAgreement = "";
        // Sets the system property that the test then expects to find under device.extend.name in
        // the init request.
        ShadowSystemProperties.override("persist.sys.device_name", "演示手机");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("初始化成功", init(activity, SECRET)[0]);

        assertEquals(s.url("wy/role"), AppConfig.BaseUrlSendRoleInfo);
        assertEquals(s.url("wy/login_mobile"), AppConfig.BaseUrlMobileLogin);
        assertEquals(s.url("wy/open_close"), AppConfig.BaseUrlOpenCloseApp);
        assertEquals(s.url("wy/agreement"), AppConfig.sWyUserAgreement);
        assertEquals(s.url("wy/sidebar"), AppConfig.sFloatH5Url);
        assertEquals("4000000000", AppConfig.sCustomerServerPhone);
        assertEquals(ChannelApi.WX_APP_ID, AppConfig.wxAppId);
        // The body of the last init request, parsed as JSON; Json.str follows the keys in order,
        // so "app", "id" reads body.app.id.
        JsonObject sent = s.lastRequest("/wy/init").json();
        assertEquals("1001", Json.str(sent, "app", "id"));
        // the id of the device-id SDK that WyApplication started goes out with the device
        assertFalse(WyApplication.getOaid().isEmpty());
        assertEquals(WyApplication.getOaid(), Json.str(sent, "device", "extend", "oaid"));
        assertEquals("演示手机", Json.str(sent, "device", "extend", "name"));
    }

    @Test
    public void initFailsWithTheServersOrTheNetworksMessage() throws Exception {
        StandInServer s = Env.standIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a wrong app secret: the stand-in refuses the sign, the game and a toast get its message
        assertEquals("签名错误", init(activity, "wrong-secret")[1]);
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());

        try {
            // two failed connections are retried, the third attempt succeeds
            int before = count(s, "/wy/init");
            // The next two init connections fail, so the count grows by 3: two failed attempts
            // plus the successful retry.
            s.failInit(2);
            assertNotNull(init(activity, SECRET)[0]);
            assertEquals(before + 3, count(s, "/wy/init"));

            // a later init gets its three attempts again; three failed connections end it
            s.failInit(3);
            // With three failures the count grows by another 3, to before + 6, and init gives up
            // with the network message instead of making a fourth attempt.
            assertEquals("无法连接到服务器", init(activity, SECRET)[1]);
            assertEquals(before + 6, count(s, "/wy/init"));
        } finally {
            // Resets the failure count so that later inits connect normally, even if an assertion
            // above failed.
            s.failInit(0);
        }
    }

    @Test
    public void locationUpdatesOfInitEndWithTheFirstFix() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Location permission is granted and GPS is enabled so that init has a provider it may
        // register for updates.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // no cached fix yet: init asks the providers for updates
        assertNotNull(init(activity, SECRET)[0]);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // After one fix and 100 ms of idling the listener list is empty, which shows that init
        // removes its listener after the first location.
        shadowOf(lm).simulateLocation(fix);
        Env.idleFor(100);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void redirectedInitSucceeds() throws Exception {
        // setInitRedirect returns the server for chaining; the init must touch /wy/init_redirect
        // exactly once and still fill AppConfig from the final reply.
        StandInServer s = Env.standIn().setInitRedirect(true);
        try {
            int before = count(s, "/wy/init_redirect");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            assertNotNull(init(activity, SECRET)[0]);

            assertEquals(before + 1, count(s, "/wy/init_redirect"));
            assertEquals(s.url("wy/role"), AppConfig.BaseUrlSendRoleInfo);
        } finally {
            s.setInitRedirect(false);
        }
    }

    @Test
    public void h5GameOpensTheGameContainerWhoseBridgeReachesTheUiThread() throws Exception {
        // With the H5 switch on, a successful init starts WebGameActivity, which the test then
        // drives.
        StandInServer s = Env.standIn().setH5Game(true);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertNotNull(init(activity, SECRET)[0]);

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebGameActivity.class.getName(), started.getComponent().getClassName());
            // The activity is built from the very intent that init started, so it receives the
            // same extras.
            WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, started).setup().get();
            WebView web = game.findViewById(Utils.getIdentifier("web_game_view", "id"));
            assertEquals(s.url("wy/h5game"), shadowOf(web).getLastLoadedUrl());
            // a link of the game's own site opens in the game view, another site's in the browser
            WebViewClient client = shadowOf(web).getWebViewClient();
            // shouldOverrideUrlLoading returns true for both links; they differ in where the URL
            // goes. A URL on the game's own site is loaded into the WebView, so the last loaded
            // URL changes. A foreign URL leaves the WebView unchanged and starts an activity whose
            // data is that URL.
            assertTrue(client.shouldOverrideUrlLoading(web, s.url("wy/h5game") + "?page=2"));
            assertEquals(s.url("wy/h5game") + "?page=2", shadowOf(web).getLastLoadedUrl());
            assertTrue(client.shouldOverrideUrlLoading(web, "https://forum.other-site.example/"));
            assertEquals(s.url("wy/h5game") + "?page=2", shadowOf(web).getLastLoadedUrl());
            assertEquals("https://forum.other-site.example/", shadowOf(game).getNextStartedActivity().getDataString());

            // the page calls WyGameSdk.wyLogin() on the WebView's JavaScript thread
            Object bridge = shadowOf(web).getJavascriptInterface("WyGameSdk");
            // getMethod finds only public methods; setAccessible lets invoke succeed even when the
            // bridge's own class is not public.
            Method wyLogin = bridge.getClass().getMethod("wyLogin");
            wyLogin.setAccessible(true);
            Throwable[] error = new Throwable[1];
            // The call runs on a separate thread, joined before the check, so any exception is
            // recorded in error[0] and fails the assertNull.
            Thread js = new Thread(() -> {
                try {
                    wyLogin.invoke(bridge);
                } catch (Throwable e) {
                    error[0] = e;
                }
            });
            js.start();
            js.join();
            assertNull(error[0]);
            // The login dialog appears on the game activity under tag "0", which shows that the
            // bridge moved the call from the background thread to the UI thread.
            waitFor(() -> game.getFragmentManager().findFragmentByTag("0") instanceof LoginViewDialogFrame);
        } finally {
            s.setH5Game(false);
            // Removes the login view and clears the H5 flag and jump link that this init set, so
            // later tests start as a normal game.
            WyGameHandler.removeLoginView();
            AppConfig.isH5Game = false;
            AppConfig.JumpLink = "";
        }
    }
}
