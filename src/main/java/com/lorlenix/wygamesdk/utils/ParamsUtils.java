package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdView;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdViewBody;
import com.lorlenix.wygamesdk.bean.req.ReqAlipayInitBody;
import com.lorlenix.wygamesdk.bean.req.ReqBindPhone.ReqBindPhoneBody;
import com.lorlenix.wygamesdk.bean.req.ReqChangePwd.ReqChangePwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.req.ReqContent;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqHeader;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitBody;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitDevice;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginWx;
import com.lorlenix.wygamesdk.bean.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.wygamesdk.bean.req.ReqRealName.ReqRealNameBody;
import com.lorlenix.wygamesdk.bean.req.ReqRegister.ReqRegisterBody;
import com.lorlenix.wygamesdk.bean.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendApl.ReqSendAplBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.bean.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.wygamesdk.bean.req.ReqSubscribe.ReqSubscribeBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindWeixin;
import com.lorlenix.wygamesdk.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ParamsUtils {
    private static volatile ParamsUtils sInstance;

    private ParamsUtils() {
    }

    /**
     * Double-checked locking. volatile makes sure a thread that skips the synchronized block
     * cannot see a partly built instance.
     */
    public static ParamsUtils getInstance() {
        if (sInstance == null) {
            synchronized (ParamsUtils.class) {
                if (sInstance == null) {
                    sInstance = new ParamsUtils();
                }
            }
        }
        return sInstance;
    }

    private ReqBodyApp generateReqBodyApp() {
        ReqBodyApp app = new ReqBodyApp();
        String appId = AppConfig.WY_APP_ID;
        // If AppConfig has no app id, the value saved under "WY_APP_ID" in prefs is used.
        if (TextUtils.isEmpty(appId)) {
            appId = SharedPrefUtils.getInstance().getString("WY_APP_ID");
        }

        app.setId(appId);
        app.setBundle_id(Utils.getContext().getPackageName());
        app.setVersion(AppConfig.WY_VERSION_ID);
        app.setPackage_id(AppConfig.WY_PACKAGE_ID);

        return app;
    }

    /**
     * Unlike the init device block, this has only two sources and no random fallback, so the id
     * can stay unset if both fail.
     */
    private ReqBodyDevice generateReqBodyDevice() {
        ReqBodyDevice device = new ReqBodyDevice();

        String deviceId = AppConfig.sDeviceId;
        if (!Utils.checkStringValidity(deviceId)) {
            deviceId = DeviceUtils.getWyDeviceId();
        }
        device.setId(deviceId);

        return device;
    }

    private ReqBodySdk generateReqBodySdk() {
        ReqBodySdk sdk = new ReqBodySdk();
        sdk.setPlatform(Utils.getString(Utils.getIdentifier("wy_sdk_id", "string")));
        sdk.setType(Utils.getString(Utils.getIdentifier("wy_sdk_type", "string")));
        sdk.setVersion(AppConfig.WK_GAME_SDK_VERSION_CODE);
        sdk.setCampaign(AppConfig.WY_CAMPAIGN_ID);
        return sdk;
    }

    /**
     * An empty or null uid or token falls back to the current session's value (TextUtils.isEmpty
     * treats null as empty). Callers pass "" to mean "use the logged-in user".
     */
    private ReqBodyUser generateReqBodyUser(String uid, String token) {
        ReqBodyUser user = new ReqBodyUser();
        if (!TextUtils.isEmpty(uid)) {
            user.setId(uid);
        } else {
            user.setId(AppConfig.sCurrentUid);
        }
        if (!TextUtils.isEmpty(token)) {
            user.setToken(token);
        } else {
            user.setToken(AppConfig.sCurrentToken);
        }
        return user;
    }

    // 初始化参数
    public String generateInitParams() {
        ReqInitBody content = new ReqInitBody();
        ReqBodyApp app = generateReqBodyApp();
        ReqInitDevice device = generateReqInitDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        // The timestamp is in whole seconds. Integer division drops the milliseconds, so
        // 1700000000999 ms becomes "1700000000". Every builder below uses the same form.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonInit(content);
    }

    /**
     * Resolves the init device id by falling through sources until one passes checkStringValidity:
     * the SDK id, then the cached AppConfig.sImei, then the phone IMEI (only with phone
     * permission), then a generated IMEI. The extend block is attached whatever the outcome.
     */
    private ReqInitDevice generateReqInitDevice() {
        ReqInitDevice device = new ReqInitDevice();

        String id = DeviceUtils.getWyDeviceId();
        if (Utils.checkStringValidity(id)) {
            device.setId(id);
        } else {
            if (Utils.checkStringValidity(AppConfig.sImei)) {
                device.setId(AppConfig.sImei);
            } else {
                if (AppConfig.isPhonePermission) {
                    id = DeviceUtils.getIMEI();
                    if (Utils.checkStringValidity(id)) {
                        device.setId(id);
                    } else {
                        id = DeviceUtils.randomGenerationIMEI(AppConfig.isWritePermission, AppConfig.isReadPermission);
                        if (Utils.checkStringValidity(id)) {
                            device.setId(id);
                        }
                    }
                } else {
                    id = DeviceUtils.randomGenerationIMEI(AppConfig.isWritePermission, AppConfig.isReadPermission);
                    if (Utils.checkStringValidity(id)) {
                        device.setId(id);
                    }
                }
            }
        }

        // This is the last resort when every source above failed. An id saved earlier under the
        // resource-named prefs key is reused, so the device keeps one id across launches.
        if (!Utils.checkStringValidity(device.getId())) {
            id = SharedPrefUtils.getInstance().getString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")));
            if (Utils.checkStringValidity(id)) {
                device.setId(id);
            } else {
                // The id is "*" plus 36 random characters, 37 in all. It is written back under the
                // same key, so on later calls the read above succeeds and this line is not reached
                // again.
                id = "*" + DeviceUtils.genRandomNum(36);
                if (Utils.checkStringValidity(id)) {
                    device.setId(id);
                    SharedPrefUtils.getInstance().putString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")), id);
                }
            }
        }

        device.setExtend(getInitDeviceExtend());

        return device;
    }

    /**
     * Builds the device detail block for init. Identifier fields are filled only when
     * AppConfig.isPhonePermission is true; the rest is filled on every call.
     */
    public ReqInitExtend getInitDeviceExtend() {
        ReqInitExtend extend = new ReqInitExtend();
        extend.setName(DeviceUtils.getPhoneName());
        // Any exception while reading identifiers stops only this block. oaid, screen, hardware
        // and network fields below are still filled, so the request is sent with the identifier
        // fields left unset.
        try {
            if (AppConfig.isPhonePermission) {
                extend.setAdid(DeviceUtils.getAdid());

                // Below API 21, one value is read and classified by length: 14 characters goes to
                // meid, 15 to imei, and any other length sets neither. A null here throws and is
                // swallowed by the catch below, leaving both unset.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String imeiOrMeid = DeviceUtils.getImeiOrMeid();
                    if (imeiOrMeid.length() == 14) {
                        extend.setMeid(imeiOrMeid);
                    } else if (imeiOrMeid.length() == 15) {
                        extend.setImei(imeiOrMeid);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Map imeiAndMeid = DeviceUtils.getImeiAndMeid();

                    String mEid = "";
                    String imei1 = "";
                    String imei2 = "";
                    if (imeiAndMeid.get("meid") != null) {
                        mEid = imeiAndMeid.get("meid").toString();
                    }
                    if (imeiAndMeid.get("imei1") != null) {
                        imei1 = imeiAndMeid.get("imei1").toString();
                    }
                    if (imeiAndMeid.get("imei2") != null) {
                        imei2 = imeiAndMeid.get("imei2").toString();
                    }

                    String slotMeid = DeviceUtils.getMEIDForSlotId(0);
                    String slotImei1 = DeviceUtils.getImeiForSlotId(0);
                    String slotImei2 = DeviceUtils.getImeiForSlotId(1);

                    String phoneImei = DeviceUtils.getIMEI();
                    String deviceIdImei1 = DeviceUtils.getImeiForDeviceId(0);
                    String deviceIdImei2 = DeviceUtils.getImeiForDeviceId(1);

                    // On API 21 to 25, values from up to nine sources (map, slot and device-id
                    // lookups) are pooled; empty results are left out. Only length decides the
                    // role. The first 14-character value becomes the MEID, and every 15-character
                    // value is an IMEI candidate. Any other length is ignored.
                    List<String> listimei = new ArrayList<>();
                    List<String> imeis = new ArrayList<>();
                    if (!TextUtils.isEmpty(mEid)) {
                        listimei.add(mEid);
                    }
                    if (!TextUtils.isEmpty(imei1)) {
                        listimei.add(imei1);
                    }
                    if (!TextUtils.isEmpty(imei2)) {
                        listimei.add(imei2);
                    }
                    if (!TextUtils.isEmpty(slotMeid)) {
                        listimei.add(slotMeid);
                    }
                    if (!TextUtils.isEmpty(slotImei1)) {
                        listimei.add(slotImei1);
                    }
                    if (!TextUtils.isEmpty(slotImei2)) {
                        listimei.add(slotImei2);
                    }
                    if (!TextUtils.isEmpty(phoneImei)) {
                        listimei.add(phoneImei);
                    }
                    if (!TextUtils.isEmpty(deviceIdImei1)) {
                        listimei.add(deviceIdImei1);
                    }
                    if (!TextUtils.isEmpty(deviceIdImei2)) {
                        listimei.add(deviceIdImei2);
                    }
                    // These variables are reused to hold the final choice. Without this reset, the
                    // raw map values would already fill them and the empty checks in the loops
                    // below would never pick a value.
                    mEid = "";
                    imei1 = "";
                    imei2 = "";

                    // Only the first 14-character entry in insertion order is kept as the MEID.
                    // That makes the map's "meid" entry win over the slot lookups.
                    for (int i = 0; i < listimei.size(); i++) {
                        if (listimei.get(i).length() == 14 && TextUtils.isEmpty(mEid)) {
                            mEid = listimei.get(i);
                            extend.setMeid(mEid);
                        }
                        if (listimei.get(i).length() == 15) {
                            imeis.add(listimei.get(i));
                        }
                    }
                    // A HashSet drops duplicates but loses list order, so the sort below is
                    // needed. After it, imei1 is the lexicographically smallest 15-character value
                    // and imei2 the next one, whatever slot or source each came from. Example:
                    // candidates "869000000000002", "861000000000001", "869000000000002" become
                    // ["861000000000001", "869000000000002"], giving imei1 = "861000000000001" and
                    // imei2 = "869000000000002".
                    HashSet distinct = new HashSet(imeis);
                    imeis.clear();
                    imeis.addAll(distinct);
                    Collections.sort(imeis);

                    for (int i = 0; i < imeis.size(); i++) {
                        if (imeis.get(i).length() == 15) {
                            if (TextUtils.isEmpty(imei1)) {
                                imei1 = imeis.get(i);
                            } else {
                                if (!imeis.get(i).equals(imei1) && TextUtils.isEmpty(imei2)) {
                                    imei2 = imeis.get(i);
                                }
                            }
                        }
                    }

                    if (Utils.checkStringValidity(imei1)) {
                        extend.setImei(imei1);
                    }
                    if (Utils.checkStringValidity(imei2)) {
                        extend.setImei2(imei2);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // MEID，是一个14个字符的十六进制字符串，比如19000010032486
                    String mEid = DeviceUtils.getMEID();
                    if (!TextUtils.isEmpty(mEid) && mEid.length() == 14) {
                        extend.setMeid(mEid);
                    } else {
                        // MEID，是一个14个字符的十六进制字符串，比如19000010032486
                        mEid = DeviceUtils.getMEIDForSlotId(0);
                        if (!TextUtils.isEmpty(mEid) && mEid.length() == 14) {
                            extend.setMeid(mEid);
                        }
                    }

                    String imei1 = "";
                    String imei2 = "";

                    String phoneImei = DeviceUtils.getIMEI();
                    String phoneImei2 = DeviceUtils.getIMEI2();
                    String slotImei1 = DeviceUtils.getImeiForSlotId(0);
                    String slotImei2 = DeviceUtils.getImeiForSlotId(1);
                    // On API 26 and above, only values of exactly 15 characters are collected. The
                    // MEID is handled separately above, from getMEID first and then slot 0.
                    List<String> listimei = new ArrayList<>();

                    if (!TextUtils.isEmpty(phoneImei) && phoneImei.length() == 15) {
                        listimei.add(phoneImei);
                    }
                    if (!TextUtils.isEmpty(phoneImei2) && phoneImei2.length() == 15) {
                        listimei.add(phoneImei2);
                    }
                    if (!TextUtils.isEmpty(slotImei1) && slotImei1.length() == 15) {
                        listimei.add(slotImei1);
                    }
                    if (!TextUtils.isEmpty(slotImei2) && slotImei2.length() == 15) {
                        listimei.add(slotImei2);
                    }
                    // Same dedupe-and-sort step as the pre-26 branch, so on API 26 and above imei1
                    // and imei2 are also ordered by value, not by slot.
                    HashSet distinct = new HashSet(listimei);
                    listimei.clear();
                    listimei.addAll(distinct);
                    Collections.sort(listimei);


                    for (int i = 0; i < listimei.size(); i++) {
                        if (listimei.get(i).length() == 15) {
                            if (TextUtils.isEmpty(imei1)) {
                                imei1 = listimei.get(i);
                            } else {
                                if (!listimei.get(i).equals(imei1) && TextUtils.isEmpty(imei2)) {
                                    imei2 = listimei.get(i);
                                }
                            }
                        }
                    }
                    if (Utils.checkStringValidity(imei1)) {
                        extend.setImei(imei1);
                    }
                    if (Utils.checkStringValidity(imei2)) {
                        extend.setImei2(imei2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        extend.setOaid(DeviceUtils.getOaid());
        // udid and vaid are always sent as empty strings.
        extend.setUdid("");
        extend.setVaid("");

        // The "real" size methods are used from API 17 (JELLY_BEAN_MR1). Older devices fall back
        // to getScreenWidth and getScreenHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The screen string always puts the larger side first. landscape is "1" only when
            // width is strictly greater, so a square screen reports "2". Example: width 2340 and
            // height 1080 gives "2340x1080" with landscape "1". Width 1080 and height 2340 gives
            // the same "2340x1080" with landscape "2".
            if (DeviceUtils.getScreenWidthRealByPoint() > DeviceUtils.getScreenHeightRealByPoint()) {
                extend.setScreen(DeviceUtils.getScreenWidthRealByPoint() + "x" + DeviceUtils.getScreenHeightRealByPoint());
                extend.setLandscape("1");
            } else {
                extend.setScreen(DeviceUtils.getScreenHeightRealByPoint() + "x" + DeviceUtils.getScreenWidthRealByPoint());
                extend.setLandscape("2");
            }
        } else {
            if (DeviceUtils.getScreenWidth() > DeviceUtils.getScreenHeight()) {
                extend.setScreen(DeviceUtils.getScreenWidth() + "x" + DeviceUtils.getScreenHeight());
                extend.setLandscape("1");
            } else {
                extend.setScreen(DeviceUtils.getScreenHeight() + "x" + DeviceUtils.getScreenWidth());
                extend.setLandscape("2");
            }
        }

        extend.setScale(String.valueOf(DeviceUtils.getScale()));
        extend.setVendor(DeviceUtils.getDeviceManufacturer());
        extend.setBrand(DeviceUtils.getDeviceBrand());
        extend.setProduct(DeviceUtils.getDeviceProduct());
        extend.setModel(DeviceUtils.getModel());
        extend.setLang(DeviceUtils.getDeviceDefaultLanguage());
        extend.setVersion(DeviceUtils.getDeviceId());
        extend.setHardware(DeviceUtils.getDeviceHardware());
        extend.setCpu_core(String.valueOf(DeviceUtils.getNumCores()));
        extend.setCpu_arch(DeviceUtils.getDeviceCPU());
        extend.setMac(AppInfoUtils.getInstance().tryGetWifiMac());
        extend.setOs("Android");
        extend.setOsv(DeviceUtils.getAndroidVersion());
        extend.setWifi(DeviceUtils.getPhoneWifiName());
        extend.setPhone(DeviceUtils.getPhoneNum());
        // 获取手机屏幕像素密度
        extend.setDpi_x(DeviceUtils.getXdpi());
        extend.setDpi_y(DeviceUtils.getYdpi());
        // 获取手机网络类型，wifi：wifi；cellular：移动网络
        extend.setNetwork(NetworkUtils.isWifi() ? "wifi" : "cellular");
        // 获取设备是否为模拟器
        extend.setSimulator(DeviceUtils.isEmuDevice(Utils.getContext()) ? "1" : "0");
        extend.setLatitude(AppConfig.wyLatitude);
        extend.setLongitude(AppConfig.wyLongitude);

        return extend;
    }

    // 注册参数
    public String generateRegisterParams(String userName, String pwd) {
        ReqRegisterBody content = new ReqRegisterBody();
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        content.setUsername(userName);
        content.setPassword(pwd);
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonRegister(content);
    }

    // 登录参数
    public String generateLoginParams(String uid, String userName, String pwd, String loginType, String wxCode, String mobile, String code) {
        ReqLoginBody content = new ReqLoginBody();
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        // The token is passed as "", so the user block carries AppConfig.sCurrentToken. It is sent
        // only for login type 4.
        ReqBodyUser user = generateReqBodyUser(uid, "");
        // The WeChat block is built for every login type but is attached only for type 5.
        ReqLoginWx wx = generateReqLoginWx(wxCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // loginType must be a decimal string. Integer.valueOf throws NumberFormatException on
        // other text and NullPointerException on null. 1 sends username and password. 4 also sends
        // the user block built from uid. 3 sends mobile and SMS code. 5 sends the WeChat block.
        // Any other value sends only the common app, device, sdk and timestamp fields.
        switch (Integer.valueOf(loginType)) {
            case 1:
                content.setUsername(userName);
                content.setPassword(pwd);
                break;
            case 4:
                content.setUsername(userName);
                content.setPassword(pwd);
                content.setUser(user);
                break;
            case 3:
                content.setMobile(mobile);
                content.setSms_code(code);
                break;
            case 5:
                content.setWeixin(wx);
                break;
            default:
                break;
        }

        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);

        return gson2JsonLogin(content);
    }

    private ReqLoginWx generateReqLoginWx(String code) {
        ReqLoginWx wx = new ReqLoginWx();

        // The WeChat app id comes from AppConfig first, then from the "wxAppId" prefs entry. If
        // both are empty, appid is left unset.
        if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
            wx.setAppid(AppConfig.wxAppId);
        } else {
            if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("wxAppId"))) {
                wx.setAppid(SharedPrefUtils.getInstance().getString("wxAppId"));
            }
        }

        wx.setCode(code);
        return wx;
    }

    // 修改密码参数
    public String generateChangePwdParams(String oldPwd, String newPwd) {
        ReqChangePwdBody content = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser("", "");
        content.setOld_password(oldPwd);
        content.setNew_password(newPwd);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonChangePwd(content);
    }

    // 创建订单参数
    public String generateCreateOrderParams(PaymentInfo paymentInfo) {
        ReqCreateOrderBody content = new ReqCreateOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqCreateOrder order = generateReqCreateOrderInfo(paymentInfo);
        ReqBodyUser user = generateReqBodyUser(paymentInfo.getUid(), "");
        content.setOrder(order);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonCreateOrder(content);
    }

    private ReqCreateOrder generateReqCreateOrderInfo(PaymentInfo paymentInfo) {
        ReqCreateOrder order = new ReqCreateOrder();
        order.setServer(paymentInfo.getServerId());
        order.setItem(paymentInfo.getSubject());
        order.setItem_id(paymentInfo.getSubjectId());
        order.setRole_id(paymentInfo.getRoleId());
        order.setRole_level(paymentInfo.getRoleLevel());
        order.setRole_name(paymentInfo.getRoleName());
        order.setCp_order_id(paymentInfo.getCpBillNo());
        order.setCp_extra_info(paymentInfo.getExtraInfo());
        order.setAmount(paymentInfo.getOrderAmount());
        return order;
    }

    // 订单状态查询参数
    public String generateCheckOrderStateParams(String orderId) {
        ReqCheckOrderBody content = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser("", "");
        ReqCheckOrder order = generateReqCheckOrder(orderId);
        content.setOrder(order);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonCheckOrderState(content);
    }

    private ReqCheckOrder generateReqCheckOrder(String orderId) {
        ReqCheckOrder order = new ReqCheckOrder();
        order.setId(orderId);
        return order;
    }

    // 发送角色信息参数
    public String generateSendRoleInfoParams(RoleInfo roleInfo) {
        ReqSendRoleInfoBody content = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqSendRoleInfo role = generateReqSendRoleInfo(roleInfo);
        ReqBodyUser user = generateReqBodyUser(roleInfo.getUid(), "");
        content.setRole(role);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonSendRoleInfo(content);
    }

    /**
     * roleInfo must not be null. Each field is copied as is, with no checks.
     */
    private ReqSendRoleInfo generateReqSendRoleInfo(RoleInfo roleInfo) {
        ReqSendRoleInfo role = new ReqSendRoleInfo();
        role.setId(roleInfo.getRoleId());
        role.setServer(roleInfo.getGameServerId());
        role.setLevel(roleInfo.getRoleLev());
        role.setName(roleInfo.getRoleName());
        role.setExtend(roleInfo.getExtend());
        return role;
    }

    // 绑定手机参数
    public String generateBindPhoneParams(String uid, String mobile, String smsCode) {
        ReqBindPhoneBody content = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser(uid, "");
        content.setMobile(mobile);
        content.setSms_code(smsCode);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonBindPhone(content);
    }

    // 发送验证码参数
    public String generateVerificationCodeParams(String phoneNum, String purpose) {
        ReqSmsCodeBody content = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        content.setMobile(phoneNum);
        content.setPurpose(purpose);
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonSmsCode(content);
    }

    // 找回密码（重置密码）参数
    public String generateRecoverPwdParams(String mobile, String smsCode, String newPwd) {
        ReqResetPwdBody content = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        content.setMobile(mobile);
        content.setSms_code(smsCode);
        content.setNew_password(newPwd);
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonResetPwd(content);
    }

    // 实名认证参数
    public String generateRealNameParams(String id, String name, AccountInfo acc) {
        ReqRealNameBody content = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser(acc.getUid(), acc.getToken());
        content.setReal_id(id);
        content.setReal_name(name);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonRealNameState(content);
    }

    // 绑定微信参数
    public String generateWxBindParams(String code) {
        ReqWxBindBody content = new ReqWxBindBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser("", "");
        ReqWxBindWeixin weixin = generateReqWxBindWeixin(code);
        content.setUser(user);
        content.setWeixin(weixin);
        content.setTimestamp(timestamp);
        return gson2JsonWxBind(content);
    }

    private ReqWxBindWeixin generateReqWxBindWeixin(String code) {
        ReqWxBindWeixin weixin = new ReqWxBindWeixin();

        weixin.setCode(code);

        // Unlike the login block, there is no prefs fallback here. If AppConfig.wxAppId is empty,
        // appid is left unset.
        if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
            weixin.setAppid(AppConfig.wxAppId);
        }

        return weixin;
    }

    // 发送应用列表参数
    public String generateSendAplistParams(boolean blnSysApk) {
        ReqSendAplBody content = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        content.setApp_list(DeviceUtils.getAllAppList());
        // The system app list is added only when blnSysApk is true. The full app list is always
        // sent.
        if (blnSysApk) {
            content.setSys_list(DeviceUtils.getSysAppList());
        }
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonSendApl(content);
    }

    // 启动关闭应用参数
    public String generateOpenCloseAppParams(String openTime, String closeTime) {
        ReqOpenCloseAppBody content = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyApp app = generateReqBodyApp();
        ReqBodyDevice device = generateReqBodyDevice();
        ReqBodySdk sdk = generateReqBodySdk();
        // Each time is wrapped in a one-element fixed-size list, so every request reports exactly
        // one open time and one close time.
        content.setOpen(Arrays.asList(openTime));
        content.setClose(Arrays.asList(closeTime));
        content.setApp(app);
        content.setDevice(device);
        content.setSdk(sdk);
        content.setTimestamp(timestamp);
        return gson2JsonOpenCloseApp(content);
    }

    // 订阅参数
    public String generateSubscribeParams(String uid, String token) {
        ReqSubscribeBody content = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqBodyUser user = generateReqBodyUser(uid, token);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonSubscribe(content);
    }

    // 上传广告参数
    public String generateAdViewParams(String uid, String type, String count, String time, String remark) {
        ReqAdViewBody content = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        ReqAdView adview = generateReqAdView(type, count, time, remark);
        ReqBodyUser user = generateReqBodyUser(uid, "");
        content.setAdview(adview);
        content.setUser(user);
        content.setTimestamp(timestamp);
        return gson2JsonAdView(content);
    }

    private ReqAdView generateReqAdView(String type, String count, String time, String remark) {
        ReqAdView adview = new ReqAdView();
        adview.setType(type);
        adview.setCount(count);
        adview.setTime(time);
        adview.setRemark(remark);
        return adview;
    }

    /**
     * @return 检测用户手机号参数
     */
    public String generateCheckUserPhoneParams(String phoneNum) {
        ReqContent<ReqCheckUserPhoneBody> content = new ReqContent<>();
        ReqCheckUserPhoneBody body = new ReqCheckUserPhoneBody(phoneNum);
        ReqHeader head = generateReqHeader(body);
        content.setHead(head);
        content.setBody(body);
        return gson2Json(content);
    }

    public String generateAlipayInitParams(String type, PaymentInfo paymentInfo) {
        ReqContent<ReqAlipayInitBody> content = new ReqContent<>();
        ReqAlipayInitBody body = generateReqAlipayInitBody(type, paymentInfo);
        ReqHeader head = generateReqHeader(body);
        content.setHead(head);
        content.setBody(body);
        return gson2Json(content);
    }

    /**
     * Returns a new header with no fields set.
     */
    private <T> ReqHeader generateReqHeader(T body) {
        return new ReqHeader();
    }

    private ReqAlipayInitBody generateReqAlipayInitBody(String type, PaymentInfo paymentInfo) {
        ReqAlipayInitBody body = new ReqAlipayInitBody();
        body.setPayType(type);
        // isCoin and isTest are always sent as "0".
        body.setIsCoin("0");
        body.setOrderPlatform(Utils.getString(Utils.getIdentifier("pay_playform_wk", "string")));
        body.setOrderType(Utils.getString(Utils.getIdentifier("recharge_game", "string")));
        body.setOrderAmount(paymentInfo.getOrderAmount());
        body.setIsTest("0");
        body.setSubject(paymentInfo.getSubject());
        body.setRoleName(paymentInfo.getRoleName());
        body.setCpBillNo(paymentInfo.getCpBillNo());
        body.setUid(paymentInfo.getUid());
        body.setServerId(paymentInfo.getServerId());
        body.setExtraInfo(paymentInfo.getExtraInfo());
        body.setRoleLevel(paymentInfo.getRoleLevel());
        body.setRoleId(paymentInfo.getRoleId());
        // The two ids are joined with "&". For example, "a1" and "b2" give "a1&b2". String
        // concatenation turns a null id into the text "null".
        body.setTdid(AppConfig.sTdADAppId + "&" + AppConfig.sTdGAAppId);
        body.setMac(AppConfig.Mac);
        body.setAndroidid("");
        return body;
    }

    private <T> String gson2Json(ReqContent<T> content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqContent<T>>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonInit(ReqInitBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqInitBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonRegister(ReqRegisterBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqRegisterBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonLogin(ReqLoginBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqLoginBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonChangePwd(ReqChangePwdBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqChangePwdBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonCreateOrder(ReqCreateOrderBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqCreateOrderBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonCheckOrderState(ReqCheckOrderBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqCheckOrderBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonSendRoleInfo(ReqSendRoleInfoBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqSendRoleInfoBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonBindPhone(ReqBindPhoneBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqBindPhoneBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonSmsCode(ReqSmsCodeBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqSmsCodeBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonResetPwd(ReqResetPwdBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqResetPwdBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonRealNameState(ReqRealNameBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqRealNameBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonWxBind(ReqWxBindBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqWxBindBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonSendApl(ReqSendAplBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqSendAplBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonOpenCloseApp(ReqOpenCloseAppBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqOpenCloseAppBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonSubscribe(ReqSubscribeBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqSubscribeBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }

    private String gson2JsonAdView(ReqAdViewBody content) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<ReqAdViewBody>()).disableHtmlEscaping().create();
        return gson.toJson(content);
    }
}
