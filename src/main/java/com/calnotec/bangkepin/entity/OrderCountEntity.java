/*
 * Holds five order counts, one per status, as independent values with getters and setters; nothing
 * here totals them or checks them against each other.
 */
package com.calnotec.bangkepin.entity;

public class OrderCountEntity {
    // 待付款订单数
    private Integer payment;
    // 待收货订单数
    private Integer received;
    // 待评价订单数
    private Integer comment;
    // 待发货订单数
    private Integer delivery;
    // 退款数
    private Integer refund;

    public Integer getPayment() {
        return payment;
    }

    public void setPayment(Integer payment) {
        this.payment = payment;
    }

    public Integer getReceived() {
        return received;
    }

    public void setReceived(Integer received) {
        this.received = received;
    }

    public Integer getComment() {
        return comment;
    }

    public void setComment(Integer comment) {
        this.comment = comment;
    }

    public Integer getDelivery() {
        return delivery;
    }

    public void setDelivery(Integer delivery) {
        this.delivery = delivery;
    }

    public Integer getRefund() {
        return refund;
    }

    public void setRefund(Integer refund) {
        this.refund = refund;
    }
}
