/*
 * Registers three accounts with the shared AccountScreens helpers, then opens the switch screen
 * and works its drop-down popup: picking a row, deleting a row and logging in. The popup's
 * RecyclerView is laid out by hand before its rows are read, because rows exist as child views
 * only after a layout pass. The three registrations fill results[0..2], so the final login is
 * expected at index 3.
 */
package com.lorlenix.wygamesdk.login.second.select;

import static com.lorlenix.wygamesdk.login.second.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.List;

import standin.ChannelApi;
import standin.StandInServer;
import support.Env;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    /**
     * WyGame.switchAccount shows the last account; its drop-down lists the stored accounts newest first. Deleting
     * the picked account (row and list) selects the first one left, and login logs that one in.
     */
    @Test
    public void listsStoredAccountsDeletesThePickedOneAndLogsInWithTheFirstLeft() throws Exception {
        StandInServer s = Env.standIn();
        Activity a = start();
        login(a);
        String n1 = newName("swa");
        String n2 = newName("swb");
        String n3 = newName("swc");
        register(a, n1, "pass111");
        toFirstScreen(a);
        register(a, n2, "pass222");
        toFirstScreen(a);
        register(a, n3, "pass333");

        WyGame.switchAccount();
        SwitchLoggedinAccountFragment f = waitScreen(a, SwitchLoggedinAccountFragment.class);
        assertEquals(n3, text(f, "account_tv"));
        tap(f, "switch_account_ll");
        // The drop-down is a PopupWindow whose content view is the account RecyclerView; the same
        // rv is used again after the popup is reopened below.
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        RecyclerView rv = (RecyclerView) popup.getContentView();
        assertEquals(listOf(n3, n2, n1), names(rv));
        row(rv, n1).performClick();
        assertEquals(n1, text(f, "account_tv"));
        assertFalse(popup.isShowing());

        tap(f, "switch_account_ll");
        // Deleting n1, the account just picked, removes it from both the list and the stored rows.
        // The shown account then falls back to n3, the first row left.
        row(rv, n1).findViewById(Utils.getIdentifier("clear_btn", "id")).performClick();
        assertEquals(listOf(n3, n2), names(rv));
        List<String> stored = new ArrayList<>();
        for (AccountInfo r : rows()) {
            stored.add(r.getAccount());
        }
        assertEquals(listOf(n3, n2), stored);
        assertEquals(n3, text(f, "account_tv"));

        tap(f, "login_btn");
        // Three registration callbacks plus this login make four results.
        waitFor(() -> results.size() == 4, 10000);
        ChannelApi.Account acc = s.channelAccount(n3);
        assertEquals("ok:" + acc.uid + ":" + acc.token, results.get(3));
        assertEquals(n3, s.lastRequest("/wy/login").json().get("username").getAsString());
        // The login request carries ChannelApi.md5 of the stored password, not the plain text.
        assertEquals(ChannelApi.md5("pass333"), s.lastRequest("/wy/login").json().get("password").getAsString());
        waitFor(() -> dialog(a) == null, 5000);
    }

    private static List<String> listOf(String... names) {
        List<String> l = new ArrayList<>();
        for (String n : names) {
            l.add(n);
        }
        return l;
    }

    /** The account names of the popup's rows, after a layout pass. */
    private static List<String> names(RecyclerView rv) {
        // An exact width of 800 and a height of up to 4000 leave room for every row, so
        // getChildCount covers the whole list rather than only a visible part.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(((TextView) rv.getChildAt(i).findViewById(Utils.getIdentifier("logged_in_account_tv", "id")))
                    .getText().toString());
        }
        return l;
    }

    private static View row(RecyclerView rv, String name) {
        // indexOf returns -1 for a missing name and getChildAt(-1) returns null, so a missing row
        // shows up as a NullPointerException at the click.
        return rv.getChildAt(names(rv).indexOf(name));
    }
}
