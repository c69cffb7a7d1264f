/*
 * Keeps one shared, non-cancelable loading dialog bound to the Activity that created it.
 * showProgress builds a new dialog whenever the caller's Activity differs from the stored one,
 * dismissing the old one first. It then sets the message and shows the dialog on the UI thread.
 * isProgressShowing and dismissProgress read the same static pair.
 */
package com.ralvalix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralvalix.util.ResUtil;

/**
 * @description 模态展示等待框
 */
public class ProgressHelper {

	/**
	 * Set together with progressActivity in showProgress; one dialog exists per app process at a
	 * time.
	 */
	private static Dialog progressDialog;
	private static Activity progressActivity;

	
	/**
	 * 显示等待框，不可通过返回键取消
	 */
	public static void showProgress(Activity activity, final String msg) {
		//Activity变化时，先关闭已显示的Dialog
		if (progressDialog != null) {
			// The old dialog must be dismissed here, because the assignment below drops the only
			// reference to it.
			if(activity!=progressActivity){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
		if(progressDialog==null||activity!=progressActivity){
			progressActivity = activity;
			progressDialog = new Dialog(activity, ResUtil.getStyleId(activity,
					"yyrh_progress_dialog"));
			progressDialog.setContentView(ResUtil.getLayoutId(activity,
					"yyrh_dialog_progress"));
			//setCancelable(false):按返回键不会取消掉dialog
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			TextView tvMsg = (TextView) progressDialog
					.findViewById(ResUtil.getViewId(activity, "id_tv_loadingmsg"));
			tvMsg.setText(msg);
		}
  
		// After a rebuild this is also true, so the text is set twice; when the dialog is reused,
		// this is the only place the message changes.
		if (progressDialog != null && activity == progressActivity) {
			//设置提示文字
			TextView tvMsg = (TextView) progressDialog
					.findViewById(ResUtil.getViewId(activity, "id_tv_loadingmsg"));
			tvMsg.setText(msg);
		}
		// Posted to the UI thread so showProgress may be called from a worker thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show();
			}
		});
	}
	/**
	 * 判断当前Progress是否显示 ，true表示显示
	 * @return
	 */
	public static boolean isProgressShowing() {
		return progressDialog != null && progressDialog.isShowing();
	}

	public static void dismissProgress() {
		if (progressDialog != null) {
			// progressActivity is assigned whenever progressDialog is, so this only guards a
			// dialog that was never created.
			if (progressActivity != null) {
				progressDialog.dismiss();
			}
		}
	}
}
