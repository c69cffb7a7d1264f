/*
 * Holds a PayModel and a PayView and registers itself as the view's presenter in the constructor;
 * start does nothing.
 */
package com.lorlenix.wygamesdk.pay.local;

public class PayPresenterImpl implements PayPresenter {

    private PayModel model;
    private PayView view;

    public PayPresenterImpl(PayModel model, PayView view) {
        this.model = model;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
