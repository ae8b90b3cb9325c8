package com.calnotec.bangkepin.entity;

/**
 * A placed order: its id and, for WeChat or Alipay, the payment to start.
 */
public class PaymentBean {
    private String order_id;
    /**
     * The payment to start for WeChat or Alipay; check for null before passing it on.
     */
    private RepayEntity payment;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public RepayEntity getPayment() {
        return payment;
    }

    public void setPayment(RepayEntity payment) {
        this.payment = payment;
    }
}
