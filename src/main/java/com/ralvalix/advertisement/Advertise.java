/*
 * Base adapter for an ad or analytics SDK integration. Every instance method here is empty, so the
 * behavior comes from a subclass that AdvertiseFactory creates by class name and AdvertiseManager
 * calls into. Two helpers read configuration: one reads the app's manifest meta-data and the other
 * reads the YyrhAdParam.cnf asset.
 */
package com.ralvalix.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralvalix.constant.RoleInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Advertise {
    /**
     * Returns "" rather than null when the name is null or empty, when the package has no
     * meta-data or no such key, or when the package lookup fails. Non-string values come back
     * through toString.
     */
    public static String GetApplicationMetaData(Context context, String name) {
        Object value = "";
        String result = "";
        if (name == null || name.isEmpty())
            return result;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData == null ? null : ai.metaData.get(name);
            // a value of the form "ref=<key>" points to another meta-data entry
            if (value != null && value.toString().contains("ref=")) {
                // The redirect is followed recursively, so "ref=APP_KEY" returns the value stored
                // under APP_KEY, which may itself redirect again.
                value = GetApplicationMetaData(context, value.toString().split("=")[1]);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (null == value) {
            value = "";
        }
        return value.toString();
    }

    /**
     * advertisement API initialize
     */
    public void advertiseInit(Activity activity) {
    }

    public void advertiseInitInApplication(Application application) {
    }

    /**
     * jump login
     */
    public void login(Activity activity) {
    }

    /**
     * jump register
     */
    public void registration(Activity activity) {
    }

    /**
     * object active
     */
    public void active(Activity activity) {
    }

    /**
     * jump recharge
     */
    public void callPayment(Activity activity, HashMap<String, Object> params) {
    }

    /**
     * recharge finish
     */
    public void paymentFinish(Activity activity, HashMap<String, Object> params) {
    }

    /**
     * role change
     */
    public void uploadRoleInfo(Activity activity, String type, RoleInfo info) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestory(Activity activity) {
    }

    /**
     * Scans the asset line by line and stops at the first line that contains name anywhere, not
     * only as the key. It returns the text after that line's first '=', so "APPID=123" gives "123"
     * for name "APPID". A matching line with no '=' is returned whole, because indexOf gives -1
     * and the substring starts at 0. No match gives "".
     */
    protected String getParamFromCnfByName(Context context,String name){
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("YyrhAdParam.cnf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String tempString = null;
        String retValue = "";
        try {
            while((tempString = reader.readLine()) != null){
                if (tempString.contains(name)){
                    retValue = retValue + tempString.substring(tempString.indexOf("=")+1,tempString.length());
                    break;
                }
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return retValue;
    }

}
