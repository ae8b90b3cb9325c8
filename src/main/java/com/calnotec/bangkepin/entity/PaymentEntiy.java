/*
 * Gathers the inputs of one place-or-pay request into a single object. Implementing Serializable
 * lets it be put into an Intent or Bundle. This works because every field is a String or a Double,
 * both of which are Serializable, with no other object types inside. Fields left unset stay null.
 */
package com.calnotec.bangkepin.entity;

import java.io.Serializable;

/**
 * What the payment screen needs to place or pay an order, filled by the order screens and passed as
 * the Intent extra "data".
 */
public class PaymentEntiy implements Serializable {
    /**
     * The ids and counts, even goods_num, are all Strings, so a caller converting them must handle
     * null and non-numeric text. For example, Integer.parseInt("2") gives 2, but
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String address_id;
    private String goods_id;
    private String goods_sku_id;
    private String goods_num;
    private String cart_ids;
    private String remark;
    private String activityid;
    // 商品件数
    private String number;
    private String goods_type;
    /**
     * coupon_id and delivery are Strings like the rest, and null means not set, since no default
     * is given.
     */
    private String coupon_id;
    private String order_id;
    private String delivery;
    // 应付金额
    private Double money;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(String goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getCart_ids() {
        return cart_ids;
    }

    public void setCart_ids(String cart_ids) {
        this.cart_ids = cart_ids;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
