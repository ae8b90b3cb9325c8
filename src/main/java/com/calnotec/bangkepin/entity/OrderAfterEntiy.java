/*
 * Carries one after-sale refund record as mutable fields, each read and written through a plain
 * getter and setter with no checks or conversion. Besides its own values it can hold the whole
 * related order in order_master and the refunded line item in order_goods, so one instance can
 * show the record together with its order. Ids, money, flags and times are all kept as String, so
 * anything numeric or boolean is left for callers to parse, and any field may be null until set.
 */
package com.calnotec.bangkepin.entity;

public class OrderAfterEntiy {
    // 退款申请ID
    private String order_refund_id;
    /**
     * order_id and order_goods_id are stored apart from order_master and order_goods, and nothing
     * here keeps the ids and the nested objects in step.
     */
    private String order_id;
    private String order_goods_id;
    private String user_id;
    private String refuse_desc;
    // 退款金额
    private String refund_money;
    /**
     * Flags such as is_user_send and is_receipt are stored as raw text, and their possible values
     * are not checked here.
     */
    private String is_user_send;
    private String send_time;
    private String apply_desc;
    private String express_id;
    private String express_no;
    private String is_receipt;
    private String create_time;
    // 售后状态文字描述
    private String state_text;
    // 订单详情
    private  OrderEntity order_master;
    /**
     * getOrder_master and getOrder_goods return the held objects themselves, so changes made
     * through them show up in this record.
     */
    private OrderGoodsEntity order_goods;

    public String getOrder_refund_id() {
        return order_refund_id;
    }

    public void setOrder_refund_id(String order_refund_id) {
        this.order_refund_id = order_refund_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRefuse_desc() {
        return refuse_desc;
    }

    public void setRefuse_desc(String refuse_desc) {
        this.refuse_desc = refuse_desc;
    }

    public String getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(String refund_money) {
        this.refund_money = refund_money;
    }

    public String getIs_user_send() {
        return is_user_send;
    }

    public void setIs_user_send(String is_user_send) {
        this.is_user_send = is_user_send;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getApply_desc() {
        return apply_desc;
    }

    public void setApply_desc(String apply_desc) {
        this.apply_desc = apply_desc;
    }

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public String getIs_receipt() {
        return is_receipt;
    }

    public void setIs_receipt(String is_receipt) {
        this.is_receipt = is_receipt;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getState_text() {
        return state_text;
    }

    public void setState_text(String state_text) {
        this.state_text = state_text;
    }

    public OrderEntity getOrder_master() {
        return order_master;
    }

    public void setOrder_master(OrderEntity order_master) {
        this.order_master = order_master;
    }

    public OrderGoodsEntity getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(OrderGoodsEntity order_goods) {
        this.order_goods = order_goods;
    }
}
