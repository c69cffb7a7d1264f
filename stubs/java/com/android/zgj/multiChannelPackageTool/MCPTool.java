/*
 * Stand-in for MCPTool, the multi-channel package reader (com.android.zgj.multiChannelPackageTool),
 * which is not on Maven Central. Written from its caller (AppInfoUtils.getValueByMCPTools): it reads
 * the channel text that the packaging step writes into the zip comment of the installed package
 * file, and returns the given default (never null) when there is none.
 */
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.util.zip.ZipFile;

public class MCPTool {

    /**
     * @param context   any context of the app
     * @param key       not used by this stand-in (callers pass null; the whole comment is returned)
     * @param defValue  returned when the package has no comment
     * @return the comment of the package file, or defValue (never null)
     */
    public static String getChannelId(Context context, String key, String defValue) {
        String result = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getPackageCodePath());
            result = zipFile.getComment();
        } catch (Exception e) {
            result = null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (result == null || result.isEmpty()) {
            result = defValue == null ? "" : defValue;
        }
        return result;
    }
}
