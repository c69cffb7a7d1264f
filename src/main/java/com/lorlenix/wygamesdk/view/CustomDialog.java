/*
 * Builds and shows the SDK's modal confirmation dialogs, and runs the action chosen on confirm.
 * Every helper inflates the same "wy_fragment_ask_hide_ball" layout and wraps it in a
 * non-cancelable CustomDialog with the "my_dialog" style. It then fills the title, content and
 * button texts, applies the theme colours through ViewManageUtils, wires both buttons and shows
 * the dialog. In each helper, cancel only dismisses. Confirm acts through shared static state:
 * WyGame's exit and switch-account listeners, InitUtil.isShowFloatBall and AppConfig's H5 fields.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.init.WebGameActivity;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

/**
 * 公共弹窗
 */
public class CustomDialog extends Dialog {

    /**
     * Sets the given view as the content and centres the window. Gravity is changed on the
     * window's LayoutParams object, and the object is passed back through setAttributes so the
     * window applies it. The visual look comes from the style resource id.
     */
    public CustomDialog(Context context, int width, int height,
                        View layout, int style) {
        super(context, style);
        this.setContentView(layout);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);
    }

    /**
     * Generic two-button dialog whose four texts come from the caller rather than from string
     * resources. Confirm dismisses the dialog, but it ends the game only when an exit listener is
     * registered; otherwise the game keeps running.
     */
    public static void customDialogUtils(Activity activity, String title, String context, String cancel, String confirm) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Utils.getIdentifier("wy_fragment_ask_hide_ball", "layout"), null);

        final CustomDialog customDialog = new CustomDialog(activity,
                0, 0, layout, Utils.getIdentifier("my_dialog", "style"));
        // With cancelable off, the back key and touches outside do not close the dialog, so the
        // buttons are the only way out.
        customDialog.setCancelable(false);

        RelativeLayout relativeLayout = layout.findViewById(Utils.getIdentifier("hide_float_ball_rl", "id"));

        // 提示
        TextView titleTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_title", "id"));
        // 内容
        TextView contentTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_context", "id"));
        // 取消
        TextView cancelTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_cancel", "id"));
        // 确认
        TextView confirmTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_confirm", "id"));

        titleTv.setText(title);
        contentTextTv.setText(context);
        cancelTextTv.setText(cancel);
        confirmTextTv.setText(confirm);

        // The theme is applied after the texts are set; it colours the container background and
        // both button labels.
        ViewManageUtils.themeBackGroundColor(relativeLayout);
        ViewManageUtils.themeColor(cancelTextTv);
        ViewManageUtils.themeColor(confirmTextTv);

        cancelTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        confirmTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                // 判断用户是否实现了退出接口
                if (WyGame.sOnExitListener != null) {
                    // onExit is called before the float ball is removed and the process is killed,
                    // so the host game is told of the exit while it still runs.
                    WyGame.sOnExitListener.onExit();
                    WyGameHandler.removeFloatBall();
                    // killProcess ends this process at once, so nothing after this line or queued
                    // on the main thread runs.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        customDialog.show();
    }

    /**
     * SDK 退出弹窗
     * @param activity
     */
    public static void customDialogExitGameUtils(Activity activity) {
        // Exit-game dialog. It uses the same layout as above, but its texts come from string
        // resources rather than from arguments.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Utils.getIdentifier("wy_fragment_ask_hide_ball", "layout"), null);

        final CustomDialog customDialog = new CustomDialog(activity,
                0, 0, layout, Utils.getIdentifier("my_dialog", "style"));
        customDialog.setCancelable(false);

        RelativeLayout relativeLayout = layout.findViewById(Utils.getIdentifier("hide_float_ball_rl", "id"));

        // 提示
        TextView titleTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_title", "id"));
        // 内容
        TextView contentTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_context", "id"));
        // 取消
        TextView cancelTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_cancel", "id"));
        // 确认
        TextView confirmTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_confirm", "id"));

        titleTv.setText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string")));
        contentTextTv.setText(Utils.getString(Utils.getIdentifier("are_you_sure_quit_game", "string")));
        cancelTextTv.setText(Utils.getString(Utils.getIdentifier("wy_game_cancel", "string")));
        confirmTextTv.setText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")));

        ViewManageUtils.themeBackGroundColor(relativeLayout);
        ViewManageUtils.themeColor(cancelTextTv);
        ViewManageUtils.themeColor(confirmTextTv);

        cancelTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        confirmTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every confirm, before the dismiss and even when no exit listener is set.
                // It passes an empty first argument and the current time in milliseconds as a
                // string, for example "1700000000000".
                DeviceUtils.openCloseApp("",String.valueOf(System.currentTimeMillis()));
                customDialog.dismiss();

                // Without a registered exit listener, confirm only dismisses the dialog and the
                // game keeps running. With one, teardown runs in a fixed order: notify the game,
                // remove the float ball, disconnect the MQTT service, call appExit on the activity
                // manager, then kill the process.
                if (WyGame.sOnExitListener != null) {
                    WyGame.sOnExitListener.onExit();
                    WyGameHandler.removeFloatBall();
                    WyMqttService.getInstance().disconnect();
                    WyActivityManager.getInstance().appExit(Utils.getContext());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
        customDialog.show();
    }

    /**
     * 隐藏悬浮球弹窗
     * @param activity
     */
    public static void customDialogHideFloatBallUtils(Activity activity) {

        // Single-button dialog that asks before hiding the floating ball and says that a shake
        // brings it back.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Utils.getIdentifier("wy_fragment_ask_hide_ball", "layout"), null);

        final CustomDialog customDialog = new CustomDialog(activity,
                0, 0, layout, Utils.getIdentifier("my_dialog", "style"));
        customDialog.setCancelable(false);

        RelativeLayout relativeLayout = layout.findViewById(Utils.getIdentifier("hide_float_ball_rl", "id"));

        // 提示
        TextView titleTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_title", "id"));
        // 内容
        TextView contentTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_context", "id"));
        // 摇一摇图标
        ImageView sharkIv = layout.findViewById(Utils.getIdentifier("hide_float_ball_shark_iv", "id"));
        // 取消
        TextView cancelTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_cancel", "id"));
        // 分割线
        View viewLine = layout.findViewById(Utils.getIdentifier("hide_float_ball_line", "id"));
        // 确认
        TextView confirmTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_confirm", "id"));

        titleTv.setText(Utils.getString(Utils.getIdentifier("wy_warm_prompt", "string")));
        contentTextTv.setText(Utils.getString(Utils.getIdentifier("wy_shark_phone_show_float", "string")));
        // Hiding the cancel label and its divider leaves confirm as the only button; the shake
        // icon, hidden in the other dialogs, is made visible here.
        cancelTextTv.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        sharkIv.setVisibility(View.VISIBLE);
        confirmTextTv.setText(Utils.getString(Utils.getIdentifier("wy_game_confirm", "string")));

        ViewManageUtils.themeBackGroundColor(relativeLayout);
        ViewManageUtils.themeColor(cancelTextTv);
        ViewManageUtils.themeColor(confirmTextTv);
        // The shake icon is tinted with the theme colour along with the buttons.
        ViewManageUtils.themeColor(sharkIv);

        cancelTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        confirmTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sidebar is a DialogFragment on the game's own activity: close the sidebar,
                // not the game. Removing it shows the ball, so this comes before the hide.
                FloatingMagnetView.removeFloatBallSidebar();

                // The shared flag is cleared before the ball is hidden, so the stored state
                // already says "hidden" when hideFloatBall runs.
                InitUtil.isShowFloatBall = false;

                WyGameHandler.hideFloatBall();

                // The dismiss comes after the sidebar and ball are dealt with but before the shake
                // listener starts.
                customDialog.dismiss();

                // Listen for the shake that shows the ball again.
                WyGameHandler.sharkPhone();
            }
        });
        customDialog.show();
    }

    /**
     * 切换账号
     * @param activity
     */
    public static void customDialogSwitchAccountUtils(Activity activity) {

        // Switch-account dialog. Its title and hint come from string resources, and it keeps the
        // default cancel and confirm labels from the layout.
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(Utils.getIdentifier("wy_fragment_ask_hide_ball", "layout"), null);

        final CustomDialog customDialog = new CustomDialog(activity,
                0, 0, layout, Utils.getIdentifier("my_dialog", "style"));
        customDialog.setCancelable(false);

        RelativeLayout relativeLayout = layout.findViewById(Utils.getIdentifier("hide_float_ball_rl", "id"));

        // 提示
        TextView titleTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_title", "id"));
        // 内容
        TextView contentTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_context", "id"));
        // 取消
        TextView cancelTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_cancel", "id"));
        // 确认
        TextView confirmTextTv = layout.findViewById(Utils.getIdentifier("hide_float_ball_confirm", "id"));

        titleTv.setText(Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string")));
        contentTextTv.setText(Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")));
        // The size is given in scaled pixels, so 13 sp follows the user's font-scale setting,
        // unlike the other dialogs, which keep the layout's size.
        contentTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        ViewManageUtils.themeBackGroundColor(relativeLayout);
        ViewManageUtils.themeColor(cancelTextTv);
        ViewManageUtils.themeColor(confirmTextTv);

        cancelTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        confirmTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed and the ball sidebar removed before the game is told of the
                // logout.
                customDialog.dismiss();

                // 隐藏悬浮球 侧边栏
                FloatingMagnetView.removeFloatBallSidebar();

                // onLogout runs only when the game registered a switch-account listener.
                if (WyGame.sSwitchAccountListener != null) {
                    WyGame.sSwitchAccountListener.onLogout();
                    // The H5 notification runs only for an H5 game with a jump link.
                    // TextUtils.isEmpty treats both null and "" as empty, so either value skips
                    // the notify.
                    if (!TextUtils.isEmpty(AppConfig.JumpLink) && AppConfig.isH5Game) {
                        WebGameActivity.switchAccountNotify();
                    }
                }
                // This runs whether or not a listener is registered, so the SDK side always starts
                // the account switch, even if the game was not told.
                WyGame.switchAccount();
            }
        });
        customDialog.show();
    }

}
