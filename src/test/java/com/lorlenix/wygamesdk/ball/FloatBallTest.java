/*
 * Robolectric tests for the floating ball and its sidebar. Each test first runs loggedIn, which
 * calls WyGame.init and then logs in by phone through the login dialog, reading the SMS code from
 * the test server, and stores the result in the login field. The helpers drive everything through
 * the main looper: until polls a condition while idling the looper and sleeping in real time, and
 * drag sends DOWN, MOVE and UP events with short idles between them. tearDown removes the sidebar
 * and the login view so that each test starts without them.
 */
package com.lorlenix.wygamesdk.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.feijian.xxgame.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.ball.TestEnv.TestFrameLy;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ChannelApi;
import standin.StandInServer;
import support.Env;

/**
 * The floating ball, its red dot, the sidebar and its URL commands (WeChat binding among them), hide-ball and
 * shake, and the test-env overlay, after WyGame.init and a phone login against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Set by loggedIn's callback and read by tests for the token and uid; reset to null before
     * each login so that until waits for the new result.
     */
    private LoginInfo login;

    @After
    public void tearDown() {
        // Lets the ball's tap debounce run out before the looper is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Removal happens before the final idle so that whatever it posts also runs before the
        // next test.
        FloatingMagnetView.removeFloatBallSidebar();
        WyGameHandler.removeLoginView();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballIsInContentViewHalfHidesAndSnapsToEdgeAfterDrag() throws Exception {
        // Each test logs in with its own phone number, so the server keeps a separate account and
        // SMS code for each test.
        Activity activity = loggedIn("13900095001");
        FloatingMagnetView ball = FloatingView.get().getView();
        // The ball is a child of the activity's content view, not a separate window.
        assertSame(activity.findViewById(android.R.id.content), ball.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // After hide_float_ball_delay it shrinks to the half ball at its edge.
        View ly = ball.findViewById(id("float_menu_main_ll"));
        // Full and half widths come from the dimen resources, so the expected positions follow
        // those values.
        int width = (int) Utils.getDimen(Utils.getIdentifier("float_ball_normal_width", "dimen"));
        int half = (int) Utils.getDimen(Utils.getIdentifier("float_ball_hide_width", "dimen"));
        // The hide delay is waited out here, for up to 8 seconds.
        until(() -> ly.getLayoutParams().width == half, 8000);

        int screen = ball.getRootView().getWidth();
        // Released at three quarters of the width, the ball snaps right, with x = screen - width;
        // on a 480 px screen with a 60 px ball, x is 420.
        drag(ly, 10, screen * 3 / 4);
        assertEquals(width, ly.getWidth());
        assertEquals(screen - width, ly.getX(), 0.5f);
        until(() -> ly.getLayoutParams().width == half, 8000);
        // After hiding at the right edge, only half the ball shows: x = screen - half.
        assertEquals(screen - half, ly.getX(), 0.5f);

        // Released at a quarter of the width, it snaps to the left edge, x 0.
        drag(ly, screen - 10, screen / 4);
        assertEquals(0f, ly.getX(), 0.5f);

        // a new hide replaces the pending one: held under the finger, the ball stays whole
        WyGame.floatBallNotification("hide");
        long t = SystemClock.uptimeMillis();
        // DOWN with no UP yet keeps the ball held for the wait below.
        ly.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        Env.idleFor(3500);
        assertEquals(width, ly.getLayoutParams().width);
        // The UP releases the held ball, so no touch stays open into tearDown.
        ly.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                screen / 4, 100, 0));
    }

    @Test
    public void redDotShowsAndHidesAndFollowsTheBall() throws Exception {
        loggedIn("13900095002");
        FloatingMagnetView ball = FloatingView.get().getView();
        View ly = ball.findViewById(id("float_menu_main_ll"));
        View left = ball.findViewById(id("wy_read_left_view"));
        View right = ball.findViewById(id("wy_read_right_view"));
        int screen = ball.getRootView().getWidth();
        // Same x: a tap at the left edge, which puts the ball there and the dot on its right side.
        drag(ly, screen / 2, 20);

        WyGame.floatBallNotification("show");
        assertEquals(View.VISIBLE, right.getVisibility());
        // A null notification leaves the dot as it was.
        WyGame.floatBallNotification(null);
        assertEquals(View.VISIBLE, right.getVisibility());

        // The dot moves to the ball's other side with it; hidden there, it shows again after the way back.
        drag(ly, 20, screen - 20);
        // At the right edge the dot uses the left view.
        assertEquals(View.VISIBLE, left.getVisibility());
        WyGame.floatBallNotification("hide");
        // Hide clears the dot on both sides.
        assertFalse(left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE);
        drag(ly, screen - 20, 20);
        WyGame.floatBallNotification("show");
        assertEquals(View.VISIBLE, right.getVisibility());
        WyGame.floatBallNotification("hide");
        // Hidden means INVISIBLE here, not GONE.
        assertEquals(View.INVISIBLE, right.getVisibility());
    }

    @Test
    public void tapOpensSidebarWhoseLinksSwitchAccountChangePasswordAndReturn() throws Exception {
        FloatBallSidebarFrameLayout sidebar = openSidebar(loggedIn("13900095003"));
        assertTrue(sidebar.isAdded());
        // The ball is GONE while the sidebar is open.
        assertEquals(View.GONE, FloatingView.get().getView().getVisibility());
        WebView web = sidebar.getView().findViewById(id("float_ball_wv"));
        // The sidebar page carries the login token and landscape=2.
        String page = Env.standIn().url("wy/sidebar") + "?token=" + login.getToken() + "&landscape=2";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The page is fetched directly over HTTP so that link hrefs can be found by their labels.
        String html = get(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The switch-account link is consumed and opens a confirmation dialog titled with the same
        // label; cancelling closes it.
        assertTrue(client.shouldOverrideUrlLoading(web, link(html, "切换账号")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("切换账号", text(dialog.findViewById(id("hide_float_ball_title"))));
        dialog.findViewById(id("hide_float_ball_cancel")).performClick();

        // A link ending in the return_game command reloads the page.
        web.loadUrl("about:blank");
        assertTrue(client.shouldOverrideUrlLoading(web, page + "#" + link(html, "返回游戏")));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, link(html, "修改密码")));
        // The idle lets the change-password link hide the drawer and show the login view with this
        // uid's account name from the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sidebar.getView().findViewById(id("drawer_layout")).getVisibility());
        assertEquals(Env.standIn().channelAccount(login.getUid()).name, text(loginView("wy_account_tv")));
    }

    @Test
    public void sidebarDownloadsOnlyForItsOwnPagesAndKeepsThePageWhenOnlyAnImageFails() throws Exception {
        FloatBallSidebarFrameLayout sidebar = openSidebar(loggedIn("13900095008"));
        WebView web = sidebar.getView().findViewById(id("float_ball_wv"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so getNextStartedService below sees only the services started in this test.
        app.clearStartedServices();

        // An image of the page fails: the page stays; the page itself fails: the error image.
        loadFails(client, web, Env.standIn().url("wy/img/logo.png"), false);
        // onPageFinished follows each error so the client applies the failed or kept state.
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        loadFails(client, web, page, true);
        client.onPageFinished(web, page);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, sidebar.getView().findViewById(id("float_ball_error_Iv")).getVisibility());

        // The sidebar's own page offers a game: it is downloaded; a page of another site opened in the sidebar: not.
        String apk = "wygame://open_other/" + Env.standIn().url("wy/dl/other-game.apk");
        assertTrue(client.shouldOverrideUrlLoading(web, apk));
        assertEquals(DownloadService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Once another site is the loaded page, the same link is still consumed but starts
        // nothing.
        web.loadUrl("https://forum.example/thread/1");
        assertTrue(client.shouldOverrideUrlLoading(web, apk));
        assertNull(app.getNextStartedService());

        // A store link that no installed app opens: a hint, and the game goes on.
        app.checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "wygame://open_other/market://details?id=com.other.game"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查是否安装客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sidebarWeChatLinkBindsWeChatAndReloadsThePage() throws Exception {
        Activity activity = loggedIn("13900095006");
        // WeChat has to be installed before the sidebar opens so that the WeChat login link is
        // handled.
        Env.installWeChat(activity);
        FloatBallSidebarFrameLayout sidebar = openSidebar(activity);
        WebView web = sidebar.getView().findViewById(id("float_ball_wv"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        String wxLogin = link(get(page), "微信登录");
        View mask = sidebar.getView().findViewById(id("float_ball_wx_login_progress_ll"));

        // WeChat refuses: the mask goes and back works again
        assertTrue(client.shouldOverrideUrlLoading(web, wxLogin));
        // While waiting for WeChat, the mask covers the page and back is disabled.
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertFalse(FloatBallSidebarFrameLayout.isBackEnable);
        // Starting WXEntryActivity with a user-cancel error code delivers the refusal.
        Robolectric.buildActivity(WXEntryActivity.class,
                Env.wxAnswer("").putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(FloatBallSidebarFrameLayout.isBackEnable);

        // WeChat answers: the account is bound to it and the page reloads
        assertTrue(client.shouldOverrideUrlLoading(web, wxLogin));
        // about:blank first, so the last assertion proves the page reloaded after binding.
        web.loadUrl("about:blank");
        // nanoTime makes the code unique to each run, so a binding left from an earlier run cannot
        // satisfy the openid check.
        String code = "wx-bind-" + System.nanoTime();
        Robolectric.buildActivity(WXEntryActivity.class, Env.wxAnswer(code)).setup();
        until(() -> mask.getVisibility() == View.GONE, 10000);
        // The expected openid is "o" followed by the first 16 characters of the code's MD5.
        assertEquals("o" + ChannelApi.md5(code).substring(0, 16), Env.standIn().channelAccount(login.getUid()).openid);
        assertTrue(FloatBallSidebarFrameLayout.isBackEnable);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shakePanelCloseRemovesTheSidebarAndAShakeShowsTheBall() throws Exception {
        Sensor accelerometer = accelerometer();
        Activity activity = loggedIn("13900095007");
        FloatingMagnetView ball = FloatingView.get().getView();

        // The close icon on the shake panel removes the sidebar and leaves the ball hidden.
        openSidebar(activity).getView().findViewById(id("ly_shark_show_close_iv")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sidebar fragment is registered under the tag "pay".
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));
        assertEquals(View.GONE, ball.getVisibility());
        shake(accelerometer);
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void hideBallKeepsTheGameAndAShakeShowsItAgain() throws Exception {
        Sensor accelerometer = accelerometer();
        Activity activity = loggedIn("13900095004");
        FloatingMagnetView ball = FloatingView.get().getView();

        // The hide-ball icon opens a confirmation dialog whose text is the
        // wy_shark_phone_show_float string.
        openSidebar(activity).getView().findViewById(id("float_ball_display_iv")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Utils.getString(Utils.getIdentifier("wy_shark_phone_show_float", "string")),
                text(dialog.findViewById(id("hide_float_ball_context"))));
        dialog.findViewById(id("hide_float_ball_confirm")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding the ball leaves the game activity running.
        assertFalse(activity.isFinishing());
        assertNull(activity.getFragmentManager().findFragmentByTag("pay"));
        assertEquals(View.GONE, ball.getVisibility());

        shake(accelerometer);
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void testEnvironmentShowsOverlayThatSevenTapsRemove() throws Exception {
        // The run environment is reset to "prod" in finally, so later tests do not get the
        // overlay.
        Env.standIn().setRunEnv("test");
        try {
            Activity activity = loggedIn("13900095005");
            ViewGroup content = activity.findViewById(android.R.id.content);
            TestFrameLy overlay = null;
            // Scans all children, and the last TestFrameLy found wins.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof TestFrameLy) {
                    overlay = (TestFrameLy) content.getChildAt(i);
                }
            }
            assertNotNull(overlay);
            View label = overlay.findViewById(id("wy_test_env_ll"));
            // The taps come a while after the start (the seven-tap window reaches back two seconds).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Six taps leave the overlay in place; the seventh asks for its removal.
            for (int i = 0; i < 6; i++) {
                label.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(content, overlay.getParent());
            label.performClick();
            // The overlay is asked for again before the removal has run: a new one stays.
            WyGameHandler.initTestFrame();
            shadowOf(Looper.getMainLooper()).idle();
            // The old overlay is detached while the newly requested one stays as the last child.
            assertNull(overlay.getParent());
            assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof TestFrameLy);
            // The new overlay is removed so it does not outlive this test.
            WyGameHandler.removeTestFrame();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Env.standIn().setRunEnv("prod");
        }
    }

    /**
     * WyGame.init, then WyGame.login with phone and SMS code; closes the optional real-name and the privacy screens.
     */
    private Activity loggedIn(String phone) throws Exception {
        StandInServer server = Env.standIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback hand out its result. Failure is marked
        // with a "fail " prefix but also ends the wait, so a failed init shows up only at a later
        // step.
        String[] init = {null};
        WyGame.init("1001", "demo-app-secret", activity, new IResult<String>() {
            public void onSuccess(String result) {
                init[0] = result;
            }

            public void onFail(String failMsg) {
                init[0] = "fail " + failMsg;
            }
        });
        until(() -> init[0] != null, 10000);
        login = null;
        WyGame.login(activity, new IResult<LoginInfo>() {
            public void onSuccess(LoginInfo result) {
                login = result;
            }

            public void onFail(String failMsg) {
            }
        });
        // Each tap and field lookup waits up to 5 seconds for its view in the login dialog.
        tap("wy_mobile_login_iv");
        ((EditText) shown("phone_num_et")).setText(phone);
        tap("get_verification_code_btn");
        // The server records the SMS code it sent for this phone, and it is polled here until it
        // exists.
        until(() -> server.smsCode(phone) != null, 10000);
        ((EditText) shown("verification_code_et")).setText(server.smsCode(phone));
        tap("login_btn");
        until(() -> login != null, 10000);
        // Waits up to 5 seconds for the real-name close button, and fails if it never appears.
        tap("close_real_name_btn");
        // The privacy screen comes only until it has been agreed to once (the prefs outlive a test).
        until(() -> !LoginViewDialogFrame.mIsLogging || loginView("back_login") != null, 5000);
        if (LoginViewDialogFrame.mIsLogging) {
            tap("back_login");
        }
        return activity;
    }

    /** A tap on the ball: the sidebar. */
    private static FloatBallSidebarFrameLayout openSidebar(Activity activity) {
        // Same x on DOWN and UP: a tap at x 20.
        drag(FloatingView.get().getView().findViewById(id("float_menu_main_ll")), 20, 20);
        // Returns null if the tap did not open the sidebar.
        return (FloatBallSidebarFrameLayout) activity.getFragmentManager().findFragmentByTag("pay");
    }

    /** The web view tells its client that loading url (the page itself, or one of its parts) failed. */
    private static void loadFails(WebViewClient client, WebView web, String url, boolean page) {
        // getUrl returns url; every other method answers with the page flag, so isForMainFrame is
        // true only for a page failure.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : page);
        client.onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
    }

    /** The device's accelerometer. */
    private static Sensor accelerometer() {
        // The sensor is added to the shadow SensorManager so listeners can register for it and
        // receive its events.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) Utils.getContext().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        return accelerometer;
    }

    private static void shake(Sensor accelerometer) throws Exception {
        SensorManager sensors = (SensorManager) Utils.getContext().getSystemService(Context.SENSOR_SERVICE);
        // All axes read 0, then 60, 120 ms apart; the tests rely on this jump counting as a shake.
        for (float v : new float[]{0f, 60f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{v, v, v}).build());
            Env.idleFor(120);
        }
    }

    private static void tap(String name) throws Exception {
        shown(name).performClick();
    }

    private static View shown(String name) throws Exception {
        until(() -> loginView(name) != null, 5000);
        return loginView(name);
    }

    private static View loginView(String name) {
        // With no login dialog, any lookup gives null.
        Dialog d = LoginViewDialogFrame.get().getDialog();
        return d == null ? null : d.getWindow().getDecorView().findViewById(id(name));
    }

    /** DOWN at fromX, MOVE and UP at toX (same x: a tap). */
    private static void drag(View v, int fromX, int toX) {
        // All events share downTime t, and each is followed by a 50 ms idle so that posted
        // handlers run.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (fromX != toX) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, toX, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Each round checks the condition, fails once ms has been reached, idles the looper 20 ms and
     * sleeps 20 ms in real time so background threads also progress. With ms 5000, the assertion
     * fails on the 251st unmet check.
     */
    private static void until(Callable<Boolean> condition, long ms) throws Exception {
        for (long waited = 0; !condition.call(); waited += 20) {
            assertTrue("condition not met within " + ms + " ms", waited < ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static int id(String name) {
        return Utils.getIdentifier(name, "id");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the whole stream one token; an empty body throws
            // NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** The href of the page's link with this label. */
    private static String link(String html, String label) {
        // The label goes into the regex unescaped, so it must not contain regex metacharacters.
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + label + "</a>").matcher(html);
        assertTrue(label, m.find());
        // &amp; is turned back into & so the href can be used as a URL.
        return m.group(1).replace("&amp;", "&");
    }
}
