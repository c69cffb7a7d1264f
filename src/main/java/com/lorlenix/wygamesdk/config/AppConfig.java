/*
 * Holds SDK-wide settings and login state in public static fields that any class can read or
 * assign directly. The final fields are computed once, when the class is first initialized, by
 * calling the AppInfoUtils singleton, so the first access to any member runs all of those calls in
 * declaration order. The non-final fields start out empty, false, true or null and hold whatever
 * value was last assigned to them. Their default values decide which login entries and settings
 * apply before any assignment.
 */
package com.lorlenix.wygamesdk.config;

import com.lorlenix.wygamesdk.utils.AppInfoUtils;

import java.util.List;

/**
 * 用结构体的方式保存全局需要经常使用的信息
 */

public class AppConfig {

  public static final String AndroidId = "";
  public static String WY_APP_ID = "";
  public static String WY_APP_SECRET = "";
  /**
   * Computed once at class initialization and never refreshed afterwards; each field calls
   * AppInfoUtils.getInstance() again instead of sharing one reference.
   */
  public static final String WY_CAMPAIGN_ID = AppInfoUtils.getInstance().getWyCampaignId();
  public static final String WY_VERSION_ID = AppInfoUtils.getInstance().getWyVersionId();
  public static final String WY_PACKAGE_ID = AppInfoUtils.getInstance().getWyPackageId();
  public static final String WK_GAME_SDK_VERSION_CODE =
      AppInfoUtils.getInstance().getWkGameSdkVersionCode();
  /**
   * GAME_VERSION holds the version code alone, while GAME_VERSION_INFO joins code and name with an
   * underscore, so code "12" and name "1.2.0" give "12_1.2.0".
   */
  public static final String GAME_VERSION = AppInfoUtils.getInstance().getVersionCode();
    public static final String GAME_VERSION_INFO = AppInfoUtils.getInstance().getVersionCode()+ "_" + AppInfoUtils.getInstance().getVersionName();
  /**
   * These three default to null rather than empty strings, so readers must check for null before a
   * user is set.
   */
  public static String sCurrentUid; // 当前用户的uid
  public static String sCurrentAccount; // 当前用户的账号
  public static String sCurrentToken; // 当前用户的token
  public static String sCustomerUrlBtn = ""; // 平台币key地址
  public static String sCustomerServerPhone = ""; // 平台币客服电话
  public static String sCustomerServerQq = ""; // 平台币客服qq
  public static boolean sIsFloatDisable = false; // 是否禁用浮层
  /**
   * Stays null until a list is assigned; no list is created here.
   */
  public static List<String> sLoggedinWkAccounts = null; // 当前登录的视网账号集合
  public static String sH5GameUrl = ""; // h5游戏地址
  public static String sServerStatus = ""; // 启服状态 0 关闭 1 开启
  public static String sTdADAppId = ""; // 数数分析appID
  public static String sTdGAAppId = ""; // 数数appID
  public static String sTdADTdid = ""; // 数数did
  /**
   * Read once at class initialization, so later changes on the device are not reflected.
   */
  public static final String Mac = AppInfoUtils.getInstance().tryGetWifiMac(); // 客户mac地址
  public static String Sdk_UI = ""; // sdkui玩法
  public static String PAY_TYPE = ""; // 支付方式
  public static String sFloatH5Url = "";
  public static String sFloatH5Width = "";//悬浮h5初始宽，宽度百分比。100%的地方直接写出100%	 如果写-1.0,-2.0, -3.0,则为针对屏幕适配（手表也适配）
  public static String sFloatImageUrl = "";
  public static String sFloatHideLeftImageUrl = "";//隐藏伸缩后的图标URL
  public static String sFloatHideRightImageUrl = "";//隐藏伸缩后的图标URL
  public static String sFloatRedDotImageUrl = "";
  /**
   * Integer pixel offsets for the red dot, both starting at 0.
   */
  public static int sFloatRedDotOffsetX = 0;
  public static int sFloatRedDotOffsetY = 0;


  public static String sDeviceId = "";
  public static String sImei;
  /**
   * The BaseUrl fields start empty and have no default endpoint; requests need them assigned
   * first.
   */
  public static String BaseUrlRegister = "";
  public static String BaseUrlLogin = "";
  public static String BaseUrlGuestLogin = "";
  public static String BaseUrlTokenLogin = "";
  public static String BaseUrlMobileLogin = "";
  public static String BaseUrlWxLogin = "";
  public static String BaseUrlSmscode = "";
  public static String BaseUrlBindPhone = "";
  public static String BaseUrlCreateOrder = "";
  public static String BaseUrlCheckOrder = "";
  public static String BaseUrlSendRoleInfo = "";
  public static String BaseUrlRealName = "";
  public static String BaseUrlResetPassword = "";
  public static String BaseUrlChangePassword = "";
  public static String BaseUrlWxBind = "";
  public static String BaseUrlOpenCloseApp = "";

  public static boolean sIsSubscribeConnect = false;

  public static String BaseUrlSubscribe = "";
  public static String BaseUrlAdView = "";

  /**
   * Coordinates are kept as strings and default to null, unlike most neighbouring fields.
   */
  public static String wyLongitude;
  public static String wyLatitude;
  public static String TimeStamp = "";
  public static String VersionUpdateUrl = "";
  public static String JumpLink = "";
  public static boolean isH5Game = false;

  /**
   * Defaults to null, not an empty string.
   */
  public static String sFloatBallNotifitionMsg;

  //微信支付
  public static String  sWxPayImageUrl = "";
  /**
   * Each payment method in this group (WeChat, Alipay, platform currency, other) uses the same
   * four parallel fields: image URL, text, type and H5 URL.
   */
  public static String  sWxPayText = "";
  public static String  sWxPayType = "";
  public static String  sWxPayH5Url = "";

  //支付宝支付
  public static String  sAliPayImageUrl = "";
  public static String  sAliPayText = "";
  public static String  sAliPayType = "";
  public static String  sAliPayH5Url = "";

  //平台币
  public static String  sPlatfromCurrencyPayImageUrl = "";
  public static String  sPlatfromCurrencyPayText = "";
  public static String  sPlatfromCurrencyPayType = "";
  public static String  sPlatfromCurrencyPayH5Url = "";

  //其他支付
  public static String  sOtherPayImageUrl = "";
  public static String  sOtherPayText = "";
  public static String  sOtherPayType = "";
  public static String  sOtherPayH5Url = "";

  /**
   * Permission flags all start false and only become true when assigned.
   */
  public static boolean isPhonePermission = false;
  public static boolean isWritePermission = false;
  public static boolean isReadPermission = false;
  public static boolean isFineLocationPermission = false;
  public static boolean isCoarseLocationPermission = false;

  public static String  sWyUserPrivacy = "";
  public static String  sWyUserAgreement = "";

  public static String  wyLogoImUrl = "";
  public static String  wyThemeColor = "";
  public static String  wyThemeFontColor = "";
  public static String  wyThemeBackGroundColor = "";

  /**
   * By default guest and register login are shown, while mobile and WeChat login are hidden.
   */
  public static boolean  isShowGuestLogin        = true;
  public static String   wyGuestLoginText        = "";
  public static String   wyGuestLoginTextColor   = "";
  public static String   wyGuestLoginImUrl       = "";

  public static boolean  isShowRegisterLogin        = true;
  public static String   wyRegisterLoginText        = "";
  public static String   wyRegisterLoginTextColor   = "";
  public static String   wyRegisterLoginImUrl       = "";

  public static boolean  isShowMobileLogin        = false;
  public static String   wyMobileLoginText        = "";
  public static String   wyMobileLoginTextColor   = "";
  public static String   wyMobileLoginImUrl       = "";

  public static boolean  isShowWxLogin        = false;
  public static String   wyWxLoginText        = "";
  public static String   wyWxLoginTextColor   = "";
  public static String   wyWxLoginImUrl       = "";

  public static String   wyRedirectUrl       = "";
  public static String   wyServerVersion       = "";
  public static String   wyServerRunEnv       = "";
  public static String   wyServerTimestamp       = "";
  public static String   wxAppId       = "";
  public static String   wyRoleInfo       = "";

  /**
   * The connect flag defaults to true even though all connection settings below start empty. Port
   * and QoS are strings, so readers must parse them.
   */
  public static boolean   wyIsMqttConnent     = true;
  public static String    wyMqttConnectUrl     = "";
  public static String    wyMqttConnectPort     = "";
  public static String    wyMqttConnectUserName     = "";
  public static String    wyMqttConnectPwd     = "";
  public static String    wyMqttConnectClientId     = "";
  public static String    wyMqttConnectResponseTopic     = "";
  public static String    wyMqttConnectQos     = "";
}
