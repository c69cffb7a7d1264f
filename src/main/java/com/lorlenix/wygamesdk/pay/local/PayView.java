package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 * View contract bound to PayPresenter; every member comes from BaseView.
 */
public interface PayView extends BaseView<PayPresenter> {
}
