/*
 * Holds one goods line of an order, with an optional Refund that in turn holds a Type for its
 * display text. To show a refund label, a caller goes getRefund().getType().getText(), and each
 * step can be null. The getters return the fields exactly as set, with no defaults.
 */
package com.calnotec.bangkepin.entity;

/**
 * One goods line of an order. orderType is held only on the client: the state of the order it
 * belongs to. refund is null when no refund was asked for.
 */
public class OrderGoodsEntity {
    private String order_goods_id;
    private String goods_id;
    /**
     * type is a String here while orderType below is an Integer, so the two are compared in
     * different ways: equals on text for one and numeric equality for the other.
     */
    private String type;
    private String goods_name;
    private String goods_image;
    private String goods_attr;
    /**
     * Price and coupon money are Doubles, unlike the String money in the order classes. Binary
     * doubles cannot hold most decimal cents exactly; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private Double goods_price;
    /**
     * This is null when absent, and unboxing it to multiply by the price then throws
     * NullPointerException.
     */
    private Integer total_num;
    private Double coupon_money;
    /**
     * This field is independent of type above. It holds whatever state the client copies here and
     * stays null until then.
     */
    private Integer orderType;
    private Refund refund;

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public Double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(Double goods_price) {
        this.goods_price = goods_price;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    public Double getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(Double coupon_money) {
        this.coupon_money = coupon_money;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Refund getRefund() {
        return refund;
    }

    public void setRefund(Refund refund) {
        this.refund = refund;
    }

    /**
     * The refund of this line: its state ("20" done), the seller's answer ("20" agreed) and its
     * type.
     */
    public static class Refund {
        /**
         * Both status fields are Strings, so they are compared as text, as in
         * "20".equals(getAgreeStatus()), and a null field never equals "20".
         */
        private String statusStatus;
        private String agreeStatus;
        private Type type;

        public String getStatusStatus() {
            return statusStatus;
        }

        public void setStatusStatus(String statusStatus) {
            this.statusStatus = statusStatus;
        }

        public String getAgreeStatus() {
            return agreeStatus;
        }

        public void setAgreeStatus(String agreeStatus) {
            this.agreeStatus = agreeStatus;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }

    /**
     * The refund type as display text.
     */
    public static class Type {
        /**
         * This is null until set, so a label built from it needs a null check at each of the three
         * levels: refund, type and text.
         */
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
