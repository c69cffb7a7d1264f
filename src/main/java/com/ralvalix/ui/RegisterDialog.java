/*
 * Shows phone-number registration by swapping the content of an existing LoginDialog, using a
 * landscape or portrait layout. The constructor looks widgets up by resource name and sends every
 * click to onClick, which dispatches on view id. Requesting a code checks the phone, calls
 * SdkApi.requestPhoneCaptcha and, on success, locks the code button for 60 seconds. Registering
 * checks every field and the agreement box, encrypts "phone|pwd" and calls SdkApi.phoneRegister,
 * locking the register button for 3 seconds. On success the dialog closes, the account is saved
 * and logged in, and the SDK callback is told.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ParamEncoder;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.ralvalix.sdk.AccountManager;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.ui.dialog.WebDialog;

/**
 * @description 手机号注册
 */
public class RegisterDialog implements View.OnClickListener{
	/**
	 * Host dialog shared with other screens; this class only replaces its content, and dismissing
	 * it ends the flow.
	 */
	private LoginDialog dialog;
	private Context context;
	private EditText codeEdit,phoneEdit,pwdEdit;
	private ImageView eyeButton;
	private Button getCodeButton,closeButton,registerButton;
	private TextView userAgreementText,privacyText;
	private CheckBox agreeCheck;
	//是否显示密码
	private boolean pwdVisible = false;

	/**
	 * Every id looked up below must exist in both layouts, or findViewById returns null and the
	 * listener calls further down throw.
	 */
	public RegisterDialog(Context context, LoginDialog loginDialog) {
		this.context = context;
		this.dialog = loginDialog;
		//屏幕方向适配
		if(AppConstants.isLandscape){
			dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_phone_register_dialog"));
		}else{
			dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_phone_register_dialog_protrait"));
		}
		phoneEdit = (EditText)dialog.findViewById(ResUtil.getViewId(context,"et_user_phone"));
		codeEdit = (EditText)dialog.findViewById(ResUtil.getViewId(context,"et_user_code"));
		pwdEdit = (EditText)dialog.findViewById(ResUtil.getViewId(context,"et_user_pwd"));
		getCodeButton = (Button)dialog.findViewById(ResUtil.getViewId(context,"btn_get_code"));
		registerButton = (Button)dialog.findViewById(ResUtil.getViewId(context,"et_reg_compete_btn"));
		eyeButton = (ImageView)dialog.findViewById(ResUtil.getViewId(context,"down_eye_btn"));
		agreeCheck = (CheckBox)dialog.findViewById(ResUtil.getViewId(context,"cb_register"));
		closeButton = (Button)dialog.findViewById(ResUtil.getViewId(context,"close_btn"));
		userAgreementText = (TextView)dialog.findViewById(ResUtil.getViewId(context,"tv_tip"));
		// setFlags replaces all paint flags, so anti-aliasing has to be turned back on in the next
		// line.
		userAgreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementText.getPaint().setAntiAlias(true);
        privacyText = (TextView)dialog.findViewById(ResUtil.getViewId(context,"tv_private_policy"));
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyText.getPaint().setAntiAlias(true);
        //监听组件事件
        privacyText.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
	}
	/**
     * 发送验证码，开启60秒计时
     */
    private void startCodeCountDown() {
    	// Disabled and relabelled at once, so the user can't request a second code while the timer
    	// runs.
    	getCodeButton.setEnabled(false);
		getCodeButton.setText("60s");
		getCodeButton.setBackgroundResource(ResUtil.getDrawableId(context, "yyrh_radius_grey_3dp"));  
		// Runs 60000 ms in total and ticks every 1000 ms.
		CodeCountDown timer = new CodeCountDown(60000,1000);   
		timer.start();
    }

	/**
	 * Inner class so it can reach getCodeButton and context from the outer instance.
	 */
	class CodeCountDown extends CountDownTimer {
		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/**
		 * Restores the button to its ready state: enabled, green background and the label from the
		 * string resource.
		 */
		public void onFinish() {
			getCodeButton.setEnabled(true);
			getCodeButton.setBackgroundResource(ResUtil.getDrawableId(context,"yyrh_radius_green_3dp"));
			getCodeButton.setText(ResUtil.getStringId(context, "yyrh_get_phone_code"));
		}
		public void onTick(long millisUntilFinished)   {
			// Integer division truncates, e.g. 59400 ms left shows "59s".
			getCodeButton.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/*
	 * 注册账号
	 * @param activity 当前activity
	 */
	private void register(Activity activity){
		  String code = codeEdit.getText().toString();
		  String phone = phoneEdit.getText().toString();
		  String pwd = pwdEdit.getText().toString();
		// Checks run in order (phone at least 10 characters, password at least 6, code at least 4,
		// then the agreement box), and only the first failure shows a tip. For example, a 9-digit
		// phone stops at the first branch.
		if (phone.length() < 10 || StringUtils.isEmpty(phone)) {
			new MessageTip(
					this.context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_pls_input_right_phone"))).show();
		} else if(pwd.length()<6||StringUtils.isEmpty(pwd)){
			new MessageTip(
					context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_pwd_limit_6"))).show();
		} else if(code.length()<4||StringUtils.isEmpty(code)){
			new MessageTip(
					this.context,
					"blue",
					this.context.getString(
							ResUtil.getStringId(context, "yyrh_pls_input_right_code"))).show();
		}else if(!agreeCheck.isChecked()){
			new MessageTip(
					this.context,
					"blue",
					this.context.getString(ResUtil.getStringId(context,"yyrh_pls_checked_reg_tip")))
					.show();
		}else {
			//使用公钥加密手机号和登录密码
			  String encryptedData = "";
			  // Phone and password travel only inside this encrypted "phone|pwd" string, e.g.
			  // "13800000000|abc123"; the code goes separately in plain text.
			  try {
				  encryptedData = ParamEncoder.encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3eXf1JxdFtx6c8AJTdlSverL8WqRE11yFB6Q+GbQeEVXjSCgQN48qePat7mXbH4LAtjaSEqXHruP4hJO8777wYtEKNKIN2VZgWQElrllAuAtaHyA+UGKwulOKmkR8k1Oxmfd46fnQBwzy+Giab4lqQRQAObCT0QtUrlrsU1U+zwIDAQAB",
						phone + "|" + pwd);
			  } catch (Exception e) {
	              e.printStackTrace();
	          }
			//开始注册按钮的三秒倒计时
	         startRegisterCountDown();
			  SdkApi.phoneRegister(activity, code
					, encryptedData, new PhoneRegisterCallback() {
				@Override
				public void onFailure(String errorMsg) {
					new MessageTip(context, "blue",
							errorMsg).show();
				}

				@Override
				public void onSuccess(final String token) {
					// phone and pwd are locals captured by this anonymous class, so they keep the
					// values that passed validation.
					dialog.dismiss();
					// 注册成功
					AccountManager.getInstance(context)
							.saveAccountAndLogin(context,
									phone,pwd, token);
					// Reports the new account to the listener registered on the SDK entry point.
					SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess("Phone Register Account Success.");
				}
			});
		}
	}

	/*
	 * 请求验证码
	 * @param activity 当前activity
	 * @param phone 电话号码
	 * @param action 请求的action
	 */
	private void sendCode(Activity activity,String phone,String action){
		SdkApi.requestPhoneCaptcha(activity,
				phone, action,
				new SendCodeCallback() {
					@Override
					public void onSuccess(String result) {
						// The countdown starts only after the server accepts the request, so a
						// failed send leaves the button usable.
						startCodeCountDown();
						new MessageTip(context,"green",context.getString(
								ResUtil.getStringId(context, "yyrh_send_code_success"))).show();
					}

					@Override
					public void onFailure(String errorMsg) {
						new MessageTip(context,"blue",errorMsg).show();
					}
				});
	}
	
	/* 
	 * 注册倒计时 3s 显示在按钮上，倒数结束，设置点击文字为注册成功
	 */
	private void startRegisterCountDown() {
		// The same lock pattern as the code button, but for a 3-second window.
		registerButton.setEnabled(false);
		registerButton.setText("3s");
		registerButton.setBackgroundResource(ResUtil.getColorId(context, "yyrh_black_color_40"));  
		// 3000 ms with 1-second ticks shows about "2s", "1s" after the initial "3s".
		RegisterCountDown timer = new RegisterCountDown(3000L,1000);   
		timer.start();
	}
	class RegisterCountDown extends CountDownTimer {
		public RegisterCountDown(long millisInFuture, long countDownInterval) {
		    super(millisInFuture, countDownInterval);
		  }
		  public void onFinish() {
			  registerButton.setEnabled(true);
			  registerButton.setBackgroundResource(ResUtil.getColorId(context, "yyrh_btn1_color"));  
			  // The timer is independent of the request, so this label comes from
			  // yyrh_register_success however the request ended.
			  registerButton.setText(ResUtil.getStringId(context, "yyrh_register_success"));
		  }
		  public void onTick(long millisUntilFinished)   {
			  registerButton.setText(millisUntilFinished / 1000 + "s");
		  }
	}
	
	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime and are not compile-time constants, so an if/else
		// chain is used instead of a switch.
		int id = v.getId();
		if (id == ResUtil.getViewId(this.context, "btn_get_code")) {
			String phone = phoneEdit.getText().toString();
			// Same 10-character minimum that register applies.
			if (phone.length()<10) {
				new MessageTip(
						this.context,
						"blue",
						this.context
								.getString(ResUtil.getStringId(context, "yyrh_pls_input_right_phone"))).show();
			}else{
				// 开始发送验证码操作
				sendCode(((Activity)this.context),phone, "register");
			}
		} else if (id == ResUtil.getViewId(this.context, "et_reg_compete_btn")) {
			//注册
			register(((Activity)context));
		} else if(id == ResUtil.getViewId(this.context, "close_btn")){
			//关闭
			new FastRegisterDialog(this.context, dialog);
		} else if(id == ResUtil.getViewId(this.context, "tv_tip")){
			//用户注册协议
			String url = AppConstants.baseUrl
					+ "/protocol.html?gcp_code=" + AppConstants.gcpCode
					+ "&game_code=" + AppConstants.gameCode;
			new WebDialog(context, ResUtil.getStyleId(context, "yyrh_base_dialog"),
					"用户注册协议", url).show();
		} else if(id == ResUtil.getViewId(this.context, "tv_private_policy")){
			//隐私政策
			String url = AppConstants.baseUrl
					+ "/privacy_policy.html?gcp_code=" + AppConstants.gcpCode
					+ "&game_code=" + AppConstants.gameCode;
			new WebDialog(context, ResUtil.getStyleId(context, "yyrh_base_dialog"),
					"隐私政策", url).show();
		}else if(id == ResUtil.getViewId(this.context, "down_eye_btn")){
			//点击右侧显示或隐藏密码
			if (!pwdVisible) {
				pwdVisible = true;
				pwdEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				eyeButton.setImageResource(ResUtil.getMipmapId(context,
						"yyrh_hide_pwd"));
			} else {
				pwdVisible = false;
				pwdEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				eyeButton.setImageResource(ResUtil.getMipmapId(context,
						"yyrh_show_pwd"));
			}
		}
	}

	// 手机号注册结果回调
	public interface PhoneRegisterCallback {
		/**
		 * The token received here is passed to saveAccountAndLogin with the entered phone and
		 * password.
		 */
		void onSuccess(String token);

		void onFailure(String errorMsg);
	}

	// 验证码发送结果回调
	public interface SendCodeCallback {
		void onSuccess(String result);

		void onFailure(String errorMsg);
	}
}
