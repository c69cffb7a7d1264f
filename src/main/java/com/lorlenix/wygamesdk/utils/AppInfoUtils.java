/*
 * Gathers app and distribution identifiers for the SDK: the app id from manifest meta-data, the
 * version code and name from PackageManager, a wlan MAC address, and six channel values. The
 * channel values are resolved once, in the constructor of the lazily created singleton, so the
 * getters return fixed values for the life of the process. Each channel value is looked up first
 * in the string returned by MCPTool and then, when that gives only the default, in a properties
 * file in assets. Every key, default and separator comes from
 * Utils.getString(Utils.getIdentifier(...)), so Utils.getContext must already work when
 * getInstance is first called.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.android.zgj.multiChannelPackageTool.MCPTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Properties;

public class AppInfoUtils {

    private String mChannelId;//渠道ID
    private String mAdId;//广告ID
    private String mAdFlag;
    private String mWyCampaignId;//万游投放ID
    private String mWyVersionId;//万游版本ID
    private String mWyPackageId;//万游分包ID

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance, channel lookup included.
     */
    private static volatile AppInfoUtils sInstance;

    public static AppInfoUtils getInstance() {
        if (sInstance == null) {
            synchronized (AppInfoUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoUtils();
                }
            }
        }
        return sInstance;
    }


    /**
     * constructor
     */
    private AppInfoUtils() {
        initChannelInfo();
    }

    /**
     * 获取当前app id
     */
    public String getAppId() {
        // Stays "" when the package is not found or on any other failure, such as a missing
        // meta-data bundle.
        String appID = "";
        try {
            ApplicationInfo appInfo = Utils.getContext().getPackageManager().
                    getApplicationInfo(Utils.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data value is read as an int, so a missing key gives Bundle's default of 0
            // and the method returns "0". Appending "" turns the number into a string.
            appID = appInfo.metaData.getInt(Utils.getString(Utils.getIdentifier("app_id", "string"))) + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t) {
        }
        return appID;
    }


    /**
     * 获取sdk 版本
     */
    public String getWkGameSdkVersionCode() {
        return Utils.WKSDK_VERSION;
    }

    /**
     * 获取当前渠道号
     */
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * 获取广告id
     */
    public String getAdId() {
        return mAdId;
    }

    /**
     * 获取广告标记
     */
    public String getAdFlag() {
        return mAdFlag;
    }

    /**
     * 获取万游投放id
     */
    public String getWyCampaignId() {
        return mWyCampaignId;
    }

    /**
     * 获取万游版本id
     */
    public String getWyVersionId() {
        return mWyVersionId;
    }

    /**
     * 获取万游分包id
     */
    public String getWyPackageId() {
        return mWyPackageId;
    }

    /**
     * 获取当前app的版本号
     */
    public String getVersionCode() {
        // The versionCode is concatenated into a string; the result is "" if the package lookup
        // fails.
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = Utils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(Utils.getContext().getPackageName(), 0);
            versionCode = pi.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取当前app版本号(显示给用户)
     */
    public String getVersionName() {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = Utils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(Utils.getContext().getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 初始化渠道信息：优先从多渠道打包信息读取，仍为默认值时再从assets配置文件读取
     */
    private void initChannelInfo() {
        // Campaign, version and package ids are each resolved on their own. The MCPTool value is
        // kept unless it equals its default; only then, and only if the config file is in assets,
        // does the assets value replace it.
        mWyCampaignId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("wy_key_campaign_id", "string")),
                Utils.getString(Utils.getIdentifier("default_campaign_id", "string")));
        if (mWyCampaignId.equals(Utils.getString(Utils.getIdentifier("default_campaign_id","string"))) && isFileExists()) {
            mWyCampaignId = getValueByAssets(Utils.getString(Utils.getIdentifier("wy_key_campaign_id","string")),
                    Utils.getString(Utils.getIdentifier("default_campaign_id","string")));
        }

        mWyVersionId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("wy_key_version_id", "string")),
                Utils.getString(Utils.getIdentifier("default_version_id", "string")));
        if (mWyVersionId.equals(Utils.getString(Utils.getIdentifier("default_version_id","string"))) && isFileExists()) {
            mWyVersionId = getValueByAssets(Utils.getString(Utils.getIdentifier("wy_key_version_id","string")),
                    Utils.getString(Utils.getIdentifier("default_version_id","string")));
        }

        mWyPackageId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("wy_key_package_id", "string")),
                Utils.getString(Utils.getIdentifier("default_package_id", "string")));
        if (mWyPackageId.equals(Utils.getString(Utils.getIdentifier("default_package_id","string"))) && isFileExists()) {
            mWyPackageId = getValueByAssets(Utils.getString(Utils.getIdentifier("wy_key_package_id","string")),
                    Utils.getString(Utils.getIdentifier("default_package_id","string")));
        }

        mChannelId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_channel_id","string")),
                Utils.getString(Utils.getIdentifier("default_channel_id","string")));
        mAdId = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_ad_id","string")),
                Utils.getString(Utils.getIdentifier("default_ad_id","string")));
        mAdFlag = getValueByMCPTools(Utils.getString(Utils.getIdentifier("key_ad_flag","string")),
                Utils.getString(Utils.getIdentifier("default_ad_flag","string")));

        // Channel id, ad id and ad flag are treated as a group: assets are consulted only when all
        // three came back as defaults. For example, if MCPTool yields a real channel id but the
        // default ad id, no asset lookup happens and the ad id stays at its default.
        if (mChannelId.equals(Utils.getString(Utils.getIdentifier("default_channel_id","string")))
                && mAdId.equals(Utils.getString(Utils.getIdentifier("default_ad_id","string")))
                && mAdFlag.equals(Utils.getString(Utils.getIdentifier("default_ad_flag","string")))
                && isFileExists()) {
            mChannelId = getValueByAssets(Utils.getString(Utils.getIdentifier("key_channel_id","string")),
                    Utils.getString(Utils.getIdentifier("default_channel_id","string")));
            mAdId = getValueByAssets(Utils.getString(Utils.getIdentifier("key_ad_id","string")),
                    Utils.getString(Utils.getIdentifier("default_ad_id","string")));
            mAdFlag = getValueByAssets(Utils.getString(Utils.getIdentifier("key_ad_flag","string")),
                    Utils.getString(Utils.getIdentifier("default_ad_flag","string")));
        }
    }

    /**
     * 判断assets中是否存在配置文件
     */
    private boolean isFileExists() {
        // Only the root of assets is listed, and the name must match the file-name resource
        // exactly. An IOException leaves the result false. This runs once per fallback check, so
        // the listing may happen up to four times during init.
        boolean isExists = false;
        String[] files;
        try {
            files = Utils.getContext().getAssets().list("");
            for (String file : files) {
                if (Utils.getString(Utils.getIdentifier("key_channel_info_file_name","string")).equals(file)) {
                    isExists = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isExists;
    }

    /**
     * 从assets配置文件中获取对应的渠道信息
     */
    private String getValueByAssets(String key, String defValue) {
        // The file is opened and parsed anew for every key. try-with-resources closes the stream
        // even when load fails.
        String rlt = defValue;
        try {

            Properties properties = new Properties();
            String path = Utils.getString(Utils.getIdentifier("key_channel_info_file_name","string"));
            try (InputStream in = Utils.getContext().getAssets().open(path)) {
                properties.load(in);
            }
            rlt = properties.getProperty(key);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
        } finally {
            // getProperty returns null for an absent key, and an empty value is treated the same
            // way, so both fall back to defValue.
            if (TextUtils.isEmpty(rlt)) {
                rlt = defValue;
            }
        }

        return rlt;
    }

    /**
     * 从多渠道打包中获取对应的渠道信息
     */
    private String getValueByMCPTools(String key, String defValue) {
        String rlt = defValue;
        // The full channel string is fetched from MCPTool on every call and split into segments.
        // String.split treats the separator resource as a regular expression.
        String channelId = MCPTool.getChannelId(Utils.getContext(), null, "");
        String separator = Utils.getString(Utils.getIdentifier("channel_info_separator","string"));
        String[] infos = channelId.split(separator);
        for (String info : infos) {
            // A segment matches when it merely contains the key, and the first match wins. The
            // value is the text after the first occurrence of the "separator" resource. If that
            // separator is absent, indexOf gives -1 and the whole segment is returned. Example
            // with separators "&" and "=": for "cid=12&ad=7" and key "ad", the result is "7".
            if (info.contains(key)) {
                rlt = info.substring(info.indexOf(Utils.getString(Utils.getIdentifier("separator","string"))) + 1);
                break;
            }
        }
        // If no segment matches, the default is returned unchanged.
        return rlt;
    }

    /**
     * 获取wifi信息
     */
    public String tryGetWifiMac() {
        String strMac = null;

        try {
            // Reads the hardware address of the wlan0 interface. A missing interface or a null
            // address throws here and moves on to the WifiManager fallback.
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            byte[] addrByte = networkInterface.getHardwareAddress();

            StringBuilder sb = new StringBuilder();
            for (byte b : addrByte) {
                // Each byte becomes two uppercase hex digits plus a colon. Formatter prints a
                // negative byte as its unsigned value, so 0xAB becomes "AB:".
                sb.append(String.format("%02X:", b));
            }

            if (sb.length() > 0) {
                // Drops the trailing colon, so "0A:1B:" becomes "0A:1B"; an empty address yields
                // "".
                sb.deleteCharAt(sb.length() - 1);
            }
            strMac = sb.toString();

        } catch (Exception e) {

            WifiManager wm = (WifiManager) (Utils.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE));
            // This literal is returned if getConnectionInfo or getMacAddress throws
            // NullPointerException; otherwise it is replaced by whatever WifiInfo reports.
            strMac = "02:00:00:00:00:00";
            WifiInfo info;
            try {
                info = (wm.getConnectionInfo());
                strMac = info.getMacAddress();
            } catch (NullPointerException e1) {
            }

        }

        return strMac;
    }


}
