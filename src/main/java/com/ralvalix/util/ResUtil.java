/*
 * Finds resource ids by name and type at runtime through Resources.getIdentifier in the context's
 * own package, so SDK code can refer to layouts, views, strings and images without a generated R
 * class. An unknown name yields 0, and every lookup goes through the resource table again, so
 * callers that resolve on each event pay that cost each time.
 */
package com.ralvalix.util;

import android.content.Context;

/**
 * 按名称查找资源 id（资源在应用包名下）
 */
public class ResUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // The package comes from the context, so resources must be merged into the host app's
        // package to be found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Returns the id of the string, not its text.
     */
    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * Returns the id of the colour resource, used as a background resource.
     */
    public static int getColorId(Context context, String name) {
        // Returns the resource id of a colour, not the colour value.
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Frames, toast icons and the eye icon are looked up as mipmap.
     */
    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }
}
