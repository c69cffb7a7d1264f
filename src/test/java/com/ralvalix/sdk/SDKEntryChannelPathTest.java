package com.ralvalix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.pay.PayDialogFrame;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.sdk.callback.PayCallback;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelApi;
import standin.Json;
import standin.StandInServer;

/**
 * SDKEntry's jobs on the channel path (/activate sdk_login 1): login and pay go through WyGame.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKEntryChannelPathTest extends AggregationTestBase {

    @Before
    public void setUp() throws Exception {
        // a new process: no WyGame login screen left open by an earlier test of this JVM
        LoginViewDialogFrame.mIsLogging = false;
        // Passes true; the login test then expects AppConstants.useChannelLogin to be set. The
        // action overrides come after start so they act on the server that this run uses.
        start(true);
        // no bind-phone / real-name prompts after the channel login
        server.setActionForce("mobile", null).setActionForce("real_name", null);
    }

    /**
     * Returns the first attached fragment that is an instance of type, or null while none is
     * attached. The pay test polls this until WyGame's pay dialog appears.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** WyGame's login screen, quickest way: guest login (its account screenshot needs the storage permission). */
    private void guestLogin() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sdk.login(activity, loginCallback);
        idle();
        // Keeps the last DialogFragment with a live dialog, so the most recently added visible one
        // wins. If none is visible, wyLogin stays null and the decor-view lookup below throws a
        // NullPointerException.
        DialogFragment wyLogin = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                wyLogin = (DialogFragment) f;
            }
        }
        // The fragment's own dialog window is searched, not the activity window, because the guest
        // button lives in WyGame's dialog.
        View screen = wyLogin.getDialog().getWindow().getDecorView();
        screen.findViewById(id("visitor_login_iv")).performClick();
        // This final copy lets the lambda capture the dialog, because wyLogin is reassigned in the
        // loop and so cannot be captured itself.
        final DialogFragment shown = wyLogin;
        // Waits up to 20 s for the token, plus either the notice's back_login view or the dialog
        // closing. The branch below handles both outcomes.
        waitFor(() -> token != null && (screen.findViewById(id("back_login")) != null || shown.getDialog() == null), 20000);
        // WyGame's privacy notice (shown until accepted once): accepting it closes WyGame's login screen
        if (shown.getDialog() != null) {
            screen.findViewById(id("back_login")).performClick();
        }
    }

    @Test
    public void loginGoesThroughWyGameAndEndsWithTheGatewayToken() throws Exception {
        assertTrue(AppConstants.useChannelLogin);
        guestLogin();
        JsonObject sent = Json.parse(server.lastRequest("/channel_login").param("sdk_params"));
        ChannelApi.Account channelUser = server.channelAccount(Json.str(sent, "uid"));
        assertNotNull(channelUser);
        assertEquals(channelUser.token, Json.str(sent, "tokenkey"));
        // The channel uid is held separately in AppConstants.channelUid. AppConstants.uid is the
        // gateway's own user, whose token is the one the login callback received.
        assertEquals(channelUser.uid, AppConstants.channelUid);
        assertEquals(server.gatewayUser(AppConstants.uid).token, token);
        // The list must hold exactly these two entries, so any extra or repeated callback fails
        // the test.
        assertEquals("[init init success, login " + token + "]", events.toString());
    }

    @Test
    public void aFailedChannelLoginReachesTheGame() throws Exception {
        sdk.login(activity, loginCallback);
        // Runs the work that login posted; the next line relies on WyGame's static login callback
        // having been set by then.
        idle();
        // WyGame's login screens end a failed login with this result
        WyGameHandler.sICallbackLoginInfo.onFail("登录失败");
        assertEquals("[init init success, login failed 登录失败]", events.toString());
    }

    @Test
    public void payHandsTheGatewayOrderToWyGamePay() throws Exception {
        guestLogin();
        // Reuses the own-path test's order map, which gets a fresh game_no on every call.
        HashMap<String, Object> order = SDKEntryOwnPathTest.order();
        sdk.pay(order, new PayCallback() {
            @Override
            public void onPaySuccess(String msg) {
                events.add("paid " + msg);
            }

            @Override
            public void onPayFailed(String msg) {
                events.add("pay failed " + msg);
            }
        }, activity);
        // Pay is asynchronous, so the test first waits for WyGame's pay dialog and then for the
        // channel order to reach the server.
        waitFor(() -> fragment(PayDialogFrame.class) != null, 10000);
        // The gateway order id is read back from the map passed to pay, so pay writes order_id
        // into the caller's map.
        String gatewayOrder = (String) order.get("order_id");
        waitFor(() -> channelOrder(gatewayOrder) != null, 10000);
        StandInServer.Order wy = channelOrder(gatewayOrder);
        // The map's pay_money is "600" but the WyGame order carries "6", so the amount reaches the
        // channel divided by 100.
        assertEquals("6", wy.amount);
        assertEquals(AppConstants.channelUid, wy.uid);
        // Nothing in this test marks the order paid, so no pay callback is expected and none is
        // checked.
        assertFalse(wy.paid);
        assertTrue(AppConstants.useChannelPay);
    }

    /**
     * Tells channel orders apart from gateway orders by the WY id prefix, then matches on
     * cpOrderId. Returns null until such an order exists, which is what the wait above polls on.
     */
    private StandInServer.Order channelOrder(String cpOrderId) {
        for (StandInServer.Order o : server.orders()) {
            if (o.id.startsWith("WY") && cpOrderId.equals(o.cpOrderId)) {
                return o;
            }
        }
        return null;
    }
}
