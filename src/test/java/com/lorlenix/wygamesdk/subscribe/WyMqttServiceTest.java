/*
 * Robolectric tests that drive the SDK's MQTT push channel end to end: each test logs in as a
 * guest against the local HTTP server and broker provided by Env. It then publishes JSON on the
 * shared topic "wy/all" or the per-user topic "wy/user/<uid>" and checks the resulting marquee,
 * alert dialog, web popup, red dot, notification or connection state. login() must run first in
 * every test, and it returns only after the broker has acknowledged a fresh subscription. waitFor
 * advances the main looper while polling, so work the SDK posts to the main thread runs during the
 * wait. Progress is measured by counting SDK log lines tagged "WyGameSdk" and the "/wy/subscribe"
 * requests the server has recorded.
 */
package com.lorlenix.wygamesdk.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.subscribe.Marquee.BarrageView;
import com.lorlenix.wygamesdk.subscribe.Marquee.MarqueeFrameView;
import com.lorlenix.wygamesdk.subscribe.MqttLibs.connect.MqttManager;
import com.lorlenix.wygamesdk.subscribe.MqttPopup.PopupFrameLy;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.CustomMyDialog;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;
import support.Env;
import support.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class WyMqttServiceTest {

    /**
     * Created on the first login() of a test and kept, so a second login() in the same test reuses
     * the same GameActivity; the background test drives its lifecycle through it.
     */
    private ActivityController<GameActivity> controller;
    private Activity activity;
    /**
     * Set by login() from the returned LoginInfo; it forms the user topic "wy/user/"+uid, the
     * expected user id in the subscribe request, and the MQTT client id "wy-"+uid.
     */
    private String uid;

    @Test
    public void loginSubscribesAndMarqueeScrollsItsText() throws Exception {
        login();
        // The newest "/wy/subscribe" request body must carry the logged-in uid under user.id,
        // which shows that the login itself triggered the subscribe call.
        assertEquals(uid, Env.standIn().lastRequest("/wy/subscribe").json()
                .getAsJsonObject("user").get("id").getAsString());
        // 没有 type 的消息不会断开连接，之后的跑马灯照常显示
        Env.publish("wy/all", "{\"message\":\"no type\"}");
        // The style object sets the text colour, the font size and a half-transparent background
        // for the marquee.
        Env.publish("wy/all", "{\"type\":\"marquee\",\"message\":\"维护公告\",\"count\":\"1\","
                + "\"style\":{\"text\":{\"color\":\"#FFFF00\",\"font\":{\"size\":\"18\"}},"
                + "\"background\":{\"color\":\"#000000\",\"alpha\":\"0.5\"}}}");
        waitFor(() -> find(BarrageView.class) != null, 10000);
        BarrageView marquee = find(BarrageView.class);
        // The marquee's text is read through its content description rather than from drawn text.
        assertEquals("维护公告", marquee.getContentDescription());
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertTrue(MqttManager.getInstance().isConneect());
        // 滚完 count 次后自己移除
        waitFor(() -> marquee.getVisibility() == View.GONE, 20000);
    }

    @Test
    public void alertJumpButtonOpensItsUrl() throws Exception {
        login();
        // A page served by the local server; the payload carries it URL-encoded, while the
        // assertions compare against the plain url, so the SDK must decode it before opening or
        // loading it.
        String url = Env.standIn().url("wy/service");
        // The buttons are filled in order: the close button goes to button1 and the jump button to
        // button2.
        Env.publish("wy/all", "{\"type\":\"alert\",\"title\":\"活动\",\"message\":\"新活动开始了\",\"buttons\":["
                + "{\"label\":\"关闭\",\"click\":{\"action\":\"close\"}},"
                + "{\"label\":\"去看看\",\"click\":{\"action\":\"jump\",\"url\":\"" + enc(url) + "\"}}]}");
        // Both checks are needed because the latest dialog may still be an earlier dialog that is
        // already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomMyDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        CustomMyDialog dialog = (CustomMyDialog) ShadowDialog.getLatestDialog();
        assertEquals("活动", text(dialog, "wy_my_dialog_title_tv"));
        assertEquals("新活动开始了", text(dialog, "wy_my_dialog_content_tv"));
        assertEquals("关闭", text(dialog, "wy_my_dialog_button1_tx"));
        TextView jump = dialog.findViewById(Utils.getIdentifier("wy_my_dialog_button2_tx", "id"));
        assertEquals("去看看", jump.getText().toString());
        // A single click must both start a VIEW intent for the url and dismiss the dialog.
        jump.performClick();
        // Robolectric records started activities instead of launching them; this takes the oldest
        // recorded intent that no earlier call has taken.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupShowsPageAndCloseCommandRemovesIt() throws Exception {
        login();
        String url = Env.standIn().url("wy/service");
        // The style width and height are given in dp; the layout size assertions below convert
        // them with the screen density.
        Env.publish("wy/all", "{\"type\":\"popup\",\"url\":\"" + enc(url) + "\",\"is_alpha\":\"1\","
                + "\"close_button\":\"1\",\"shade_close\":\"0\",\"style\":{\"width\":\"300\",\"height\":\"200\"}}");
        waitFor(() -> find(PopupFrameLy.class) != null, 10000);
        PopupFrameLy popup = find(PopupFrameLy.class);
        WebView web = popup.findViewById(Utils.getIdentifier("wy_mqtt_web_wv", "id"));
        // The shadow WebView records loaded URLs, so this proves the popup loaded the decoded page
        // url.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ViewGroup.LayoutParams size = popup.findViewById(Utils.getIdentifier("wy_mqtt_web_ly", "id")).getLayoutParams();
        // Worked numbers: at density 1.0 the expected size is (int)(300.5)=300 by (int)(200.5)=200
        // px; at density 1.5 it is (int)(450.5)=450 by (int)(300.5)=300 px.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density + 0.5f), size.width);
        assertEquals((int) (200 * density + 0.5f), size.height);
        // 页面输入框里按删除键、回车键：弹窗的按键监听不拦，按键交给网页（返回键仍由它处理）
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Both a key-down and a key-up are checked, so the listener must let through either action
        // for these keys.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // 页面发出关闭命令
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wygame://popup?action=close"));
        // The removal is not required to happen synchronously, so the test waits on the looper for
        // it.
        waitFor(() -> find(PopupFrameLy.class) == null, 5000);
    }

    @Test
    public void marqueeInAContainerOffTheWindowIsTakenAwayToo() throws Exception {
        login();
        // 容器不在窗口上时来的跑马灯（它不会滚动）
        FrameLayout away = new FrameLayout(activity);
        // After attach, the next marquee is added to this container instead of the activity's
        // content.
        MarqueeFrameView.get().attach(away);
        // The child count taken before publishing makes the new marquee the child at index before.
        int before = away.getChildCount();
        Env.publish("wy/all", "{\"type\":\"marquee\",\"message\":\"窗口外\",\"count\":\"1\"}");
        waitFor(() -> away.getChildCount() > before, 10000);
        View marquee = away.getChildAt(before);
        // removeMarqee(false) is called up to 10 times with 50 ms of looper time in between, and
        // the loop stops as soon as the marquee has been detached.
        for (int i = 0; i < 10 && marquee.getParent() != null; i++) {
            WyGameHandler.removeMarqee(false);
            Env.idleFor(50);
        }
        assertNull(marquee.getParent());
    }

    @Test
    public void redDotShowsAndHidesOnTheBall() throws Exception {
        login();
        // The test accepts either red dot view, so it does not depend on which side the ball is
        // on.
        View left = activity.findViewById(Utils.getIdentifier("wy_read_left_view", "id"));
        View right = activity.findViewById(Utils.getIdentifier("wy_read_right_view", "id"));
        Env.publish("wy/user/" + uid, "{\"type\":\"red_dot\",\"action\":\"show\"}");
        // isShown() also requires every ancestor to be visible, while the hide check below only
        // needs each view's own visibility to be something other than VISIBLE.
        waitFor(() -> left.isShown() || right.isShown(), 10000);
        Env.publish("wy/user/" + uid, "{\"type\":\"red_dot\",\"action\":\"hide\"}");
        waitFor(() -> left.getVisibility() != View.VISIBLE && right.getVisibility() != View.VISIBLE, 10000);
    }

    @Test
    public void offlineDisconnectsAndRetryReconnects() throws Exception {
        login();
        // The baselines are taken after login, so a reconnect shows up as exactly one more
        // subscribe request and one more "sub onSuccess" log line.
        int subscribes = subscribeRequests();
        long subscribed = logged("sub onSuccess");
        // retry "1" must make the SDK disconnect, reconnect, call "/wy/subscribe" again and get a
        // new subscription acknowledgement.
        Env.publish("wy/user/" + uid, "{\"type\":\"offline\",\"retry\":\"1\"}");
        waitFor(() -> !MqttManager.getInstance().isConneect(), 10000);
        waitFor(() -> logged("sub onSuccess") > subscribed, 10000);
        assertTrue(MqttManager.getInstance().isConneect());
        assertEquals(subscribes + 1, subscribeRequests());
        // retry 为 0：断开后不再重连
        Env.publish("wy/user/" + uid, "{\"type\":\"offline\",\"retry\":\"0\"}");
        waitFor(() -> !MqttManager.getInstance().isConneect(), 10000);
        // This leaves the looper time for any reconnect to happen; the unchanged request count
        // then shows that none was attempted.
        Env.idleFor(3000);
        assertFalse(MqttManager.getInstance().isConneect());
        assertEquals(subscribes + 1, subscribeRequests());
    }

    @Test
    public void lostConnectionIsSubscribedAgain() throws Exception {
        login();
        int subscribes = subscribeRequests();
        long subscribed = logged("sub onSuccess");
        // 另一个客户端用同一个 client id 连上，broker 断开 SDK 的连接
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + Env.BROKER_PORT, "wy-" + uid, new MemoryPersistence());
        // The other client disconnects and closes right away, so that only the SDK's reconnect
        // remains on the broker.
        other.connect();
        other.disconnect();
        other.close();
        // The recovery is seen as a new subscription acknowledgement plus exactly one more
        // "/wy/subscribe" request.
        waitFor(() -> logged("sub onSuccess") > subscribed, 10000);
        assertEquals(subscribes + 1, subscribeRequests());
        assertTrue(MqttManager.getInstance().isConneect());
    }

    @Test
    public void backgroundUnsubscribesUserTopicAndReturnSubscribesAgain() throws Exception {
        login();
        View left = activity.findViewById(Utils.getIdentifier("wy_read_left_view", "id"));
        View right = activity.findViewById(Utils.getIdentifier("wy_read_right_view", "id"));
        // Pausing and stopping the activity must make the SDK unsubscribe the user topic, which
        // its first "unsub onSuccess" log line confirms.
        controller.pause().stop();
        waitFor(() -> logged("unsub onSuccess") == 1, 10000);
        // 后台：个人主题不再收到，公共主题仍然收到
        Env.publish("wy/user/" + uid, "{\"type\":\"red_dot\",\"action\":\"show\"}");
        Env.publish("wy/all", "{\"type\":\"marquee\",\"message\":\"后台\",\"count\":\"1\"}");
        // The red dot message was published before this marquee, and the red dot check that
        // follows relies on it having been delivered by the time the marquee appears.
        waitFor(() -> find(BarrageView.class) != null, 10000);
        assertTrue(left.getVisibility() != View.VISIBLE && right.getVisibility() != View.VISIBLE);
        // Returning to the foreground must resubscribe the user topic, which is logged once as
        // "subUnTopic onSuccess".
        controller.restart().start().resume();
        waitFor(() -> logged("subUnTopic onSuccess") == 1, 10000);
        Env.publish("wy/user/" + uid, "{\"type\":\"red_dot\",\"action\":\"show\"}");
        waitFor(() -> left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void logoutAndSwitchAccountDisconnect() throws Exception {
        login();
        // Logout and account switch must each drop the MQTT connection; a second login() is needed
        // because the logout has already disconnected.
        WyGame.logout();
        waitFor(() -> !MqttManager.getInstance().isConneect(), 10000);
        login();
        WyGame.switchAccount();
        waitFor(() -> !MqttManager.getInstance().isConneect(), 10000);
    }

    @Test
    public void systemNoticePostsNotificationWithIcon() throws Exception {
        login();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).getAllNotifications().size();
        // icon_url points to an image on the local server; the large-icon check below needs the
        // SDK to have fetched it.
        Env.publish("wy/all", "{\"type\":\"system\",\"title\":\"系统通知\",\"message\":\"今晚维护\",\"icon_url\":\""
                + enc(Env.standIn().url("wy/img/notice.png")) + "\"}");
        waitFor(() -> shadowOf(nm).getAllNotifications().size() > before, 10000);
        // Notifications are appended, so index before holds the first one this message posted.
        Notification n = shadowOf(nm).getAllNotifications().get(before);
        assertEquals("系统通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚维护", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getLargeIcon());
    }

    @After
    public void restoreLoginActions() throws Exception {
        // Sets both login actions back to "0" after every test; login() sets them to null for the
        // guest flow.
        Env.standIn().setActionForce("mobile", "0").setActionForce("real_name", "0");
    }

    /** init, then a guest login whose reply asks to subscribe (and no phone or real-name step) */
    private void login() throws Exception {
        Env.broker();
        Env.standIn().setActionForce("mobile", null).setActionForce("real_name", null);
        // 同一进程里上一次登录留下的连接
        WyMqttService.getInstance().disconnect();
        waitFor(() -> !MqttManager.getInstance().isConneect(), 10000);
        // mIsLogging is static, so a login view left open in this process is removed first and the
        // login flow starts fresh.
        if (LoginViewDialogFrame.mIsLogging) {
            WyGameHandler.removeLoginView();
        }
        // The permission is granted before init so that the SDK finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (controller == null) {
            controller = Robolectric.buildActivity(GameActivity.class).setup();
            activity = controller.get();
        }
        Result<String> init = new Result<>();
        // The init callback only records the outcome into init.state, which the wait below polls.
        WyGame.init("1001", "demo-app-secret", activity, init);
        waitFor(() -> init.state != null, 10000);
        assertEquals("ok", init.state);
        // This baseline count lets the final wait see an acknowledgement that belongs to this
        // login only.
        long subscribed = logged("sub onSuccess");
        Result<LoginInfo> login = new Result<>();
        WyGame.login(activity, login);
        // 游客登录，再同意隐私协议
        waitFor(() -> {
            tap("visitor_login_iv");
            tap("back_login");
            return login.state != null && !LoginViewDialogFrame.mIsLogging;
        }, 20000);
        assertEquals("ok", login.state);
        // The uid kept here builds the user topic and the client id used by the other tests.
        uid = login.value.getUid();
        waitFor(() -> logged("sub onSuccess") > subscribed, 10000);
    }

    /** runs the main looper, its clock moving on, until the condition holds */
    private static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // The deadline counts wall-clock time, while each round moves the looper clock 50 ms and
        // sleeps only 20 ms, so looper time runs ahead of real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            assertTrue("condition not met within " + timeoutMs + " ms", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets network and MQTT threads make progress between looper
            // rounds.
            Thread.sleep(20);
        }
    }

    /** taps the view with this id if a dialog shows it */
    private static void tap(String id) {
        // Only dialogs still showing are searched, and a view is tapped only if it and its
        // ancestors are visible.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.findViewById(Utils.getIdentifier(id, "id")) : null;
            if (v != null && v.isShown()) {
                v.performClick();
            }
        }
    }

    /**
     * Both fields are volatile, so a callback made on any thread is seen by the polling loop.
     */
    private static class Result<T> implements IResult<T> {
        volatile String state;
        volatile T value;

        public void onSuccess(T result) {
            value = result;
            // value is written before state, so once waitFor sees "ok" the value is already
            // visible.
            state = "ok";
        }

        public void onFail(String failMsg) {
            // The failure message becomes the state, so assertEquals("ok", ...) prints it when a
            // step fails.
            state = failMsg;
        }
    }

    /** how often the SDK has logged this (e.g. the broker's acknowledgement of a SUBSCRIBE) */
    private static long logged(String prefix) {
        // Worked example: the prefix "sub onSuccess" matches neither "unsub onSuccess" nor
        // "subUnTopic onSuccess", so these three counters stay separate.
        return ShadowLog.getLogsForTag("WyGameSdk").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    private int subscribeRequests() throws Exception {
        int n = 0;
        // Counts every recorded request to "/wy/subscribe", so callers compare against a count
        // taken earlier in the same test.
        for (StandInServer.Request r : Env.standIn().requests()) {
            if (r.path.equals("/wy/subscribe")) {
                n++;
            }
        }
        return n;
    }

    /** the newest shown view of this class in the activity's content */
    private <T extends View> T find(Class<T> type) {
        return find(activity.findViewById(android.R.id.content), type);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Only shown views match; children are searched depth-first from the last to the first, so
        // the most recently added match wins.
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(CustomMyDialog dialog, String id) {
        return ((TextView) dialog.findViewById(Utils.getIdentifier(id, "id"))).getText().toString();
    }

    /**
     * Worked example: URLEncoder turns ':' into %3A and '/' into %2F, so the url passes through
     * the JSON string and the payload's own parsing unchanged.
     */
    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
