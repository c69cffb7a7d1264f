package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Presenter contract for PayView; every member comes from BasePresenter.
 */
public interface PayPresenter extends BasePresenter {
}
