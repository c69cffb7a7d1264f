/*
 * Wraps each gateway call of the SDK in a static method: it builds a map of query values, joins it
 * onto AppConstants.gatewayHost plus a path, sends it with HttpClient.request and handles the
 * reply in an anonymous StringResponseHandler. Most calls show a ProgressHelper dialog first and
 * dismiss it in both onFailure and onSuccess. Every reply is read the same way: JSON with a code
 * field where only 1 means success, a msg field and a data object. The methods share state through
 * static AppConstants fields. init sets the login and base URL choices, the login and register
 * methods store uid, uname and channelUid, and the later report, real-name and recharge calls read
 * those values back, so they depend on a login having succeeded first.
 */
package com.ralvalix.api;

import android.app.Activity;
import android.os.Message;

import com.ralvalix.network.HttpClient;
import com.ralvalix.network.ResultCallback;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.handler.UrlHandler;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.RegisterCallback;
import com.ralvalix.ui.ProgressHelper;
import com.ralvalix.ui.RegisterDialog;
import com.ralvalix.ui.ResetPasswordDialog;
import com.ralvalix.util.LogUtil;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ParamEncoder;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.ralvalix.util.SwitchConfig;
import com.valbetro.sdk.ChannelSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own, so all cross-call state lives in
 * AppConstants and in the SDKEntry singleton's callbacks.
 */
public class SdkApi {
	/**
	 * 初始化 激活
	 */
	public static void init(final Activity activity,
			final InitCallback callback) {
		// The dialog opened here stays up until one of the two handler methods below dismisses it.
		// Both dismiss it before doing anything else.
		ProgressHelper.showProgress(activity,
				activity.getString(ResUtil.getStringId(activity, "yyrh_initing")));
		// These eight device and game values, each passed through ParamEncoder.encode, form the
		// common block that most other requests in this class repeat.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		params.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		params.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
		params.put("system", ParamEncoder.encode(AppConstants.system));
		params.put("ifa", ParamEncoder.encode(AppConstants.ifa));
		params.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
		params.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		params.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));
		// The query string from ParamEncoder.buildQuery is appended after a literal "?", so
		// gatewayHost must not already carry a query part.
		String url = AppConstants.gatewayHost + "/activate?"
				+ ParamEncoder.buildQuery(params);
		// The request is asynchronous, so init returns before either handler runs and the callback
		// fires later.
		HttpClient.request(url, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				LogUtil.log(responseMsg);
				// A transport failure goes to onInitError with a localized tip, while a reply
				// whose code is not 1 goes to onInitFailed with the server's msg. Callers can
				// therefore tell network problems from server refusals.
				callback.onInitError(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				try {
					JSONObject json = new JSONObject(response);
					// The default of -1 makes a reply without a code field take the failure
					// branch.
					int code = json.optInt("code", -1);
					String msg = json.optString("msg", "");
					if (code == 1) {// 响应成功
						// getJSONObject throws when data is absent. The catch below only prints
						// the stack trace, so in that case no InitCallback method is called.
						JSONObject jsonData = json.getJSONObject("data");
						// Because the default is 100, a missing sdk_login takes the else branch.
						// Examples: sdk_login 1 with channelCode "YYRHSDK" stores h5_web_host and
						// keeps useChannelLogin false. sdk_login 1 with any other channel sets
						// useChannelLogin true and leaves baseUrl unchanged. Any other value, such
						// as 0, stores h5_web_host and uses the SDK's own login.
						int channelSdkInitType = jsonData.optInt("sdk_login", 100);
						if (channelSdkInitType == 1){
							if (AppConstants.channelCode.equals("YYRHSDK")){
								AppConstants.baseUrl = jsonData.optString("h5_web_host", "");// 自有登录页面要用
								AppConstants.useChannelLogin = false;
							}else {
								AppConstants.useChannelLogin = true;
							}
						}else{
							AppConstants.baseUrl = jsonData.optString("h5_web_host", "");
							AppConstants.useChannelLogin = false;
						}
						// optInt without a default returns 0 when bswitch is missing, so
						// SwitchConfig then receives 0.
						int sdkAuthType = jsonData.optInt("bswitch");
						SwitchConfig.setSwitch(sdkAuthType);
						LogUtil.log("初始化成功。");
						callback.onInitSuccess("init success");
					} else {// 其它状态值
						callback.onInitFailed(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 渠道登录
	 */
	public static void channelLogin(final Activity activity, String params,
			final LoginCallback callback) {
		// Shares the device parameter block with init, plus the channel's own login data.
		ProgressHelper.showProgress(activity, activity.getString(ResUtil.getStringId(activity, "yyrh_logging")));
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
		apiParams.put("system", ParamEncoder.encode(AppConstants.system));
		apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
		apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
		apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		// Unlike its neighbours, params is put in as given, without going through
		// ParamEncoder.encode.
		apiParams.put("sdk_params", params);
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));

		String apiUrl = AppConstants.gatewayHost + "/channel_login?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				new MessageTip(activity, "blue", activity.getString(
						ResUtil.getStringId(activity, "yyrh_network_error_tip"))).show();
				callback.onLoginError(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				// These are declared outside the try so the code check below can use them.
				// responseMsg is set before data is read, so a reply without data still forwards
				// its msg to onLoginChannelFail. A reply that is not JSON at all forwards null
				// instead.
				JSONObject json = null;
				JSONObject data = null;
				String responseMsg = null;
				try {
					json = new JSONObject(response);
					responseMsg = json.optString("msg", "登录验证失败");
					data = json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure reaches only the SDK-level tCallBack. The LoginCallback
					// passed in gets no call on this path.
					SDKEntry.getSdkInstance().tCallBack.onLoginChannelFail(responseMsg);
					return;
				}
				int code = json.optInt("code", -1);
				// On a failed code, both the caller's callback and the channel-level tCallBack
				// receive the same server message.
				if (code != 1) {
					LogUtil.log("登录验证失败");
					responseMsg = json.optString("msg", "登录验证失败");
					callback.onLoginFailed(responseMsg);
					SDKEntry.getSdkInstance().tCallBack.onLoginChannelFail(responseMsg);
				} else {
					// Stores the session identity that uploadRealNameRecord, reportRoleInfo,
					// reportRealNameRecord and initRecharge later read from AppConstants.
					String token = data.optString("token", "");
					AppConstants.uid = data.optString("uid", "");
					AppConstants.uname = data.optString("uname", "");
					AppConstants.channelUid = data.optString("channel_uid", "");
					AppConstants.rnBd = data.optString("rn_bd", "");
					// tCallBack receives the whole data object as a JSON string before the
					// caller's callback gets just the token.
					SDKEntry.getSdkInstance().tCallBack.onLoginChannelSuccess(data.toString());
					LogUtil.log("渠道登录验证成功。");
					callback.onLoginSuccess(token);
				}
			}
		});
	}

	/**
	 * 请求实名制信息
	 */
	public static void uploadRealNameRecord(final Activity activity,
			String rnType, String rnBd) {
		// Sends whatever uid, uname and channelUid AppConstants holds when it is called, so it
		// only makes sense after a login has filled them.
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("uid", ParamEncoder.encode(AppConstants.uid));
		apiParams.put("channel_uid", ParamEncoder.encode(AppConstants.channelUid));
		apiParams.put("uname", ParamEncoder.encode(AppConstants.uname));
		// rnType and rnBd are put in as given, without ParamEncoder.encode.
		apiParams.put("report_type", rnType);
		apiParams.put("sdk_params", rnBd);
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));

		String apiUrl = AppConstants.gatewayHost + "/user_rn_record?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					json.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					// Both a parse failure and a non-1 code are reported to realNameMsgCallback as
					// false with an empty string.
					SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(false, "");
					return;
				}
				int code = json.optInt("code", -1);
				if (code != 1) {
					SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(false, "");
				} else {
					// If the data object is missing, the inner catch leaves rnBd as "". The call
					// still reports true with "" and clears AppConstants.rnBd.
					String rnBd = "";
					try {
						JSONObject data = json.getJSONObject("data");
						rnBd = data.optString("rn_bd", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AppConstants.rnBd = rnBd;
					SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(true, rnBd);
				}
			}
		});
	}

	/**
	 * 账号密码登录
	 */
	public static void userLogin(final Activity activity, String username,
			String password, final LoginCallback callback) {
		// Performs account-and-password login. It stores the same identity fields as channelLogin,
		// and additionally the login state and the real-name flag.
		ProgressHelper.showProgress(activity, activity.getString(ResUtil
				.getStringId(activity, "yyrh_logging")));
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
		apiParams.put("system", ParamEncoder.encode(AppConstants.system));
		apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
		apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
		apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));
		apiParams.put("smt_type", ParamEncoder.encode(AppConstants.smtType));
		// The name and password are joined with a pipe before encryption. For example, "abc" and
		// "123" become "abc|123", so a pipe inside the name would be indistinguishable from the
		// separator.
		String message = username + "|" + password;
		// The embedded key string is passed unchanged to ParamEncoder.encrypt together with the
		// joined credentials.
		String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3eXf1JxdFtx6c8AJTdlSverL8WqRE11yFB6Q+GbQeEVXjSCgQN48qePat7mXbH4LAtjaSEqXHruP4hJO8777wYtEKNKIN2VZgWQElrllAuAtaHyA+UGKwulOKmkR8k1Oxmfd46fnQBwzy+Giab4lqQRQAObCT0QtUrlrsU1U+zwIDAQAB";
		String encrypted = null;
		try {
			// If encrypt throws, the stack trace is printed and encrypted is still null when it is
			// put under uname_pwd below.
			encrypted = ParamEncoder.encrypt(key, message);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		apiParams.put("uname_pwd", encrypted);

		String apiUrl = AppConstants.gatewayHost + "/user_login?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				new MessageTip(activity, "blue", activity.getString(
						ResUtil.getStringId(activity, "yyrh_network_error_tip"))).show();
				// A network failure shows a tip to the user and also reports the same localized
				// text through onLoginError.
				callback.onLoginError(activity.getString(
                        ResUtil.getStringId(activity, "yyrh_network_error_tip")));
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				JSONObject data = null;
				// A reply that is not JSON, or has no data object, is reported as a generic login
				// failure before the code is even checked.
				try {
					json = new JSONObject(response);
					data = json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onLoginFailed("登录失败");
					return;
				}
				int code = json.optInt("code", -1);
				if (code != 1) {
					LogUtil.log("登录失败:" + json.optString("msg", "登录失败"));
					callback.onLoginFailed(json.optString("msg", "登录失败"));
				} else {
					String token = data.optString("token", "");
					AppConstants.uid = data.optString("uid", "");
					AppConstants.uname = data.optString("uname", "");
					AppConstants.channelUid = data.optString("channel_uid", "");
					AppConstants.rnBd = data.optString("rn_bd", "");
					// loginState and realNameVerified are set only here and not by channelLogin or
					// the register methods.
					AppConstants.loginState = "LOGIN";
					// optInt returns 0 when is_rn is missing, so a reply without it marks the user
					// as not verified.
					if (data.optInt("is_rn") == 0){
						AppConstants.realNameVerified = false;
					}else {
						AppConstants.realNameVerified = true;
					}
					LogUtil.log("登录成功。");
					callback.onLoginSuccess(token);
				}
			}
		});
	}

	/**
	 * 快速注册游戏账号
	 *
	 * @param callback 回调
	 */
	public static void fastRegister(final Activity activity, String username,
			String password, final RegisterCallback callback) {
		// When any progress dialog is already showing, the whole call is skipped and the callback
		// gets no call. A repeated tap during a pending request therefore sends nothing.
		if (!ProgressHelper.isProgressShowing()) {
			ProgressHelper.showProgress(activity, activity
					.getString(ResUtil.getStringId(activity, "yyrh_registering")));
			HashMap<String, String> apiParams = new HashMap<String, String>();
			apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
			apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
			apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
			apiParams.put("system", ParamEncoder.encode(AppConstants.system));
			apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
			apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
			apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
			apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));
			apiParams.put("smt_type", ParamEncoder.encode(AppConstants.smtType));
			// Uses the same pipe joining and embedded key as userLogin, so both endpoints receive
			// credentials in one shape.
			String message = username + "|" + password;
			String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3eXf1JxdFtx6c8AJTdlSverL8WqRE11yFB6Q+GbQeEVXjSCgQN48qePat7mXbH4LAtjaSEqXHruP4hJO8777wYtEKNKIN2VZgWQElrllAuAtaHyA+UGKwulOKmkR8k1Oxmfd46fnQBwzy+Giab4lqQRQAObCT0QtUrlrsU1U+zwIDAQAB";
			String encrypted = null;
			try {
				encrypted = ParamEncoder.encrypt(key, message);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			apiParams.put("uname_pwd", encrypted);

			String apiUrl = AppConstants.gatewayHost + "/fast_register?"
					+ ParamEncoder.buildQuery(apiParams);
			HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
				@Override
				public void onFailure(int errorCode, String responseMsg) {
					ProgressHelper.dismissProgress();
					callback.onRegisterFailed(activity.getString(
							ResUtil.getStringId(activity, "yyrh_network_error_tip")));
				}

				@Override
				public void onSuccess(String response) {
					ProgressHelper.dismissProgress();
					JSONObject json = null;
					JSONObject data = null;
					try {
						json = new JSONObject(response);
						data = json.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onRegisterFailed("注册失败");
						return;
					}
					int code = json.optInt("code", -1);
					if (code != 1) {
						LogUtil.log("注册账号失败:" + json.optString("msg", "注册失败"));
						callback.onRegisterFailed(json.optString("msg", "注册失败"));
					} else {
						// Registration stores uid, uname and channelUid but not rnBd, loginState
						// or realNameVerified, which only userLogin sets.
						String token = data.optString("token", "");
						AppConstants.uid = data.optString("uid", "");
						AppConstants.uname = data.optString("uname", "");
						AppConstants.channelUid = data.optString("channel_uid", "");
						LogUtil.log("注册账号成功。");
						callback.onRegisterSuccess(token);
					}
				}
			});
		}
	}

	/**
	 * 获取手机验证码
	 */
	public static void requestPhoneCaptcha(final Activity activity,
			String phoneNumber, String action,
			final RegisterDialog.SendCodeCallback callback) {
		// Unlike the register calls, there is no guard for an already showing dialog, so repeated
		// calls each send a request.
		ProgressHelper.showProgress(activity, activity
				.getString(ResUtil.getStringId(activity, "yyrh_get_code")));
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		apiParams.put("phone", ParamEncoder.encode(phoneNumber));
		// action is passed through from the caller; the same endpoint serves every purpose the
		// caller names.
		apiParams.put("action", ParamEncoder.encode(action));
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));

		String apiUrl = AppConstants.gatewayHost + "/phone_captcha?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				new MessageTip(activity, "blue", activity.getString(
						ResUtil.getStringId(activity, "yyrh_network_error_tip"))).show();
				callback.onFailure(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				try {
					// If the reply is not JSON, the method returns after dismissing the dialog,
					// and the SendCodeCallback gets no call.
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				int code = json.optInt("code", -1);
				// The server's msg is passed on in both cases. The built-in texts are used only
				// when msg is absent.
				if (code == 1) {
					callback.onSuccess(json.optString("msg", "验证码发送成功"));
				} else {
					callback.onFailure(json.optString("msg", "验证码发送失败"));
				}
			}
		});
	}

	/**
	 * 手机注册
	 */
	public static void phoneRegister(final Activity activity, String smsCode,
			String unamePwd, final RegisterDialog.PhoneRegisterCallback callback) {
		// The same showing-dialog guard as fastRegister: a call made while any dialog is up does
		// nothing and gets no callback.
		if (!ProgressHelper.isProgressShowing()) {
			ProgressHelper.showProgress(activity, activity
					.getString(ResUtil.getStringId(activity, "yyrh_registering")));
			HashMap<String, String> apiParams = new HashMap<String, String>();
			apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
			apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
			apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
			apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
			apiParams.put("system", ParamEncoder.encode(AppConstants.system));
			apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
			apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
			// unamePwd is put in as given, while the SMS code beside it goes through
			// ParamEncoder.encode. The caller is responsible for its form.
			apiParams.put("uname_pwd", unamePwd);
			apiParams.put("sms", ParamEncoder.encode(smsCode));//验证码
			apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));
			apiParams.put("smt_type", ParamEncoder.encode(AppConstants.smtType));

			String apiUrl = AppConstants.gatewayHost + "/phone_register?"
					+ ParamEncoder.buildQuery(apiParams);
			HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
				@Override
				public void onFailure(int errorCode, String responseMsg) {
					ProgressHelper.dismissProgress();
					callback.onFailure(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
					LogUtil.log(responseMsg);
				}

				@Override
				public void onSuccess(String response) {
					ProgressHelper.dismissProgress();
					JSONObject json = null;
					JSONObject data = null;
					try {
						json = new JSONObject(response);
						data = json.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onFailure("手机注册失败");
						return;
					}
					int code = json.optInt("code", -1);
					if (code != 1) {
						LogUtil.log("手机注册失败:" + json.optString("msg", "手机注册失败"));
						callback.onFailure(json.optString("msg", "手机注册失败"));
					} else {
						String token = data.optString("token", "");
						AppConstants.uid = data.optString("uid", "");
						AppConstants.uname = data.optString("uname", "");
						AppConstants.channelUid = data.optString("channel_uid", "");
						LogUtil.log("手机注册成功，正在登录游戏。");
						callback.onSuccess(token);
					}
				}
			});
		}
	}

	/**
	 * 手机重置密码
	 */
	public static void resetPhonePassword(final Activity activity,
			String phoneNumber, String smsCode, String newPwd,
			final ResetPasswordDialog.PhoneResetListener callback) {
		// Resets a password by phone and SMS code. The new password is sent through
		// ParamEncoder.encode rather than the encrypt path used at login.
		ProgressHelper.showProgress(activity, activity
				.getString(ResUtil.getStringId(activity, "yyrh_resetpwd")));
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("phone", ParamEncoder.encode(phoneNumber));
		apiParams.put("sms", ParamEncoder.encode(smsCode));
		apiParams.put("new_pwd", ParamEncoder.encode(newPwd));
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));

		String apiUrl = AppConstants.gatewayHost + "/phone_modify_pwd?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				// On a network failure, only the dialog is closed and the message logged; the
				// PhoneResetListener is not called.
				ProgressHelper.dismissProgress();
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				// responseMsg starts as "" and optString without a default also yields "" for a
				// missing msg, so both listener calls can receive an empty string.
				String responseMsg = "";
				try {
					json = new JSONObject(response);
					responseMsg = json.optString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be parsed is reported with the localized network-error
					// text rather than a server message.
					callback.onFailure(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
					return;
				}
				int code = json.optInt("code", -1);
				if (code != 1) {
					callback.onFailure(responseMsg);
				} else {
					callback.onSuccess(responseMsg);
				}
			}
		});
	}

	/**
	 * 上传角色信息
	 */
	public static void reportRoleInfo(String roleEvtType,
			final Activity activity,
			String roleId, String roleName,
			String roleLevel, String serverId, String serverName,
			String roleGold, String roleVip, String rolePower, String partyId,
			String partyName, String roleCtime) {
		// Runs without a progress dialog and reports nothing back to the caller; results only
		// reach the log.
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
		apiParams.put("system", ParamEncoder.encode(AppConstants.system));
		apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
		apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
		apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));
		// Maps the game's event names to server values. A level-up event returns right after the
		// put, so nothing is sent for it. An unrecognised type falls through and is sent with no
		// report_role_type.
		if (roleEvtType.equals("UPLOADTYPE_CREATEROLE")) {
			apiParams.put("report_role_type", "createRole");
		} else if (roleEvtType.equals("UPLOADTYPE_ENTERGAME")) {
			apiParams.put("report_role_type", "enterGame");
		} else if (roleEvtType.equals("UPLOADTYPE_LEVELUP")) {
			apiParams.put("report_role_type", "roleUpgrade");
			return;
		}
		// The literal "暂无" is replaced by an empty string, so the server receives a blank party
		// name instead.
		if (partyName.equals("暂无")) {
			partyName = "";
		}
		// 创建时间须为10位时间戳
		if (roleCtime.length() != 10) {
			// A 13-digit millisecond value fails this length check, shows the format tip and sends
			// nothing. Only a value of exactly 10 characters reaches the request.
			new MessageTip(activity, "blue", activity.getString(
					ResUtil.getStringId(activity, "yyrh_ctime_format_error"))).show();
		} else {
			// These identity and role values are put in as given; only the shared block above goes
			// through ParamEncoder.encode.
			apiParams.put("uid", AppConstants.uid);
			apiParams.put("uname", AppConstants.uname);
			apiParams.put("channel_uid", AppConstants.channelUid);
			apiParams.put("party_id", partyId);
			apiParams.put("party_name", partyName);
			apiParams.put("server_id", serverId);
			apiParams.put("server_name", serverName);
			apiParams.put("role_id", roleId);
			apiParams.put("role_name", roleName);
			apiParams.put("role_level", roleLevel);
			apiParams.put("vip_level", roleVip);
			apiParams.put("role_power", rolePower);
			apiParams.put("role_gold", roleGold);
			apiParams.put("role_ctime", roleCtime);

			String apiUrl = AppConstants.gatewayHost + "/report_role_info?"
					+ ParamEncoder.buildQuery(apiParams);
			// The request is fire-and-forget: both handlers only log, so a failed report is never
			// retried or surfaced to the game.
			HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
				@Override
				public void onFailure(int errorCode, String responseMsg) {
					LogUtil.log(responseMsg);
				}

				@Override
				public void onSuccess(String response) {
					try {
						JSONObject json = new JSONObject(response);
						int code = json.optInt("code", -1);
						if (code == 1) {
							LogUtil.log("上传角色信息成功。");
						} else {
							LogUtil.log("上传角色信息失败，请检查参数是否为空。");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 补传实名制信息
	 */
	public static void reportRealNameRecord(String rnType, String rnBd) {
		// Hits the same endpoint as uploadRealNameRecord but takes no Activity and notifies no
		// callback. Its only effect is updating AppConstants.rnBd when the code is 1.
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("uid", ParamEncoder.encode(AppConstants.uid));
		apiParams.put("channel_uid", ParamEncoder.encode(AppConstants.channelUid));
		apiParams.put("uname", ParamEncoder.encode(AppConstants.uname));
		apiParams.put("report_type", rnType);
		apiParams.put("sdk_params", rnBd);
		apiParams.put("device_model", ParamEncoder.encode(AppConstants.deviceModel));

		String apiUrl = AppConstants.gatewayHost + "/user_rn_record?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {

			@Override
			public void onFailure(int errorCode, String responseMsg) {
				// No dialog is opened by this method; these dismiss calls close whatever
				// ProgressHelper dialog is showing at that moment.
				ProgressHelper.dismissProgress();
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				try {
					json = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				int code = json.optInt("code", -1);
				if (code == 1) {
					// As in uploadRealNameRecord, a missing data object leaves rnBd as "" and
					// clears the stored value.
					String rnBd = "";
					try {
						JSONObject data = json.getJSONObject("data");
						rnBd = data.optString("rn_bd", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AppConstants.rnBd = rnBd;
				}
			}
		});
	}

	/**
	 * 查单
	 */
	public static void queryOrder(String orderId, final HashMap<String, Object> params) {
		// Checks the status of a single order. Only a confirmed paid order produces any outcome;
		// every other result is silent.
		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("order_id", ParamEncoder.encode(orderId));

		String apiUrl = AppConstants.gatewayHost + "/order_query?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {

			@Override
			public void onFailure(int errorCode, String responseMsg) {
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				JSONObject json = null;
				JSONObject data = null;
				try {
					json = new JSONObject(response);
					data = json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				int code = json.optInt("code", -1);
				if (code == 1) {
					// optInt yields 0 for a missing order_status, so only an explicit 1 notifies
					// adSdkCallback. The caller's params map is passed through unchanged.
					if (data.optInt("order_status") == 1) {//1为成功
						SDKEntry.getSdkInstance().adSdkCallback.onPaySuccess(params);
					}
				}
			}
		});

	}

	/**
	 * 游戏下发参数
	 */
	public static void initRecharge(final HashMap<String, Object> params,
			final Activity activity,
			final PayOrderCallback callback) {
		// Validates the game's order map, registers the order with the gateway and returns the
		// same map enriched with the server's order data.
		ProgressHelper.showProgress(activity, activity
				.getString(ResUtil.getStringId(activity, "yyrh_pay_init")));
		// Each value is cast to String. A non-String value under one of these keys throws
		// ClassCastException before the dialog can be dismissed.
		String gameNo = (String) params.get("game_no");
		String payMoney = (String) params.get("pay_money");
		String serverId = (String) params.get("server_id");
		String serverName = (String) params.get("server_name");
		String roleId = (String) params.get("role_id");
		String roleLevel = (String) params.get("role_level");
		String roleName = (String) params.get("role_name");
		String ext = (String) params.get("ext");
		String orderDesc = (String) params.get("order_desc");
		String productId = (String) params.get("productId");

		// Nine fields are required. role_level and role_ctime are not checked. A missing field
		// dismisses the dialog and returns with only a log line; the PayOrderCallback gets no
		// call.
		if (StringUtils.isEmpty(gameNo) || StringUtils.isEmpty(payMoney)
				|| StringUtils.isEmpty(serverId) || StringUtils.isEmpty(serverName)
				|| StringUtils.isEmpty(roleId)
				|| StringUtils.isEmpty(roleName)
				|| StringUtils.isEmpty(ext)
				|| StringUtils.isEmpty(orderDesc)
				|| StringUtils.isEmpty(productId)) {
			ProgressHelper.dismissProgress();
			LogUtil.log("下单参数有空值，请检查: " + params.toString());
			return;
		}
		String appName = StringUtils.getAppName(activity);
		String packageName = StringUtils.getPackageName(activity);
		String roleCtime = (String) params.get("role_ctime");

		HashMap<String, String> apiParams = new HashMap<String, String>();
		apiParams.put("game_code", ParamEncoder.encode(AppConstants.gameCode));
		apiParams.put("gcp_code", ParamEncoder.encode(AppConstants.gcpCode));
		apiParams.put("cs_ver", ParamEncoder.encode(AppConstants.sdkVersion));
		apiParams.put("system", ParamEncoder.encode(AppConstants.system));
		apiParams.put("ifa", ParamEncoder.encode(AppConstants.ifa));
		apiParams.put("device_ver", ParamEncoder.encode(AppConstants.deviceVersion));
		apiParams.put("sp_code", ParamEncoder.encode(AppConstants.spCode));
		// The identity fields come from the last login, and the order values are put in as given
		// without encoding.
		apiParams.put("uid", AppConstants.uid);
		apiParams.put("uname", AppConstants.uname);
		apiParams.put("channel_uid", AppConstants.channelUid);
		apiParams.put("cp_order_id", gameNo);
		apiParams.put("money", payMoney);
		apiParams.put("server_id", serverId);
		apiParams.put("server_name", serverName);
		apiParams.put("role_id", roleId);
		apiParams.put("role_name", roleName);
		apiParams.put("role_level", roleLevel);
		apiParams.put("ext", ext);
		apiParams.put("order_name", orderDesc);
		apiParams.put("app_name", appName);
		apiParams.put("package_name", packageName);
		apiParams.put("role_ctime", roleCtime);
		apiParams.put("product_id", productId);
		// The channel SDK's order extension is added only when it is non-empty, so the key is
		// absent rather than blank otherwise.
		String sdkOrderExt = ChannelSDK.getInstance().SDKGetOrderExt();
		if (!StringUtils.isEmpty(sdkOrderExt)) {
			apiParams.put("sdk_params", sdkOrderExt);
		}
		if (!StringUtils.isEmpty(AppConstants.orderExt)) {
			// orderExt is read from shared state and, unlike the channel extension above, goes
			// through ParamEncoder.encode.
			apiParams.put("order_ext", ParamEncoder.encode(AppConstants.orderExt));
		}

		String apiUrl = AppConstants.gatewayHost + "/recharge_init?"
				+ ParamEncoder.buildQuery(apiParams);
		HttpClient.request(apiUrl, new ResultCallback.StringResponseHandler() {
			@Override
			public void onFailure(int errorCode, String responseMsg) {
				ProgressHelper.dismissProgress();
				new MessageTip(activity, "blue", activity.getString(
						ResUtil.getStringId(activity, "yyrh_network_error_tip"))).show();
				callback.onPayFailed(activity.getString(ResUtil.getStringId(activity, "yyrh_network_error_tip")));
				LogUtil.log(responseMsg);
			}

			@Override
			public void onSuccess(String response) {
				ProgressHelper.dismissProgress();
				JSONObject json = null;
				try {
					json = new JSONObject(response);
					int code = json.optInt("code", -1);
					if (code != 1) {
						String responseMsg = json.optString("msg");
						callback.onPayFailed(responseMsg);
					} else {
						JSONObject data = json.getJSONObject("data");
						// Follows the same rule as sdk_login in init, including the default of
						// 100. For example, sdk_pay 1 on a channel other than "YYRHSDK" sets
						// useChannelPay true and adds no url. Every other combination stores
						// pay_web_url under url and keeps useChannelPay false.
						int channelSdkPayType = data.optInt("sdk_pay", 100);
						if (channelSdkPayType == 1) {
                            if (AppConstants.channelCode.equals("YYRHSDK")){
                                String payUrl = data.optString("pay_web_url", "");
                                params.put("url", payUrl);
                                AppConstants.useChannelPay = false;
                            }else {
                                AppConstants.useChannelPay = true;
                            }
						}else {
							String payUrl = data.optString("pay_web_url", "");
							params.put("url", payUrl);
							AppConstants.useChannelPay = false;
						}
						// params is the caller's own map. The url, order_id and 3rdext entries are
						// written into it, and that same object is handed to onPaySuccess, so the
						// caller sees the additions in its map too.
						String orderId = data.optString("order_id", "");
						params.put("order_id", orderId);
						String thirdExt = data.optString("3rdext", "");
						params.put("3rdext", thirdExt);
						callback.onPaySuccess(params);
					}
				} catch (JSONException e) {
					// A parse error after a code of 1, such as a missing data object, is only
					// printed, and the callback gets no call.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a URL from apiUrl and a map of query values, then hands it to a UrlHandler as a
	 * message. The apiUrl is used as-is before the "?", so it must not already contain a query
	 * string. Every value is passed through ParamEncoder.encode while keys are kept unchanged. The
	 * finished URL travels in a map under the key url, with what set to 1, and the method returns
	 * as soon as the message is sent.
	 */
	public static void openWebUrl(HashMap<String, String> params,
								String apiUrl) {
		HashMap<String, String> apiParams = new HashMap<String, String>();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			apiParams.put(entry.getKey(), ParamEncoder.encode(entry.getValue()));
		}
		String url = apiUrl + "?" + ParamEncoder.buildQuery(apiParams);

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("url", url);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = data;
		new UrlHandler().sendMessage(msg);
	}

}
