/*
 * A demo screen that drives a game SDK through its main calls and forwards the activity's
 * lifecycle events to it. onCreate starts SDK initialisation, calls sdkOnCreate and registers a
 * logout listener; later button taps dispatch on the view id to login, logout, role upload,
 * payment, real-name lookup or a permission request. The sdk field set in onCreate is shared by
 * the click handler and most lifecycle overrides, while onStart, onStop and onResume fetch the
 * instance again through getSdkInstance. Every asynchronous SDK outcome that reaches the screen is
 * reported only as a toast.
 */
package constant.yysdk.com.anyforyy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.util.PermissionUtils;

import java.util.HashMap;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned once in onCreate; the click handler and the later overrides that read it rely on
     * onCreate having run first.
     */
    private SDKEntry sdk;
    private Button login_btn, upload_btn, pay_btn, logOut, userCenter, permission, user_loading, user_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each button gets this activity as its click listener, so a single onClick serves all
        // eight and tells them apart by view id.
        login_btn = findViewById(R.id.login_btn);
        upload_btn = findViewById(R.id.upload_btn);
        pay_btn = findViewById(R.id.pay_btn);
        logOut = findViewById(R.id.logout_btn);
        userCenter = findViewById(R.id.user_btn);
        permission = findViewById(R.id.permission);
        user_loading = findViewById(R.id.user_loading);
        user_logo = findViewById(R.id.user_logo);

        user_loading.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        logOut.setOnClickListener(this);
        userCenter.setOnClickListener(this);
        permission.setOnClickListener(this);
        user_logo.setOnClickListener(this);

        login_btn.setOnClickListener(this);

        sdk = SDKEntry.getSdkInstance();
        // Success, failure and error all toast the SDK's message unchanged; the identifier
        // delivered to onGetOaid is ignored.
        sdk.initSdk(MainActivity.this, new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInitFailed(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInitError(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGetOaid(boolean isSuccess, String oaid) {

            }
        }, false);
        // Called right after initSdk has been started, handing the SDK the same saved state the
        // activity received.
        sdk.sdkOnCreate(this, savedInstanceState);
        //设置注销监听回调
        sdk.setSDKLogoutListener(this, new LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Toast.makeText(MainActivity.this, "退出成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLogoutFailed() {
                //退出失败
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case makes one SDK call; results come back later through the callback passed to
        // that call, not as return values.
        switch (view.getId()) {
            case R.id.login_btn:
                sdk.login(MainActivity.this, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(String token) {
                        // The token is only shown here; nothing in this class keeps it for later
                        // calls.
                        Toast.makeText(MainActivity.this, "onLoginSuccess:token=" + token, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        Toast.makeText(MainActivity.this, "LoginFailed:msg=" + msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoginError(String msg) {
                        Toast.makeText(MainActivity.this, "LoginError:msg=" + msg, Toast.LENGTH_LONG).show();
                    }

                });
                break;
            case R.id.logout_btn:
                // No callback is passed here; the outcome arrives through the listener registered
                // in onCreate.
                sdk.logout();
                break;
            case R.id.upload_btn:

                // Filled with fixed sample values, all given as strings, and uploaded with the
                // role-creation type tag.
                RoleInfo roleInfo = new RoleInfo();
                roleInfo.setRoleId("11002l1");
                roleInfo.setRoleName("adbcce");
                roleInfo.setRoleLevel("11");
                roleInfo.setGender("男");
                roleInfo.setServerId("100");
                roleInfo.setServerName("1服");
                roleInfo.setHasGold("10元宝");
                roleInfo.setVipLevel("1");
                roleInfo.setRolePower("10000");
                roleInfo.setRolePower("3");
                roleInfo.setPartyName("帮派名");
                roleInfo.setRoleCreateTime("" + 1576548085);
                roleInfo.setPartyId("1");
                roleInfo.setReincarnationCount("0");
                sdk.upLoadRoleInfo("UPLOADTYPE_CREATEROLE", this, roleInfo);
                break;
            case R.id.pay_btn:
                // Every value is a string even though the map allows any Object. game_no comes
                // from the current time in milliseconds, so taps made in different milliseconds
                // send different order numbers.
                HashMap<String, Object> map = new HashMap<>();
                map.put("role_id", "12221");
                map.put("role_name", "solo");
                map.put("role_level", "" + 1);
                map.put("server_id", "1");
                map.put("server_name", "1服");
                map.put("game_no", System.currentTimeMillis() + "");
                map.put("pay_money", "600");
                map.put("order_desc", "60元宝");
                map.put("order_name", "购买60元宝");
                map.put("product_name", "元宝");
                map.put("ext", "扩展参数");
                map.put("productId", "com.yb10");
                // Argument order is map, callback, then activity; both outcomes simply toast the
                // message the SDK returns.
                sdk.pay(map, new PayCallback() {
                    @Override
                    public void onPaySuccess(String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPayFailed(String msg) {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }, MainActivity.this);

                break;
            case R.id.user_btn:
                // The lookup is asynchronous and only the birthday is shown; the isRealName flag
                // is ignored.
                sdk.getRealNameInfo(MainActivity.this, new RealNameMsgCallback() {
                    @Override
                    public void onLoadRealNameMsg(boolean isRealName, String birthday) {
                        Toast.makeText(MainActivity.this, birthday, Toast.LENGTH_LONG).show();
                    }
                });
                // falls through: also requests permissions
            case R.id.user_loading:

            // This case and the one after it have no code of their own, so these three buttons all
            // fall into the same permission request.
            case R.id.user_logo:

            case R.id.permission:

                // The result comes back through onRequestPermissionsResult, which passes it to the
                // SDK without checking this request code.
                PermissionUtils.requestPermission(MainActivity.this, 2);
                break;


        }

    }



    @Override
    protected void onStart() {
        // The SDK is notified before super in onStart and onStop, but after super in onResume,
        // onPause and onRestart.
        SDKEntry.getSdkInstance().sdkOnStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        SDKEntry.getSdkInstance().sdkOnStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKEntry.getSdkInstance().sdkOnResume(this);
    }

    @Override
    protected void onDestroy() {
        // Placed before super.onDestroy so the SDK is told while the activity is still whole.
        sdk.sdkOnDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.sdkOnPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.sdkOnRestart(MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.sdkOnNewIntent(MainActivity.this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, whatever its request code, so screens the SDK starts
        // get their results back.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the activity only closes when the SDK reports
        // needExit as true; otherwise it stays open.
        sdk.exitGame(MainActivity.this, new ExitCallback() {

            @Override
            public void onExit(boolean needExit) {
                if (needExit) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Unlike the other overrides, focus changes are not passed to the SDK.
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission results go to the SDK, including the ones from the request made in
        // onClick.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
