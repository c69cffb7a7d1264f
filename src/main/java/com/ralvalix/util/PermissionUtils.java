/*
 * Asks for phone-state and storage permissions in two steps: a dialog first explains them, and
 * only its confirm button starts the system request. The system's answer arrives at the activity's
 * onRequestPermissionsResult with the caller's request code.
 */
package com.ralvalix.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 先弹出权限说明，确认后再向系统申请
 */
public class PermissionUtils {

    /**
     * Both permissions are always requested together, in one system request.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The result reaches activity.onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(final Activity activity, final int requestCode) {
        // The explanation joins three string resources with line breaks.
        String message = activity.getString(ResUtil.getStringId(activity, "QYZ_PERMISSION_DESC"))
                + "\n" + activity.getString(ResUtil.getStringId(activity, "QYZ_NECESSARY_PERMISSION"))
                + "\n" + activity.getString(ResUtil.getStringId(activity, "QYZ_UNNECESSARY_PERMISSION"));

        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(ResUtil.getStringId(activity, "QYZ_PERMISSION_TITLE")))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtil.getStringId(activity, "QYZ_PERMISSION_OK_BTN")), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Activity.requestPermissions exists from API level 23, so this path needs
                        // such a device.
                        activity.requestPermissions(PERMISSIONS, requestCode);
                    }
                })
                .setNegativeButton(activity.getString(ResUtil.getStringId(activity, "QYZ_PERMISSION_CANCLE_BTN")), null)
                .show();
    }
}
