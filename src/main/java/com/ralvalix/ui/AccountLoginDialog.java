/*
 * Builds the account login screen inside a shared LoginDialog. It picks a landscape or portrait
 * layout, fills the fields from the last saved username and password, and lists earlier accounts
 * read from the local user table, newest first. Tapping a history row copies its account and
 * password into the fields. The enter button validates the input, locks itself for three seconds
 * and calls SdkApi.userLogin; on success the dialog closes and AccountManager saves the account
 * and continues the login. The register and forgot-password links replace the same dialog's
 * content with other screens.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.ralvalix.sdk.AccountManager;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.account.AccountRecord;
import com.ralvalix.ui.account.HistoryAdapter;

import java.util.ArrayList;

/**
 * @description 登录页面
 */
public class AccountLoginDialog implements View.OnClickListener{
	/**
	 * Shared with the register and reset screens, which swap its content view; going back builds a
	 * fresh AccountLoginDialog on it.
	 */
	private LoginDialog dialog;
	private Context context;
	//是否展示了账号列表
	private boolean listVisible = false;
	//是否显示密码
	private boolean pwdVisible = false;
	private ListView accountList;
	private EditText userEdit, pwdEdit;
	private ImageView arrowButton, eyeButton;
	private Button enterButton, regButton;
	private HistoryAdapter accountAdapter;
	//忘记密码按钮
	public TextView forgetPwdText;
	//账号记录为空时的提示
	public TextView listTipText;
	//数据库帮助类，用于读取账号记录
	AccountDbHelper accountDbHelper;

	public AccountLoginDialog(Context context, LoginDialog loginDialog) {
		this.context = context;
		this.dialog = loginDialog;
		//设置屏幕横竖适配
		if(AppConstants.isLandscape){
			dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_login_dialog"));
		}else{
			dialog.setContentView(ResUtil.getLayoutId(context, "yyrh_login_dialog_protrait"));
		}
		// Views are found by resource name in whichever layout was set above and are used without
		// null checks, so both layouts need every id.
		enterButton = (Button) dialog.findViewById(ResUtil.getViewId(context, "yyrh_enter_btn"));
		regButton = (Button) dialog.findViewById(ResUtil.getViewId(context, "yyrh_reg_btn"));
		accountList = (ListView) dialog.findViewById(ResUtil.getViewId(context, "account_listview"));
		userEdit = (EditText) dialog.findViewById(ResUtil.getViewId(context, "yyrh_user_edit"));
		pwdEdit = (EditText) dialog.findViewById(ResUtil.getViewId(context, "yyrh_pwd_edit"));
		arrowButton = (ImageView) dialog.findViewById(ResUtil.getViewId(context, "down_btn"));
		eyeButton = (ImageView) dialog.findViewById(ResUtil.getViewId(context, "down_eye_btn"));
		listTipText = (TextView) dialog.findViewById(ResUtil.getViewId(context, "list_text"));
		forgetPwdText = (TextView) dialog.findViewById(ResUtil.getViewId(context,"tv_forget_pwd"));
		forgetPwdText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPwdText.getPaint().setAntiAlias(true);

		arrowButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);

		// Missing keys give empty strings, so a first run shows blank fields.
		SharedPreferences accountSp = context.getSharedPreferences("yyrh",
				Context.MODE_PRIVATE);
		userEdit.setText(accountSp.getString("username", ""));
		pwdEdit.setText(accountSp.getString("password", ""));
		//设置密码为点字隐藏
		pwdEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// The history is read once here; it is not reloaded while this screen stays open.
		accountAdapter = new HistoryAdapter(this, context,
				loadAccounts());
		accountList.setAdapter(accountAdapter);
		//选择历史记录
		accountList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, long id) {
						userEdit.setText(accountAdapter.items
								.get(position).account);
						pwdEdit.setText(accountAdapter.items
								.get(position).password);
						hideAccountList();
					}
				});
	}

	//展示账户下拉列表
	private void showAccountList(){
		// With no records only the tip is shown, yet listVisible still becomes true, so the next
		// arrow tap takes the hide branch.
		if(accountAdapter.items.size()==0){
			listTipText.setVisibility(View.VISIBLE);
		}else {
			accountList.setVisibility(View.VISIBLE);
			listTipText.setVisibility(View.GONE);
		}
		listVisible = true;
	}

	/*
		登录
		@param account 账号
		@param password 密码
	*/
	private void login(String account, String password) {
		// Checks run in order and the first failure shows its tip and stops; e.g. account "abc"
		// with an empty password gets the password-missing tip, not the length tip.
		if (StringUtils.isEmpty(account)) {
			new MessageTip(
					this.context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_band_need_account"))).show();
		} else if (StringUtils.isEmpty(password)) {
			new MessageTip(
					this.context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_band_need_pwd"))).show();
		} else if (account.length() < 6) {
			new MessageTip(
					this.context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_account_limit_6"))).show();
		} else if (password.length() < 6) {
			new MessageTip(
					this.context,
					"blue",
					this.context
							.getString(ResUtil.getStringId(context, "yyrh_pwd_limit_6"))).show();
		} else {
			// 禁用登陆按钮，启动三秒倒计时
			startEnterCountDown();
			// The button is locked before the request is sent, for three seconds however long the
			// reply takes.
			SdkApi.userLogin((Activity)context, account, password,
					new LoginCallback() {
						@Override
						public void onLoginError(String errorMsg) {
							// An error shows a tip only; the game's loginCall is not told, unlike
							// the failure case below.
							new MessageTip(context, "blue", errorMsg).show();
						}

						@Override
						public void onLoginFailed(String errorMsg) {
							new MessageTip(context,"blue",errorMsg).show();
							SDKEntry.getSdkInstance().loginCall.onLoginFailed(errorMsg);
						}

						@Override
						public void onLoginSuccess(final String token) {
							dialog.dismiss();
							// The dialog is closed before AccountManager saves the credentials and
							// carries on the login with the token.
							AccountManager.getInstance(context)
									.saveAccountAndLogin(context,
											account, password, token);
						}
					});
		}
	}

	//隐藏账户下拉列表
	private void hideAccountList(){
		accountList.setVisibility(View.GONE);
		listTipText.setVisibility(View.GONE);
		listVisible=false;
		arrowButton.setImageResource(ResUtil.getMipmapId(context, "yyrh_arrow_account"));
	}

	/*
	 * 加载登录过的用户记录
	 */
	private ArrayList<AccountRecord> loadAccounts() {
		// Also replaces accountDbHelper. Rows come back newest first by time, with column 0 as the
		// account and column 1 as the password, and the cursor and database are closed before
		// returning.
		ArrayList<AccountRecord> items=new ArrayList<>();
		/*
		 * 初始化操作数据库
		 */
		accountDbHelper = new AccountDbHelper(context);
		SQLiteDatabase db=accountDbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("select name,pwd from user order by time desc", null);
		while (c.moveToNext()) {
			AccountRecord item=new AccountRecord();
			item.account = c.getString(0);
			item.password = c.getString(1);
			items.add(item);
		}
		c.close();
		db.close();
		return items;
	}

	/* 
	 * 登录倒计时 3s 显示在按钮上，倒数结束，设置点击文字为登录游戏
	 */
	private void startEnterCountDown() {
		enterButton.setEnabled(false);
		enterButton.setText("3s");
		enterButton.setBackgroundResource(ResUtil.getColorId(context, "yyrh_black_color_40"));
		// Three-second timer ticking each second; its onTick and onFinish update this same button.
		new EnterCountDown(3000L, 1000).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name on every click and compared with the clicked view; a view
		// matching none does nothing.
		if (id == ResUtil.getViewId(this.context, "yyrh_enter_btn")) {
			login(userEdit.getText().toString(),
					pwdEdit.getText().toString());
		}else if (id == ResUtil.getViewId(this.context, "yyrh_reg_btn")) {
			// Replaces this dialog's content; this object's views are no longer shown.
			new FastRegisterDialog(this.context, dialog);
		}else if (id == ResUtil.getViewId(this.context, "tv_forget_pwd")) {
			new ResetPasswordDialog(context,dialog);
		}else if (id == ResUtil.getViewId(context, "down_eye_btn")) {
			// pwdVisible tracks which transformation is set, so each tap flips between plain and
			// masked text.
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
		} else if (id == ResUtil.getViewId(this.context, "down_btn")) {
			if (!listVisible) {
				// The arrow icon is also reset inside hideAccountList, so the hide branch sets it
				// twice.
				arrowButton.setImageResource(ResUtil.getMipmapId(context,
						"yyrh_arrow_up_account"));
				showAccountList();
			} else {
				arrowButton.setImageResource(ResUtil.getMipmapId(context,
						"yyrh_arrow_account"));
				hideAccountList();
			}
		}
	}

	// 点击登录进入游戏，按钮禁用并显示倒计时，3s后恢复登录游戏
	class EnterCountDown extends CountDownTimer {
		public EnterCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//恢复登录按钮
		  public void onFinish() {
			  // Restores the enabled state, colour and label that startEnterCountDown changed.
			  enterButton.setEnabled(true);
			  enterButton.setBackgroundResource(ResUtil.getColorId(context,"yyrh_btn1_color"));
			  enterButton.setText(ResUtil.getStringId(context, "yyrh_enter_game"));
		  }
		  public void onTick(long millisUntilFinished)   {
			  // Integer division truncates, so 2,999 ms left shows as "2s".
			  enterButton.setText(millisUntilFinished / 1000 + "s");
		  }
	}
}
