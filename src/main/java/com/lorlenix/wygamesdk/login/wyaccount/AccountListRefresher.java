package com.lorlenix.wygamesdk.login.wyaccount;

class AccountListRefresher implements Runnable {
	final WyAccountRegisterOrLoginFragment fragment;

	AccountListRefresher(WyAccountRegisterOrLoginFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		WyAccountRegisterOrLoginFragment.getAccountPopup(this.fragment).show(WyAccountRegisterOrLoginFragment.getAccountLayout(this.fragment));
	}
}
