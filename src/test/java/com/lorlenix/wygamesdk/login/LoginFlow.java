/*
 * Shared fixture for the login tests. Its constructor clears the account table, the no-remind
 * setting, any open login view and the current user, then initialises the SDK for app 1001 on a
 * plain Robolectric activity. Helpers find the login dialog and its current child screen, wait on
 * conditions with a diagnostic message, tap and type in views by resource id name, and move the
 * main looper's clock. The call method talks to the server's channel API directly, encoding and
 * signing the body as the SDK does, so tests can create guest or phone accounts without going
 * through the UI.
 */
package com.lorlenix.wygamesdk.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.ChannelApi;
import standin.Json;
import standin.StandInServer;
import support.Env;

/** What the login tests share: an initialised SDK on a plain activity, the login dialog's screens, taps. */
public final class LoginFlow {

    /**
     * The controller is public so tests can pause, stop and restart the activity, for example
     * around the WeChat hand-off.
     */
    public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    public final Activity activity = controller.get();
    public final StandInServer server;
    /**
     * Collects every LoginInfo passed to the game's onSuccess, in arrival order; onFail results
     * are not kept.
     */
    public final List<LoginInfo> logins = new ArrayList<>();

    /** A plain activity with the SDK initialised against the stand-in (app 1001). */
    public LoginFlow() throws Exception {
        server = Env.standIn();
        // a fresh install and process: no stored account, no dialog left open, no current user
        AccountDbUtils.deleteAccount(null, null);
        noRemindAgain(false);
        WyGameHandler.removeLoginView();
        AppConfig.sCurrentUid = "";
        AppConfig.sCurrentToken = "";
        final boolean[] ok = {false};
        WyGame.init("1001", "demo-app-secret", activity, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                ok[0] = true;
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
        // Waits up to 10000 ms for onSuccess; onFail does nothing, so a failed init appears only
        // as a timeout here.
        Env.idleUntil(() -> ok[0], 10000);
    }

    /** The ask-to-bind screen's "no remind again" setting. */
    public static void noRemindAgain(boolean on) {
        // The key is read from the string resource key_no_remind_again, so this writes the same
        // preference the ask-to-bind screen uses.
        SharedPrefUtils.getInstance().putBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), on);
    }

    /** WyGame.login, recording the game's callbacks. */
    public void login() {
        WyGame.login(activity, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                logins.add(result);
            }

            @Override
            public void onFail(String failMsg) {
            }
        });
    }

    /** The login dialog on the activity, or null. */
    public LoginViewDialogFrame frame() {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // isAdded skips dialog fragments that the manager still lists after they have been
            // removed.
            if (f instanceof LoginViewDialogFrame && f.isAdded()) {
                return (LoginViewDialogFrame) f;
            }
        }
        return null;
    }

    /** The screen shown in the dialog's content_fl, or null. */
    public Fragment screen() {
        LoginViewDialogFrame frame = frame();
        // Screens are placed in the dialog's child fragment manager, in the container with id
        // content_fl, not in the activity's manager.
        return frame == null ? null
                : frame.getChildFragmentManager().findFragmentById(Utils.getIdentifier("content_fl", "id"));
    }

    /** Waits until the dialog shows a screen of this class. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T await(Class<T> type) throws Exception {
        // The view must also exist, so view(), text() and tap() can be used on the screen as soon
        // as await returns.
        waitFor(() -> type.isInstance(screen()) && screen().getView() != null, "screen " + type.getSimpleName());
        return (T) screen();
    }

    /** Waits until the dialog is gone. */
    public void awaitClosed() throws Exception {
        // Also waits for mIsLogging to turn false, so a login still running after its dialog has
        // gone does not count as closed.
        waitFor(() -> frame() == null && !LoginViewDialogFrame.mIsLogging, "dialog closed");
    }

    private void waitFor(Callable<Boolean> condition, String what) throws Exception {
        try {
            Env.idleUntil(condition, 10000);
        } catch (AssertionError e) {
            // On timeout the error is rethrown with the current screen, the logging flag, the last
            // toast and up to three of the latest requests; Math.max keeps subList valid with
            // fewer, e.g. two requests give subList(0, 2).
            List<StandInServer.Request> requests = server.requests();
            throw new AssertionError("no " + what + "; screen " + screen() + ", logging " + LoginViewDialogFrame.mIsLogging
                    + ", last toast " + ShadowToast.getTextOfLatestToast()
                    + ", last requests " + requests.subList(Math.max(0, requests.size() - 3), requests.size()));
        }
    }

    /** A view of the current screen by its id name. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(String id) {
        // This is an unchecked cast, so asking for the wrong view type fails with
        // ClassCastException at the caller; it also fails if no screen is showing.
        return (V) screen().getView().findViewById(Utils.getIdentifier(id, "id"));
    }

    public String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    public void tap(String id) throws Exception {
        view(id).performClick();
        // The 50 ms idle lets work that the click handler posted run before the caller checks the
        // result.
        Env.idleFor(50);
    }

    public void type(String id, String text) {
        this.<TextView>view(id).setText(text);
    }

    /** Moves the main looper's clock on by this much, running what falls due. */
    public static void advance(long ms) {
        // Runs only main-looper tasks whose time falls inside the given duration, using
        // Robolectric's simulated clock instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the auto-login delay (integer delayed_login_duration) and a little more. */
    public static void passLoginDelay() {
        // The extra 100 ms makes sure tasks scheduled at exactly the delay also run.
        advance(Utils.getInt(Utils.getIdentifier("delayed_login_duration", "integer")) + 100);
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) throws Exception {
        Env.idleUntil(() -> ShadowToast.showedToast(text), 10000);
    }

    /** Types the number, taps "get code" and waits until the stand-in has sent a code; returns it. */
    public String requestCode(String phone) throws Exception {
        String before = server.smsCode(phone);
        type("phone_num_et", phone);
        tap("get_verification_code_btn");
        // Waits for a new code for this phone and for the button to be disabled by its countdown;
        // comparing with the previous code makes a repeated request for the same phone wait for
        // its own code.
        Env.idleUntil(() -> server.smsCode(phone) != null && !server.smsCode(phone).equals(before)
                && !view("get_verification_code_btn").isEnabled(), 10000);
        return server.smsCode(phone);
    }

    /** The account table's rows, latest first. */
    public static List<AccountInfo> accounts() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursorWrapper c = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        while (c.moveToNext()) {
            list.add(c.getAccountInfo());
        }
        // The cursor is closed once all rows have been read.
        c.close();
        return list;
    }

    /** A call to the stand-in's channel API made as the SDK makes it (gzip body, sign header); the reply. */
    public JsonObject call(String api, JsonObject body) throws Exception {
        // This mutates the caller's body, adding app.id 1001 before it is encoded.
        body.add("app", Json.obj("id", "1001"));
        byte[] raw = ChannelApi.encodeBody(Json.text(body));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url("wy/" + api)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The sign header is computed over the encoded bytes with the same secret the constructor
        // gave init.
        c.setRequestProperty("sign", ChannelApi.sign(raw, "demo-app-secret"));
        try (OutputStream os = c.getOutputStream()) {
            os.write(raw);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies the reply in 4096-byte chunks until read returns -1.
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
        }
        return Json.parse(ChannelApi.decodeBody(bos.toByteArray()));
    }

    /** A new guest account on the stand-in (no phone), stored as the last logged-in account. */
    public ChannelApi.Account storedGuest() throws Exception {
        // Creates the guest through the API rather than the UI and stores it with login type "0"
        // and no phone.
        String uid = Json.str(call("login_guest", new JsonObject()), "user", "id");
        ChannelApi.Account a = server.channelAccount(uid);
        AccountDbUtils.insertOrUpdateAccount(a.uid, a.name, a.passwordMd5, a.token, "0", "");
        return a;
    }

    /** A new account on the stand-in that has this phone bound (made by an SMS-code login). */
    public ChannelApi.Account phoneAccount(String phone) throws Exception {
        call("sms_code", Json.obj("mobile", phone, "purpose", ChannelApi.PURPOSE_LOGIN));
        // Requests a login code, then logs in with the code the server recorded for this phone,
        // which creates the account with the phone bound.
        JsonObject r = call("login_mobile", Json.obj("mobile", phone, "sms_code", server.smsCode(phone)));
        return server.channelAccount(Json.str(r, "user", "id"));
    }
}
