package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BaseView2;

/**
 * View contract bound to PayPresenter; every member comes from BaseView2.
 */
public interface PayView extends BaseView2<PayPresenter> {
}
