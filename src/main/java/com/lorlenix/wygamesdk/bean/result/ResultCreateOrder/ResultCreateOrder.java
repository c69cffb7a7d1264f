/*
 * Holds the result of creating an order: an id string and the list of payment-method entries. Both
 * stay null until set, and the list is stored and returned by reference.
 */
package com.lorlenix.wygamesdk.bean.result.ResultCreateOrder;

import java.util.List;

public class ResultCreateOrder {
    private String id;
    private List<ResultCreateOrderPaymentMethod> pay_method;            //支付方式列表


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }

    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }


}
