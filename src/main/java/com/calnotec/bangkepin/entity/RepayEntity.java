package com.calnotec.bangkepin.entity;

/**
 * A WeChat or Alipay payment to start. orderId is set by the app before paying.
 */
public class RepayEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
