/*
 * Holds a cart listing: a goods list, a coupon list, a total count, an express_price amount and an
 * error flag with its message. Each sits behind a plain getter and setter with no logic.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;
import java.util.List;

public class CartBean {

private String error_msg;
private Double express_price;
/**
 * Boxed Boolean that stays null until set, so check it before unboxing.
 */
private Boolean has_error;
private Integer order_total_num;
/**
 * goods_list is typed as the List interface while coupon_list needs a concrete ArrayList, so only
 * goods_list accepts other List implementations.
 */
private List<GoodsEntity> goods_list;
private ArrayList<CouponEntity> coupon_list;

    public List<GoodsEntity> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsEntity> goods_list) {
        this.goods_list = goods_list;
    }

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

    public ArrayList<CouponEntity> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(ArrayList<CouponEntity> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
