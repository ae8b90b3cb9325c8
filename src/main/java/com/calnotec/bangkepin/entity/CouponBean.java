/*
 * Wraps one list of CouponEntity objects, returned by reference and null until set.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

public class CouponBean {
    private ArrayList<CouponEntity>list;

    public ArrayList<CouponEntity> getList() {
        return list;
    }

    public void setList(ArrayList<CouponEntity> list) {
        this.list = list;
    }
}
