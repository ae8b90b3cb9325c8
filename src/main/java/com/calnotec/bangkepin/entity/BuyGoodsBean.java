/*
 * Carries the figures for an order being built: price totals, coupon and points values, an error
 * flag with its message, and the goods and coupon lists. Every member is a plain field with a
 * getter and setter. Nothing is computed or validated here, so any link between the totals must be
 * kept by whatever fills the object.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

public class BuyGoodsBean {

    /**
     * The one primitive field, so it defaults to false when never set, while every other field
     * starts null. Its getter is isIs_allow_points, the JavaBean form for a boolean named this
     * way.
     */
    private boolean  is_allow_points;
    /**
     * Held as a Double, not a boolean, so any number or null can be stored here.
     */
    private Double is_use_points;
    private Double points_money;
    private Double points_bonus;
    private Double order_total_price;
    private Double order_cost_price;
    private String coupon_id;
    private Double coupon_money;
    /**
     * Unlike the money fields, the points count is an Integer.
     */
    private Integer points_num;
    private Double order_price;
    private Double order_pay_price;
    private Double cost_price;
    private Double express_price;
    /**
     * Boxed Boolean: null here is neither true nor false, so unboxing it directly, as in if
     * (getHas_error()), throws NullPointerException.
     */
    private Boolean has_error;
    private String error_msg;

    /**
     * Both lists are stored and returned by reference, so changes made through a getter's result
     * are seen by every holder of this object.
     */
    private ArrayList<GoodsEntity> goods_list;
    private ArrayList<CouponEntity> coupon_list;

    public ArrayList<GoodsEntity> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<GoodsEntity> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Declared apart from the other fields but behaves the same: boxed and null until set.
     */
    private Integer order_total_num;

    public Integer getOrder_total_num() {
        return order_total_num;
    }

    public void setOrder_total_num(Integer order_total_num) {
        this.order_total_num = order_total_num;
    }

    public Double getExpress_price() {
        return express_price;
    }

    public void setExpress_price(Double express_price) {
        this.express_price = express_price;
    }

    public Boolean getHas_error() {
        return has_error;
    }

    public void setHas_error(Boolean has_error) {
        this.has_error = has_error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public boolean isIs_allow_points() {
        return is_allow_points;
    }

    public void setIs_allow_points(boolean is_allow_points) {
        this.is_allow_points = is_allow_points;
    }

    public Double getIs_use_points() {
        return is_use_points;
    }

    public void setIs_use_points(Double is_use_points) {
        this.is_use_points = is_use_points;
    }

    public Double getPoints_money() {
        return points_money;
    }

    public void setPoints_money(Double points_money) {
        this.points_money = points_money;
    }

    public Double getPoints_bonus() {
        return points_bonus;
    }

    public void setPoints_bonus(Double points_bonus) {
        this.points_bonus = points_bonus;
    }

    public Double getOrder_total_price() {
        return order_total_price;
    }

    public void setOrder_total_price(Double order_total_price) {
        this.order_total_price = order_total_price;
    }

    public Double getOrder_cost_price() {
        return order_cost_price;
    }

    public void setOrder_cost_price(Double order_cost_price) {
        this.order_cost_price = order_cost_price;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public Double getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(Double coupon_money) {
        this.coupon_money = coupon_money;
    }

    public Integer getPoints_num() {
        return points_num;
    }

    public void setPoints_num(Integer points_num) {
        this.points_num = points_num;
    }

    public Double getOrder_price() {
        return order_price;
    }

    public void setOrder_price(Double order_price) {
        this.order_price = order_price;
    }

    public Double getOrder_pay_price() {
        return order_pay_price;
    }

    public void setOrder_pay_price(Double order_pay_price) {
        this.order_pay_price = order_pay_price;
    }

    public Double getCost_price() {
        return cost_price;
    }

    public void setCost_price(Double cost_price) {
        this.cost_price = cost_price;
    }

    public ArrayList<CouponEntity> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(ArrayList<CouponEntity> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
