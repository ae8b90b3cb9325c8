/*
 * Wraps a single cart_total_num count, an Integer that stays null until set.
 */
package com.calnotec.bangkepin.entity;

public class CartNumEntity {
    private Integer cart_total_num;

    public Integer getCart_total_num() {
        return cart_total_num;
    }

    public void setCart_total_num(Integer cart_total_num) {
        this.cart_total_num = cart_total_num;
    }
}
