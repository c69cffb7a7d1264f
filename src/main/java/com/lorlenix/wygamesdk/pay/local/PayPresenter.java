package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BasePresenter2;

/**
 * Presenter contract for PayView; every member comes from BasePresenter2.
 */
public interface PayPresenter extends BasePresenter2 {
}
