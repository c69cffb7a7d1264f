// Stand-in for the device that launches the demo app: Robolectric plays the host. Starts the stand-in server and
// the MQTT broker, launches MainActivity, taps/fills the views named in -Dsteps and prints what the screen shows.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.feijian.xxgame.wxapi.WXEntryActivity;

import constant.yysdk.com.anyforyy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.ChannelApi;
import support.Env;

/**
 * Start command (README): {@code mvn -B test -Dtest=DemoHost -Dsurefire.failIfNoSpecifiedTests=false
 * -Dsteps=login_btn,pay_btn}. A step is a view id name or a shown text to tap, {@code id=text} to fill a field,
 * {@code back}, {@code allow} / {@code deny}, or one of the device's and the servers' parts listed in {@link #act}.
 * Not named ...Test, so plain {@code mvn test} does not run it. NATIVE graphics so that the PNGs show the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoHost {

    private ActivityController<MainActivity> controller;
    /** The top activity for lookups: MainActivity, or the one the last "launch" started. */
    private Activity activity;
    private boolean background;
    private int toastsSeen;
    private Intent permissionRequest;
    private Intent lastStarted;

    @Test
    public void run() throws Exception {
        Env.standIn();
        Env.broker();
        // the device: an accelerometer, and the public Download folder inside the external storage
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        long wait = Long.getLong("wait", 3000);
        Env.idleFor(wait);
        show(0, "start");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            act(step.trim());
            Env.idleFor(wait);
            show(++n, step.trim());
        }
    }

    /**
     * Plays one step: back, allow / deny, home / return (the game to the background and back), wait,
     * touch:ID, drag:ID:X, link:URL, js:OBJECT.METHOD[:ARG1|ARG2], shake, wechat[:CODE], push:NAME, launch,
     * download-done; otherwise "id=text" fills a field ("id=@sms:NUMBER": the code sent to NUMBER) and a
     * view id name or a shown text (or content description) is tapped.
     */
    private void act(String step) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int colon = step.indexOf(':');
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (colon < 0 ? step : step.substring(0, colon)) {
            case "back":
                View top = windows().get(windows().size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "allow":
            case "deny":
                answerPermissions(step.equals("allow"));
                return;
            case "home":
                controller.pause().stop();
                background = true;
                return;
            case "return":
                // Robolectric's restart() is Android's performRestart(true): onRestart, then onStart
                controller.restart().resume();
                background = false;
                return;
            case "wait":
                return;
            case "touch":
                touch(view(arg), null);
                return;
            case "drag":
                int x = arg.lastIndexOf(':');
                touch(view(arg.substring(0, x)), Float.valueOf(arg.substring(x + 1)));
                return;
            case "link":
                WebView web = webView();
                WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                if (client == null || !client.shouldOverrideUrlLoading(web, arg)) {
                    web.loadUrl(arg);
                }
                return;
            case "js":
                callJs(arg);
                return;
            case "shake":
                shake();
                return;
            case "wechat":
                if (arg.isEmpty()) {
                    Env.installWeChat(app);
                    return;
                }
                // WeChat was in front: the game is in the background until WXEntryActivity has the answer
                if (!background) {
                    controller.pause().stop();
                }
                ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class,
                        Env.wxAnswer(arg)).setup();
                // it finishes: it pauses, the game comes back, then the system stops and destroys it
                wx.pause();
                controller.restart().resume();
                wx.stop().destroy();
                background = false;
                return;
            case "push":
                Env.publish(ChannelApi.ALL_USERS_TOPIC, property("push." + arg));
                return;
            case "launch":
                if (lastStarted == null || lastStarted.getComponent() == null) {
                    throw new AssertionError("[demo] no started activity of the app to launch: " + lastStarted);
                }
                activity = Robolectric.buildActivity(Class.forName(lastStarted.getComponent().getClassName())
                        .asSubclass(Activity.class), lastStarted).setup().get();
                return;
            case "download-done":
                finishDownload(app);
                return;
            default:
                break;
        }
        int eq = step.indexOf('=');
        if (eq < 0) {
            tap(view(step));
            return;
        }
        String text = step.substring(eq + 1);
        if (text.startsWith("@sms:")) {
            text = Env.standIn().smsCode(text.substring(5));
            if (text == null) {
                throw new AssertionError("[demo] no SMS code sent to " + step.substring(eq + 6));
            }
        }
        ((TextView) view(step.substring(0, eq))).setText(text);
    }

    /** The system's permission dialog: answers the last request. */
    private void answerPermissions(boolean allow) {
        if (permissionRequest == null) {
            throw new AssertionError("[demo] no permission request to answer");
        }
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer, whereas Android's permission dialog
        // lets the user grant or deny each permission in turn.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Shadows.shadowOf(activity).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        permissionRequest = null;
    }

    /** A tap: on the nearest clickable view from v up, or on the row of a list (AdapterView) v lies in. */
    private static void tap(View v) {
        // Unlike a finger on a device, this calls performClick or performItemClick directly, so no
        // MotionEvent is sent and touch listeners and pressed states are skipped; touch:ID sends
        // real touch events instead.
        for (View t = v; ; t = (View) t.getParent()) {
            if (t.isClickable() || t.hasOnClickListeners()) {
                t.performClick();
                return;
            }
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(t.getParent() instanceof View)) {
                v.performClick();
                return;
            }
        }
    }

    /** Touch events: down at the view's centre, with toX five moves to that screen x, up; raw x/y on screen. */
    private static void touch(View v, Float toX) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        dispatch(v, at, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; toX != null && i <= 5; i++) {
            dispatch(v, at, down, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 5, y);
        }
        dispatch(v, at, down, MotionEvent.ACTION_UP, toX != null ? toX : x, y);
    }

    private static void dispatch(View v, int[] at, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.offsetLocation(-at[0], -at[1]);
        v.dispatchTouchEvent(e);
        e.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The page's script calls OBJECT.METHOD(ARG1, ...) on WebView's bridge thread; "@NAME" is -Djs.NAME. */
    private void callJs(String arg) throws Exception {
        String[] call = arg.split(":", 2);
        String[] args = call.length > 1 ? call[1].split("\\|", -1) : new String[0];
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].startsWith("@") ? property("js." + args[i].substring(1)) : args[i];
        }
        String name = call[0].substring(0, call[0].indexOf('.'));
        Object bridge = Shadows.shadowOf(webView()).getJavascriptInterface(name);
        Method method = null;
        for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
            if (m.getName().equals(call[0].substring(name.length() + 1)) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            throw new AssertionError("[demo] no JavaScript interface " + call[0] + " of " + args.length + " arguments");
        }
        method.setAccessible(true);
        Method called = method;
        Throwable[] thrown = new Throwable[1];
        // Each call gets a new thread that is joined at once, whereas WebView runs all bridge
        // calls on one long-lived thread of its own. The arguments are passed as the raw strings,
        // with none of WebView's conversion of JavaScript values to the parameter types.
        Thread bridgeThread = new Thread(() -> {
            try {
                called.invoke(bridge, (Object[]) args);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        bridgeThread.start();
        bridgeThread.join();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (thrown[0] != null) {
            throw new AssertionError("[demo] " + call[0] + " threw", thrown[0]);
        }
    }

    /**
     * Shakes the device: SensorManagerHelper counts a shake when the acceleration changes by at least
     * 3000 / 10000 per ms between readings at least 50 ms apart; readings of +-40 m/s2 on x, 100 ms apart, pass.
     */
    private static void shake() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 6; i++) {
            float[] values = {i % 2 == 0 ? 40f : -40f, 0f, 9.8f};
            Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            Env.idleFor(100);
        }
    }

    /** The download manager finishes the app's last download: the file arrives, completion is broadcast. */
    private static void finishDownload(Application app) throws Exception {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = -1;
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                id = Math.max(id, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        if (id < 0) {
            throw new AssertionError("[demo] no download to finish");
        }
        DownloadManager.Request request = Shadows.shadowOf(dm).getRequest(id);
        File saved = new File(Shadows.shadowOf(request).getDestination().getPath());
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            // The file gets a fixed four-byte body instead of the bytes at the request's URL,
            // which Android's DownloadManager would fetch. The status is set to successful
            // directly, with no running or paused states before it.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        Shadows.shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            throw new AssertionError("[demo] -D" + name + " is not set");
        }
        return value;
    }

    /** The shown view with this id name (top window first), or with this text or content description. */
    private View view(String name) {
        View v = find(name);
        for (int i = windows().size() - 1; i >= 0 && v == null; i--) {
            v = withText(windows().get(i), name);
        }
        if (v == null) {
            throw new AssertionError("[demo] no view '" + name + "' shown on screen");
        }
        return v;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())
                || v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The WebView of the top window that shows one, or null. */
    private static WebView topWebView() {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            WebView web = ofClass(ws.get(i), WebView.class);
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    private static WebView webView() {
        WebView web = topWebView();
        if (web == null) {
            throw new AssertionError("[demo] no WebView shown");
        }
        return web;
    }

    private static <T extends View> T ofClass(View v, Class<T> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = ofClass(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0 && id != 0; i--) {
            int wanted = id;
            View v = ws.get(i).findViewByPredicate(c -> c.getId() == wanted && c.isShown());
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The shown windows, bottom to top: as on a device, activities' base windows beneath the app's others. */
    private static List<View> windows() {
        List<View> ws = new ArrayList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.isShown()) {
                ws.add(w);
            }
        }
        ws.sort(Comparator.comparing(w -> ((WindowManager.LayoutParams) w.getLayoutParams()).type
                != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        return ws;
    }

    private void show(int n, String step) throws Exception {
        StringBuilder sb = new StringBuilder("[demo] ---- step " + n + ": " + step + "\n");
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            sb.append("[demo] toast: ").append(t.getView() != null ? texts(t.getView(), false)
                    : "\"" + ReflectionHelpers.getField(Shadow.extract(t), "text") + "\"").append("\n");
        }
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (; started != null; started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            sb.append("[demo] started: ").append(started).append("\n");
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                permissionRequest = started;
                sb.append("[demo] permission request: ").append(Arrays.toString(started.getStringArrayExtra(
                        PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))).append(" (steps: allow, deny)\n");
            } else {
                lastStarted = started;
            }
        }
        // the system creates and starts each service the app started
        Application app = RuntimeEnvironment.getApplication();
        for (Intent service = Shadows.shadowOf(app).getNextStartedService(); service != null;
                service = Shadows.shadowOf(app).getNextStartedService()) {
            sb.append("[demo] service: ").append(service).append("\n");
            // Each started intent builds a new service instance, created and started with startId
            // 1. Android instead reuses a running service, calls onStartCommand again and raises
            // startId with each start.
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                    service).create().startCommand(0, 1);
        }
        WebView web = topWebView();
        if (web != null) {
            sb.append("[demo] web: ").append(Shadows.shadowOf(web).getLastLoadedUrl()).append("\n");
        }
        for (Activity a : new Activity[]{controller.get(), activity}) {
            if (a.isFinishing()) {
                sb.append("[demo] activity finishing: ").append(a.getClass().getSimpleName()).append("\n");
                break;
            }
        }
        List<View> ws = windows();
        StringBuilder names = new StringBuilder();
        for (View w : ws) {
            names.append(names.length() == 0 ? "" : " < ").append(windowName(w));
        }
        sb.append("[demo] windows: ").append(names).append("\n");
        StringBuilder frags = new StringBuilder();
        fragments(activity.getFragmentManager().getFragments(), frags);
        sb.append("[demo] fragments: ").append(frags).append("\n");
        View top = ws.get(ws.size() - 1);
        sb.append("[demo] on top: ").append(texts(top, true)).append("\n");
        File png = new File("target/demo", String.format("%02d-%s.png", n, step.replaceAll("[^A-Za-z0-9_]", "_")));
        png.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()),
                Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        top.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sb.append("[demo] png: ").append(png.getPath());
        System.out.println(sb);
    }

    private static String windowName(View w) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == w) {
                return d.getClass().getName();
            }
        }
        return String.valueOf(w.getLayoutParams() instanceof WindowManager.LayoutParams
                ? ((WindowManager.LayoutParams) w.getLayoutParams()).getTitle() : w);
    }

    private static void fragments(List<Fragment> list, StringBuilder sb) {
        for (Fragment f : list) {
            if (f.isAdded() && !f.isHidden()) {
                sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == '(' ? "" : ", ")
                        .append(f.getClass().getSimpleName());
                List<Fragment> children = f.getChildFragmentManager().getFragments();
                if (!children.isEmpty()) {
                    sb.append(" (");
                    fragments(children, sb);
                    sb.append(")");
                }
            }
        }
    }

    /**
     * Visible texts (and content descriptions) of a view tree; with ids, also "[id]" for clickable views
     * and "[id=]" for fields.
     */
    private static String texts(View v, boolean ids) {
        StringBuilder sb = new StringBuilder();
        collect(v, ids, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, boolean ids, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (ids && v.getId() != View.NO_ID && v.getId() > 0) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "(" + t.getHint() + ")" : "";
            if (!id.isEmpty()) {
                sb.append(" [").append(id).append(v instanceof EditText ? "=" : "").append("]");
            }
            if (!text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append("\"");
            }
        } else {
            if (!id.isEmpty() && v.isClickable()) {
                sb.append(" [").append(id).append("]");
            }
            if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
                sb.append(" \"").append(v.getContentDescription().toString().replace('\n', ' ')).append("\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), ids, sb);
            }
        }
    }
}
