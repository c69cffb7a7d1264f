// Stand-in for the device that launches the demo app: Robolectric plays the host. Starts the stand-in server and
// the MQTT broker, launches MainActivity, taps/fills the views named in -Dsteps and prints what the screen shows.
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import constant.yysdk.com.anyforyy.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Env;

/**
 * Start command (README): {@code mvn -B test -Dtest=DemoHost -Dsurefire.failIfNoSpecifiedTests=false
 * -Dsteps=login_btn,pay_btn}. A step is a view id name to tap, {@code id=text} to fill a field, {@code back}, or
 * {@code allow} / {@code deny} to answer the system's permission dialog.
 * Not named ...Test, so plain {@code mvn test} does not run it. NATIVE graphics so that the PNGs show the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoHost {

    private Activity activity;
    private int toastsSeen;
    private Intent permissionRequest;

    @Test
    public void run() throws Exception {
        Env.standIn();
        Env.broker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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

    /** Taps the view with this id name (top window first), fills it ("id=text"), presses back, or answers. */
    private void act(String step) {
        if (step.equals("back")) {
            View top = windows().get(windows().size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        if (step.equals("allow") || step.equals("deny")) {
            // the system's permission dialog: answers the last request
            if (permissionRequest == null) {
                throw new AssertionError("[demo] no permission request to answer");
            }
            String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, step.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (step.equals("allow")) {
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            }
            Shadows.shadowOf(activity).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            permissionRequest = null;
            return;
        }
        int eq = step.indexOf('=');
        String name = eq < 0 ? step : step.substring(0, eq);
        View v = find(name);
        if (v == null) {
            throw new AssertionError("[demo] no view '" + name + "' shown on screen");
        }
        if (eq < 0) {
            v.performClick();
        } else {
            ((TextView) v).setText(step.substring(eq + 1));
        }
    }

    private View find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0 && id != 0; i--) {
            View v = ws.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The shown windows, bottom to top. */
    private static List<View> windows() {
        List<View> ws = new ArrayList<>();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (w.isShown()) {
                ws.add(w);
            }
        }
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
        return String.valueOf(w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).getTitle() : w);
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

    /** Visible texts of a view tree; with ids, also "[id]" for clickable views and "[id=]" for fields. */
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
        } else if (!id.isEmpty() && v.isClickable()) {
            sb.append(" [").append(id).append("]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), ids, sb);
            }
        }
    }
}
