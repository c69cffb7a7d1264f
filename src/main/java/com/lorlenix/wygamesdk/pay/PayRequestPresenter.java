/*
 * Runs the same create-order flow as PayPresenter but through CreateOrderModel, with
 * CreateOrderObserver handling the reply through the view field.
 */
package com.lorlenix.wygamesdk.pay;

public class PayRequestPresenter implements Pay.Presenter {
    Pay.View view;
    private CreateOrderModel model;

    public PayRequestPresenter(Pay.View view, CreateOrderModel model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model.createOrder(view.getPaymentInfo(), new CreateOrderObserver(this));
    }
}
