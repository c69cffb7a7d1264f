package com.lorlenix.wygamesdk.login.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.login.LoginViewDialogFrame;
import com.lorlenix.wygamesdk.login.first.FirstLoginFragment;
import com.lorlenix.wygamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.lorlenix.wygamesdk.login.wyaccount.WyAccountRegisterOrLoginFragment;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import support.Env;

/**
 * What the account-screen tests share: a plain activity with the SDK initialised against the stand-in, the
 * screen shown in the login dialog, taps, and waiting while the main looper's clock moves on.
 */
public final class AccountScreens {

    public static final String APP_ID = "1001";
    public static final String SECRET = "demo-app-secret";

    /** What WyGame.login handed to the game, in order ("ok:uid:token" or "fail:msg"). */
    public static final List<String> results = new ArrayList<>();

    private AccountScreens() {
    }

    /** A plain activity with WyGame.init done against the stand-in, which asks for no phone or real name. */
    public static Activity start() throws Exception {
        StandInServer s = Env.standIn();
        s.setActionForce("mobile", null);
        s.setActionForce("real_name", null);
        results.clear();
        WyGameHandler.removeLoginView();
        AccountDbUtils.deleteAccount(null, null);
        // preferences outlive a test (SharedPrefUtils keeps the first one): the privacy notice counts as seen
        SharedPrefUtils.getInstance().putBoolean("wy_user_privacy_is_show", true);
        SharedPrefUtils.getInstance().putBoolean("key_no_remind_again", false);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback record its outcome; null means init has
        // not answered yet, and a failure message makes the assertEquals below fail with that
        // message.
        final String[] r = {null};
        WyGame.init(APP_ID, SECRET, a, new IResult<String>() {
            @Override
            public void onSuccess(String result) {
                r[0] = "ok";
            }

            @Override
            public void onFail(String failMsg) {
                r[0] = failMsg;
            }
        });
        waitFor(() -> r[0] != null, 10000);
        assertEquals("ok", r[0]);
        return a;
    }

    /** WyGame.login as the game calls it; results collects what it is told. */
    public static void login(Activity a) {
        WyGame.login(a, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                results.add("ok:" + info.getUid() + ":" + info.getToken());
            }

            @Override
            public void onFail(String failMsg) {
                results.add("fail:" + failMsg);
            }
        });
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Worked trace: timeoutMs 10000 sets a wall-clock deadline ten real seconds ahead, while
        // each pass moves the looper's clock on by 100 ms. Looper time therefore runs ahead of
        // real time, and delayed posts fire quickly.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check runs after each idle step, so even a condition that already holds costs
            // one 100 ms step; Boolean.TRUE.equals also treats a null result as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            // This short real sleep gives work on other threads real time to progress between
            // looper steps.
            Thread.sleep(10);
        }
    }

    /** The login dialog while it is shown, else null. */
    public static DialogFragment dialog(Activity a) {
        // The dialog may sit under any of these tags. A fragment that is found but not added does
        // not count, so null means the dialog has closed.
        for (String tag : new String[]{"0", "1", "2", "3"}) {
            Fragment f = a.getFragmentManager().findFragmentByTag(tag);
            if (f instanceof LoginViewDialogFrame && f.isAdded()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** The screen shown in the login dialog's content_fl, else null. */
    public static Fragment screen(Activity a) {
        DialogFragment d = dialog(a);
        // The screen is looked up by its content_fl id in the dialog's child fragment manager, not
        // in the activity's manager.
        return d == null ? null : d.getChildFragmentManager().findFragmentById(Utils.getIdentifier("content_fl", "id"));
    }

    /** Waits until the dialog shows a screen of this class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitScreen(Activity a, Class<T> type) throws Exception {
        // Also requiring a non-null view means view(), text() and tap() can be used as soon as
        // this returns.
        waitFor(() -> type.isInstance(screen(a)) && screen(a).getView() != null, 10000);
        return (T) screen(a);
    }

    /** A name the stand-in has not seen in this JVM (6-20 letters and digits). */
    public static String newName(String prefix) {
        // Example: prefix "swa" and nanoTime % 100000000 = 42 give "swa00000042". %08d always
        // gives eight digits, so a prefix of up to 12 characters keeps the name within 20.
        return prefix + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** From the first screen: account login, "register", name and password, submit; waits for the game's callback. */
    public static void register(Activity a, String name, String pwd) throws Exception {
        // Counting the results first means the wait below succeeds only on a callback from this
        // registration.
        int n = results.size();
        tap(waitScreen(a, FirstLoginFragment.class), "wk_account_login_iv");
        WyAccountRegisterOrLoginFragment f = waitScreen(a, WyAccountRegisterOrLoginFragment.class);
        tap(f, "register_account_tv");
        submit(f, name, pwd);
        waitFor(() -> results.size() > n, 10000);
        // Waiting for the dialog to close means the next toFirstScreen or switchAccount starts
        // with no login dialog shown.
        waitFor(() -> dialog(a) == null, 5000);
    }

    /** Fills the account form and taps its register/login button. */
    public static void submit(Fragment f, String name, String pwd) {
        ((EditText) view(f, "wk_account_et")).setText(name);
        ((EditText) view(f, "pwd_et")).setText(pwd);
        tap(f, "register_or_login_btn");
    }

    /** Logged in: switch account, then the switch screen's "other way" to the first screen. */
    public static void toFirstScreen(Activity a) throws Exception {
        WyGame.switchAccount();
        tap(waitScreen(a, SwitchLoggedinAccountFragment.class), "other_login_way_iv");
        waitScreen(a, FirstLoginFragment.class);
    }

    /** The stored account rows, newest first. */
    public static List<AccountInfo> rows() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursorWrapper c = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        try {
            // The order comes from queryAllAccountDesc, and the finally block closes the cursor
            // even if reading a row throws.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                list.add(c.getAccountInfo());
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static <T extends View> T view(Fragment f, String id) {
        // The generic return type lets callers assign the result to any View subclass without a
        // cast; getView() must be non-null, which waitScreen ensures.
        return f.getView().findViewById(Utils.getIdentifier(id, "id"));
    }

    public static String text(Fragment f, String id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    public static void tap(Fragment f, String id) {
        view(f, id).performClick();
    }
}
