/*
 * The field starts as null and has no setter, so code in this package assigns it directly.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

/**
 * Holds the bind screen's view for VerificationCodeObserver and BindPhoneResultObserver, which
 * report every outcome through it, as BindPhonePresenter does through its own view.
 */
class BindPhoneViewHolder {
    BindPhone.View view;
}
