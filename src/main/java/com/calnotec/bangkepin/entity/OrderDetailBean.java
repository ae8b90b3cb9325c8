/*
 * Wraps one OrderDetailEntity under the name order, and getOrder() is null until it is set.
 */
package com.calnotec.bangkepin.entity;

/**
 * Wrapper of one order's detail.
 */
public class OrderDetailBean {
    private OrderDetailEntity order;

    public OrderDetailEntity getOrder() {
        return order;
    }

    public void setOrder(OrderDetailEntity order) {
        this.order = order;
    }
}
