/*
 * Runs the SDK's account lifecycle for a host game: setup, initialization, saving logins,
 * real-name verification before login success is reported, the floating user menu, logout and
 * exit. One lazily created instance holds the Context from the first call and the floating menu.
 * All other shared state lives in static AppConstants fields and in the callbacks held by
 * SDKEntry. The expected order is setupSdk, then init, then showAccountDialog, then
 * saveAccountAndLogin once credentials succeed. The lifecycle hooks keep the menu in step with the
 * activity, and logout clears the session and tears the menu down.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.oaid.OaidHelper;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.AutoLoginDialog;
import com.ralvalix.ui.ExitDialog;
import com.ralvalix.ui.LoginDialog;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.dialog.FloatMenu;
import com.ralvalix.ui.dialog.FloatMenuView;
import com.ralvalix.ui.dialog.MenuItem;
import com.ralvalix.ui.dialog.WebDialog;
import com.ralvalix.util.DeviceUtils;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.ralvalix.web.UrlDialog;
import com.valbetro.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountManager {
    /**
     * Singleton slot, so the Context kept by the first getInstance call is used for the rest of
     * the process.
     */
    private static AccountManager instance = null;
    /**
     * Cast to Activity in logout, so the first caller of getInstance must pass an Activity.
     */
    private Context context;
    FloatMenu floatMenu;

    String userCenterText = "用户中心";
    String switchAccountText = "切换账号";
    String hideMenuText = "隐藏";

    /**
     * Array order fixes the menu indexes (0 user center, 1 switch account, 2 hide), which must
     * match menuIcons in showFloatMenu and the index passed to the click handler.
     */
    String menuLabels[] = { userCenterText, switchAccountText, hideMenuText };
    /**
     * The same list object is handed to the FloatMenu builder, refilled by showFloatMenu and
     * emptied by closeFloatMenu.
     */
    ArrayList<MenuItem> menuItems = new ArrayList<>();

    private AccountManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call constructs the instance; later calls ignore their context argument and
     * return the existing object.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Menu creation touches views, so it is posted to the activity's UI thread; the login paths in
     * saveAccountAndLogin, including web dialog callbacks, all go through here.
     */
    private void showMenuOnUiThread(final Activity a) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance(a).showFloatMenu(a);
            }
        });
    }

    /**
     * Session fields are cleared at once, while the menu teardown is queued on the UI thread of
     * the stored context and may run after the host's logout callback.
     */
    public void logout() {

        AppConstants.realNameStatus = "";
        AppConstants.uname = "";
        AppConstants.token = "";
        AppConstants.realNameMessage="";

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeFloatMenu();
            }
        });

        // This state makes showAccountDialog skip auto-login, so the next login after a logout is
        // always manual.
        AppConstants.loginState = "LOGOUT";

        SDKEntry.getSdkInstance().logoutCall.onLogoutSuccess();

    }

    public void init(Activity a) {
        // Success and both failure kinds are forwarded to ChannelSDK and then to the host's
        // initCall; the two failure paths also show a tip.
        SdkApi.init(a, new InitCallback() {
            @Override
            public void onInitSuccess(String message) {
                ChannelSDK.getInstance().SDKInitSuccess(message);
                SDKEntry.getSdkInstance().initCall.onInitSuccess(message);
            }

            @Override
            public void onInitError(String message) {
                new MessageTip(context, "blue", message).show();
                ChannelSDK.getInstance().SDKInitFail(message);
                SDKEntry.getSdkInstance().initCall.onInitError(message);
            }

            @Override
            public void onInitFailed(String message) {
                new MessageTip(context, "blue", message).show();
                ChannelSDK.getInstance().SDKInitFail(message);
                SDKEntry.getSdkInstance().initCall.onInitFailed(message);
            }

            // OAID results from init are not used here; setupSdk supplies the OAID.
            @Override
            public void onGetOaid(boolean isSuccess,String oaid) {

            }
        });


        // Set as soon as SdkApi.init has been called, not inside its callback.
        AppConstants.deviceId= DeviceUtils.getDeviceId(a);

        Log.i("idSimu:", AppConstants.deviceId);

    }

    /**
     * Answers synchronously from the cached AppConstants.realNameMessage without any request: an
     * empty message yields (false, "").
     */
    public void loadRealNameMsg(Activity a,final RealNameMsgCallback realNameMsgCallback){

        if(StringUtils.isEmpty(AppConstants.realNameMessage)) {
            realNameMsgCallback.onLoadRealNameMsg(false, "");
        }else{
            realNameMsgCallback.onLoadRealNameMsg(true, AppConstants.realNameMessage);
        }
        
    }

    /**
     * params must map "url" to a String, because another type fails the cast; an empty url shows
     * nothing, and the whole map is passed on to UrlDialog.
     */
    public void openWebDialog(Activity a,HashMap<String,Object> params){

        String targetUrl = (String)params.get("url");

        if(!StringUtils.isEmpty(targetUrl)){

            UrlDialog dialog = new UrlDialog(a, ResUtil.getStyleId(a, "yyrh_base_dialog"),targetUrl,params);
            dialog.show();
        }
        
    }

    public void setupSdk(Activity a, boolean debug){


        // debug
        AppConstants.debugMode = debug;
        // The config value can only force debug mode on; debug=true from the caller is never
        // turned off here.
        if(StringUtils.getConfigValue(context,"yyrh_debug").equals("true")) {
            AppConstants.debugMode = true;
        }

        AppConstants.loadConfig(a);

        // Above API 28 the OAID is requested through ChannelSDK and arrives later; older devices
        // read it directly and report success at once through tCallBack.
        if(Build.VERSION.SDK_INT> 28){
            ChannelSDK.getInstance().SDKGetOaid();
        }else {
            AppConstants.oaid = OaidHelper.getOaid(context);
            SDKEntry.getSdkInstance().tCallBack.onGetOaidCallback(true, AppConstants.oaid);
        }

        
    }

    /**
     * Persists the credentials, then decides whether login success is reported now, after a
     * verification web dialog, or not at all. Because the Context is cast to Activity, a must be
     * an Activity.
     */
    public void saveAccountAndLogin(Context a, String username, String password, final String message) {

        // store to preferences
        SharedPreferences prefs = a.getSharedPreferences("yyrh", a.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        // commit writes synchronously, so AutoLoginDialog and LoginDialog see the new username and
        // password as soon as this returns.
        editor.commit();

        // store to db
        String time = System.currentTimeMillis() + "";
        // Delete then insert keeps one row per name with a fresh time. Single quotes are doubled
        // for the SQL literal, so O'Neil becomes 'O''Neil'.
        String delSql = "delete from user where name = '" + username.replace("'", "''") + "'";
        String insertSql = "insert into user(name,pwd,time) values('" + username.replace("'", "''") + "','" + password.replace("'", "''") + "','" + time + "')";
        AccountDbHelper.execSql(a, delSql);
        AccountDbHelper.execSql(a, insertSql);

        // With checks off or the user already verified, success is reported at once. Otherwise a
        // verification page opens: in forced mode success needs onUserChanged, and in optional
        // mode closing the page is enough.
        if (AppConstants.realNameCheckEnabled) {
            if (AppConstants.realNameVerified) {
                showMenuOnUiThread((Activity)a);

                SDKEntry.getSdkInstance().loginCall.onLoginSuccess(message);
                SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
            } else {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("game_code", AppConstants.gameCode);
                params.put("gcp_code", AppConstants.gcpCode);
                params.put("uname", username);

                String url = StringUtils.buildUrl("/user_info_bind.html?", params);

                if (AppConstants.realNameForced) {

                    // buildUrl was given a prefix ending in "?", so appending with "&" adds to an
                    // existing query string.
                    String targetUrl = url + "&smrz=1";

                    new WebDialog(a, ResUtil.getStyleId(a, "yyrh_base_dialog"), "实名认证", targetUrl, new WebDialog.Listener() {
                        @Override
                        public void onUserChanged(String result) {
                            showMenuOnUiThread((Activity)a);

                            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(message);
                            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
                        }

                        @Override
                        public void onClose() {
                            // Closing the forced dialog without verifying clears the session only
                            // if no real-name message was stored; login success is never reported
                            // on this path.
                            if(AppConstants.realNameMessage.equals("")) {
                                AppConstants.realNameStatus = "";
                                AppConstants.uname = "";
                                AppConstants.token = "";
                            }
                        }
                    }, AppConstants.realNameForced).show();
                } else {
                    new WebDialog(a, ResUtil.getStyleId(a, "yyrh_base_dialog"), "实名认证", url, new WebDialog.Listener() {
                        @Override
                        public void onUserChanged(String result) {
                            
                        }

                        @Override
                        public void onClose() {
                            showMenuOnUiThread((Activity)a);

                            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(message);
                            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
                        }
                    }).show();
                }
            }
        } else {
            showMenuOnUiThread((Activity)a);

            SDKEntry.getSdkInstance().loginCall.onLoginSuccess(message);
            SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess("Login Success");
        }
    }

    public void submitData(String type, Activity a, String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String coin, String factionName, String createTime, String dcounts, String qdirect) {
        // Passes all role fields through to SdkApi unchanged.
        SdkApi.reportRoleInfo(type, a, serverId, serverName, roleId, roleName, roleLevel, vipLevel, coin, factionName, createTime, dcounts, qdirect);
    }

    public void queryOrderDelayed(final String orderId, final HashMap<String, Object> param) {
        // Runs only when QUERY_ORDER in YyrhAdParam.cnf is exactly "YES".
        String queryOrderEnabled = StringUtils.getConfigValue(context, "YyrhAdParam.cnf", "QUERY_ORDER");
        if (queryOrderEnabled.equals("YES")) {
            // A no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a Looper thread such as the UI thread; the query runs 5000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkApi.queryOrder(orderId, param);
                }
            }, 5000l);
        }
    }

    /**
     * Keeps the menu object so onResume can bring it back, unlike closeFloatMenu, which releases
     * it.
     */
    public void hideFloatMenu() {
        if (floatMenu != null) {
            floatMenu.hide();
        }
    }

    public void showAccountDialog(final Activity a) {
        // The menu is removed before login starts. Any saved username, unless the user has just
        // logged out, stacks an AutoLoginDialog over the login dialog: finishing dismisses both,
        // and cancelling dismisses only the auto-login one.
        closeFloatMenu();
        final LoginDialog dialog = new LoginDialog(a, ResUtil.getStyleId(a, "yyrh_base_dialog"));
        dialog.show();

        SharedPreferences prefs = a.getSharedPreferences("yyrh", a.MODE_PRIVATE);
        String username = prefs.getString("username", "");

        if (!StringUtils.isEmpty(username) && !AppConstants.loginState.equals("LOGOUT")) {
            AutoLoginDialog.Builder builder = new AutoLoginDialog.Builder(a);
            builder
                    .setCancelListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setListener(new AutoLoginDialog.AutoLoginListener() {
                        @Override
                        public void onFinished() {
                            dialog.dismiss();
                        }
                    });
            builder.build().show();
        }
    }

    public void closeFloatMenu() {
        if (floatMenu != null) {
            floatMenu.release();
        }
        // Nulling floatMenu makes the next showFloatMenu build a new menu rather than reuse the
        // released one.
        menuItems.clear();
        floatMenu = null;
    }

    public void showFloatMenu(Activity a) {

        // Does nothing when the menu is disabled in config. Items are rebuilt every call, but the
        // FloatMenu is created only when none exists.
        if (AppConstants.floatMenuEnabled) {
            menuItems.clear();


            // init floatMenu icon
            int menuIcons[] = {
                ResUtil.getMipmapId(a, "yyrh_menu_account"),
                ResUtil.getMipmapId(a, "yyrh_menu_fb"),
                ResUtil.getMipmapId(a, "yyrh_menu_close")
            };
            // 0x99000000 is black with alpha 0x99, which is 153 of 255, about 60% opaque.
            MenuItem aItem = new MenuItem(menuLabels[0],0x99000000,0x99000000, BitmapFactory.decodeResource(a.getResources(), menuIcons[0]), String.valueOf(0));
            menuItems.add(aItem);

            aItem = new MenuItem(menuLabels[1],0x99000000,0x99000000, BitmapFactory.decodeResource(a.getResources(), menuIcons[1]), String.valueOf(0));
            menuItems.add(aItem);

            aItem = new MenuItem(menuLabels[2],0x99000000,0x99000000, BitmapFactory.decodeResource(a.getResources(), menuIcons[2]), String.valueOf(0));
            menuItems.add(aItem);



            if (floatMenu == null) {

                floatMenu = new FloatMenu.FloatMenuBuilder()
                        .setActivity(a)
                        .setIcon(BitmapFactory.decodeResource(a.getResources(), ResUtil.getMipmapId(a, "yyrh_float_user_info"))) // 设置菜单图标
                        .setDraggable(true) // 是否可以拖动
                        .setBackgroundColor(0xFFE4E3E1) // 设置菜单背景颜色
                        .setBackground(a.getResources().getDrawable(ResUtil.getDrawableId(a, "yyrh_game_float_menu_bg"))) // 设置菜单背景
                        .setItems(menuItems)
                        .setDefaultIndex(0) // 设置默认选中选项
                        .setAnimated(false) // 是否需要显示动画效果
                        .setOnMenuClickListener(new FloatMenuView.MenuClickListener() {
                            @Override
                            public void onMenuItemClick(int index, String label) {

                                // refresh menu
                                MenuItem aItem = new MenuItem(menuLabels[index],0x99000000,0x99000000, BitmapFactory.decodeResource(a.getResources(), menuIcons[index]), String.valueOf(0));
                                // Replaces the clicked entry with a fresh item at the same index
                                // before acting on it.
                                menuItems.set(index, aItem);

                                // Dispatch compares label text, so these literals must match the
                                // entries of menuLabels.
                                if (label.equals("隐藏")) {
                                    closeFloatMenu();
                                    menuItems.clear();
                                } else if (label.equals("切换账号")) {
                                    // Switching account is a plain logout; the menu is torn down
                                    // by logout itself.
                                    logout();
                                } else if (label.equals("用户中心")) {

                                    // 请求参数
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("game_code", AppConstants.gameCode);
                                    params.put("gcp_code", AppConstants.gcpCode);
                                    params.put("uname", AppConstants.uname);

                                    // 拼接
                                    String url = StringUtils.buildUrl("/list.html?", params);

                                    new WebDialog(a, ResUtil.getStyleId(a, "yyrh_base_dialog"), "用户中心", url).show();

                                    // The menu is re-shown after the user-center page opens.
                                    floatMenu.show();
                                } else {
                                    floatMenu.hide();
                                    floatMenu.resume();
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }

        }
    }

    /**
     * Confirm dismisses and reports onExit(true); cancel only dismisses, and onExit(false) is
     * never sent.
     */
    public void showExitDialog(final Activity a) {
        ExitDialog.Builder builder = new ExitDialog.Builder(a);
        builder.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SDKEntry.getSdkInstance().exitCall.onExit(true);
            }
        });
        builder.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.build().show();
    }

    public void onResume(Activity a) {

        // Only an existing menu is resumed; a closed menu stays gone until showFloatMenu runs
        // again.
        if (floatMenu != null) {
            floatMenu.resume();
        }
        
    }

    public void onPause(Activity a) {
        hideFloatMenu();
    }

    public void onDestroy(Activity a) {
        closeFloatMenu();
    }
}
