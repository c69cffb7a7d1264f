package constant.yysdk.com.anyforyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.ui.SplashDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.GatewayApi;
import standin.StandInServer;
import support.Env;

/**
 * One test per button of the demo screen, through the whole chain to the stand-in server (channel path).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    private void start() throws Exception {
        // The path is chosen before setup, so the init that the activity starts during setup
        // already sees it.
        Env.standIn().setChannelPath(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> "init success".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Logs in as a new WyGame guest; returns the gateway user. */
    private GatewayApi.User login() throws Exception {
        start();
        // Turns off the bind-phone and real-name prompts so login ends on the success toast;
        // restore sets them back.
        Env.standIn().setActionForce("mobile", null).setActionForce("real_name", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.login_btn).performClick();
        // Retries the tap on each tick, because the guest button exists only once WyGame's screen
        // is shown.
        until(() -> tap("visitor_login_iv"), 5000);
        until(() -> toast().startsWith("onLoginSuccess"), 10000);
        // the privacy notice shows once per install
        until(() -> shown("content_fl") == null || tap("back_login"), 5000);
        return Env.standIn().gatewayUser(AppConstants.uid);
    }

    @After
    public void restore() throws Exception {
        Env.standIn().setActionForce("mobile", "0").setActionForce("real_name", "0");
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the callers' equals and startsWith
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (timers run too). */
    private static void until(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!condition.call()) {
            // The assertion fails the test once the deadline has passed without the condition
            // holding. Between checks the looper runs for 50 ms.
            assertTrue("condition not met within " + ms + " ms", System.currentTimeMillis() < end);
            Env.idleFor(50);
        }
    }

    /** The shown view with this id name, top window first, or null. */
    private View shown(String name) {
        // Resolves the id by its name in the app's own package, because some of these views belong
        // to the SDK's and WyGame's layouts.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        List<View> ws = WindowManagerGlobal.getInstance().getWindowViews();
        // Walks the window views from the last added backwards, so a view in the top window wins
        // over one hidden beneath it.
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = ws.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private boolean tap(String name) {
        View v = shown(name);
        // False when the view is not shown or performClick calls no listener, which lets until
        // keep retrying.
        return v != null && v.performClick();
    }

    @Test
    public void startShowsTheSplashThenInitialisesAndToasts() throws Exception {
        Env.standIn().setChannelPath(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the welcome image shows for 2.5 s
        Dialog splash = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last SplashDialog that is still showing, or null if none is.
            splash = d instanceof SplashDialog && d.isShowing() ? d : splash;
        }
        assertNotNull(splash);
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_show_bg)).getDrawable());
        // Advances the main looper's clock by exactly 2500 ms, after which the splash must be
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(splash.isShowing());
        until(() -> "init success".equals(ShadowToast.getTextOfLatestToast()), 10000);
        Map<String, String> q = Env.standIn().lastRequest("/activate").query;
        assertEquals("demo_game", q.get("game_code"));
        assertEquals("demo_gcp", q.get("gcp_code"));
        assertTrue(AppConstants.useChannelLogin);
    }

    @Test
    public void loginButtonLogsInThroughWyGame() throws Exception {
        GatewayApi.User u = login();
        assertEquals("onLoginSuccess:token=" + u.token, toast());
        // The gateway user's name equals the name of the WyGame account it was made from.
        assertEquals(u.uname, Env.standIn().channelAccount(u.channelUid).name);
    }

    @Test
    public void uploadButtonReportsTheRole() throws Exception {
        GatewayApi.User u = login();
        activity.findViewById(R.id.upload_btn).performClick();
        // Waits for a /report_role_info request carrying this user's uid, so a report left from
        // before the login cannot satisfy the wait.
        until(() -> Env.standIn().lastRequest("/report_role_info") != null
                && u.uid.equals(Env.standIn().lastRequest("/report_role_info").param("uid")), 5000);
        StandInServer.Request r = Env.standIn().lastRequest("/report_role_info");
        // These values are the demo button's fixed role data, including role_ctime, which the
        // own-path pay map leaves out.
        assertEquals("createRole", r.param("report_role_type"));
        assertEquals("11002l1", r.param("role_id"));
        assertEquals("11", r.param("role_level"));
        assertEquals("100", r.param("server_id"));
        assertEquals("1576548085", r.param("role_ctime"));
    }

    @Test
    public void payButtonOpensWyGamePayAndReportsPaidOrder() throws Exception {
        GatewayApi.User u = login();
        activity.findViewById(R.id.pay_btn).performClick();
        until(() -> shown("close_pay_iv") != null, 5000);
        StandInServer.Request init = Env.standIn().lastRequest("/recharge_init");
        assertEquals(u.uid, init.param("uid"));
        // money is "600" on the gateway while the WyGame order amount below is "6", a factor of
        // 100 between the two.
        assertEquals("600", init.param("money"));
        JsonObject order = Env.standIn().lastRequest("/wy/order").json().getAsJsonObject("order");
        String orderId = order.get("cp_order_id").getAsString();
        assertEquals(init.param("cp_order_id"), Env.standIn().order(orderId).cpOrderId);
        assertEquals("6", order.get("amount").getAsString());

        Env.standIn().markPaid(orderId);
        // Marking the order paid on the server is the only trigger; the SDK notices it through
        // /order_query and toasts "pay success".
        until(() -> toast().equals("pay success"), 10000);
        assertEquals(orderId, Env.standIn().lastRequest("/order_query").param("order_id"));
        tap("close_pay_iv");
    }

    @Test
    public void logoutButtonToastsAndNextLoginSwitchesAccount() throws Exception {
        GatewayApi.User u = login();
        activity.findViewById(R.id.logout_btn).performClick();
        until(() -> toast().equals("退出成功"), 5000);

        activity.findViewById(R.id.login_btn).performClick();
        // The second login shows the last account in account_tv instead of the guest screen;
        // tapping login_btn there logs in again.
        until(() -> shown("account_tv") != null, 5000);
        assertEquals(u.uname, ((TextView) shown("account_tv")).getText().toString());
        String before = u.token;
        tap("login_btn");
        until(() -> toast().equals("onLoginSuccess:token=" + u.token) && !u.token.equals(before), 10000);
    }

    @Test
    public void userButtonToastsBirthdayThenAsksPermissions() throws Exception {
        GatewayApi.User u = login();
        // a real name entered after login (on the channel account) shows
        Env.standIn().channelAccount(u.channelUid).realId = "110101199003071234";
        activity.findViewById(R.id.user_btn).performClick();
        until(() -> toast().equals("19900307"), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        // A permission dialog follows the toast; its negative button closes it so nothing stays
        // open.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void permissionButtonExplainsThenRequests() throws Exception {
        start();
        activity.findViewById(R.id.permission).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请", shadowOf(d).getTitle().toString());
        // Accepting the explanation leads to a request with code 2 for READ_PHONE_STATE and
        // WRITE_EXTERNAL_STORAGE, in that order.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Env.idleFor(100);
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, r.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(r.requestedPermissions));
    }

    @Test
    public void backAsksThenExitsOnlyOnConfirm() throws Exception {
        start();
        activity.onBackPressed();
        until(() -> shown("hide_float_ball_cancel") != null, 3000);
        // Cancel closes the exit prompt and leaves the activity running.
        tap("hide_float_ball_cancel");
        Env.idleFor(200);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Only the confirm button finishes the activity.
        until(() -> tap("hide_float_ball_confirm"), 3000);
        Env.idleFor(200);
        assertTrue(activity.isFinishing());
    }
}
