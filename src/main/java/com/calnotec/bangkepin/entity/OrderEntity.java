package com.calnotec.bangkepin.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;

/**
 * One order in the order list. Its type is the order state (1 awaiting payment, 2 awaiting
 * shipment, 3 awaiting receipt, 4 to review, 51 refund finished, 6 closed, 7 finished) and serves
 * as the list item type. Money values are Strings.
 */
public class OrderEntity implements MultiItemEntity {
    private String order_id;
    /**
     * Also the list item type through getItemType, so its values must match the item layouts added
     * to the list.
     */
    private Integer type;
    private ArrayList<OrderGoodsEntity> goods;
    /**
     * Money values are Strings as received; parse before any arithmetic.
     */
    private String pay_price;
    private String order_price;
    private String points_money;
    private String coupon_money;
    // 20 为已支付
    private String payStatus;
    private String create_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArrayList<OrderGoodsEntity> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<OrderGoodsEntity> goods) {
        this.goods = goods;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getPoints_money() {
        return points_money;
    }

    public void setPoints_money(String points_money) {
        this.points_money = points_money;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The order state; 0 when it is absent.
     */
    @Override
    public int getItemType() {
        // 0 is none of the listed states; the list's layout for type 0 decides how such an order
        // shows.
        return type == null ? 0 : type;
    }
}
