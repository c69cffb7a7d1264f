/*
 * When run, drops the fragment's account popup below its account layout. There is no horizontal
 * offset, and the vertical offset comes from the popup_window_drop_distance dimen, truncated to
 * int.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.utils.Utils;

class ShowAccountPopupTask implements Runnable {
	final WyAccountRegisterOrLoginFragment fragment;

	ShowAccountPopupTask(WyAccountRegisterOrLoginFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		WyAccountRegisterOrLoginFragment.getAccountPopup(this.fragment).showAsDropDown(WyAccountRegisterOrLoginFragment.getAccountLayout(this.fragment), 0, (int) Utils.getDimen(Utils.getIdentifier("popup_window_drop_distance", "dimen")));
	}
}
