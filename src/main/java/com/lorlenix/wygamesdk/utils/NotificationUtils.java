/*
 * Posts status-bar notifications that reopen the host app's launch activity when tapped, and asks
 * the user to open the app's settings page when notifications are switched off. An instance keeps
 * the context and notification manager from its constructor. Each sendNotification call builds one
 * notification under a fixed channel. It posts it under a new id taken from a counter that all
 * instances share, so earlier notifications stay instead of being replaced.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 系统通知栏消息
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "wy_sdk_message";
    private static final String CHANNEL_NAME = "message";

    /**
     * Starts at 1 and grows by one on each post, across every instance.
     */
    private static int sNotificationId = 1;

    private Context mContext;
    private NotificationManager mManager;

    public NotificationUtils(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 发送通知
     */
    @SuppressWarnings("deprecation")
    public void sendNotification(String title, String message, Bitmap icon) {
        if (mManager == null) {
            return;
        }
        Notification.Builder builder;
        // From Android O on, a notification must belong to a channel. Creating a channel whose id
        // already exists leaves it in place, so the channel is simply created on every send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setAutoCancel(true);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        // Null when the package has no launch activity; the notification is then posted without a
        // tap action.
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(android.app.PendingIntent.getActivity(mContext, 0, launch,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
        }
        mManager.notify(sNotificationId++, builder.build());
    }

    /**
     * 通知权限未开启时，提示用户去设置中开启
     */
    public static void notifyDialog(final Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shows nothing below Android N, where areNotificationsEnabled does not exist, or when
        // notifications are already on.
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || manager.areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("通知权限未开启，是否前往设置开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page, where the user can turn
                        // notifications back on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .create().show();
    }
}
