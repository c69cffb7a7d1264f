/*
 * Holds the parameters of a purchase order as nine String properties, each with a plain getter and
 * setter and no logic between them. Every value starts as null and is returned exactly as last
 * set.
 */
package com.lorlenix.wygamesdk.bean.req.ReqCreateOrder;

public class ReqCreateOrder {
    private String server;
    private String item;
    private String item_id;
    private String role_id;
    private String role_level;
    private String role_name;
    private String cp_order_id;
    private String cp_extra_info;
    /**
     * Amount is text, not a number, so no parsing, rounding or range check happens here; a value
     * such as "6.00" is stored and returned unchanged.
     */
    private String amount;
    public void setServer(String server) {
        this.server = server;
    }
    public String getServer() {
        return server;
    }
    public void setItem(String item) {
        this.item = item;
    }
    public String getItem() {
        return item;
    }
    /**
     * Accessor names keep the field's underscore, so item_id is read through getItem_id and
     * written through setItem_id.
     */
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }
    public String getItem_id() {
        return item_id;
    }
    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }
    public String getRole_id() {
        return role_id;
    }
    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }
    public String getRole_level() {
        return role_level;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public String getRole_name() {
        return role_name;
    }
    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }
    public String getCp_order_id() {
        return cp_order_id;
    }
    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }
    public String getCp_extra_info() {
        return cp_extra_info;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getAmount() {
        return amount;
    }
}
