/*
 * Stand-in for an ad-attribution SDK adapter (the real ones are vendor SDKs that are not served).
 * It is the Advertise subclass named by CLASSNAME in the demo's asset YyrhAdParam.cnf, and it
 * only records each event it is handed (and prints it on an [ad] line), so that a run or a test can read what
 * the ad layer got.
 */
package com.ralvalix.advertisement.standin;

import android.app.Activity;
import android.app.Application;

import com.ralvalix.advertisement.Advertise;
import com.ralvalix.constant.RoleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RecordingAdvertise extends Advertise {

    /**
     * One entry per event, e.g. "login", "callPayment order_id=...", "uploadRoleInfo UPLOADTYPE_CREATEROLE role_id=...".
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public RecordingAdvertise() {
    }

    private static void record(String event) {
        EVENTS.add(event);
        System.out.println("[ad] " + event);
    }

    @Override
    public void advertiseInit(Activity activity) {
        record("advertiseInit");
    }

    @Override
    public void advertiseInitInApplication(Application application) {
        record("advertiseInitInApplication");
    }

    @Override
    public void login(Activity activity) {
        record("login");
    }

    @Override
    public void registration(Activity activity) {
        record("registration");
    }

    @Override
    public void active(Activity activity) {
        record("active");
    }

    @Override
    public void callPayment(Activity activity, HashMap<String, Object> params) {
        record("callPayment order_id=" + params.get("order_id"));
    }

    @Override
    public void paymentFinish(Activity activity, HashMap<String, Object> params) {
        record("paymentFinish order_id=" + params.get("order_id"));
    }

    @Override
    public void uploadRoleInfo(Activity activity, String type, RoleInfo info) {
        record("uploadRoleInfo " + type + " role_id=" + info.getRoleId());
    }

    @Override
    public void onResume(Activity activity) {
        record("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        record("onPause");
    }

    @Override
    public void onDestory(Activity activity) {
        record("onDestory");
    }
}
