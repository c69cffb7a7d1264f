/*
 * Reports whether UI may still be shown: false when the context is an Activity that is finishing
 * or destroyed, otherwise true only for a non-null dialog that is showing.
 */
package com.ralvalix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class ContextChecker {

    /**
     * true when the activity is still alive and the dialog is still showing, so UI can be shown
     */
    public static boolean isAvailable(Context context, Dialog dialog) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A context that is not an Activity skips this check, and the dialog alone decides.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return dialog != null && dialog.isShowing();
    }
}
