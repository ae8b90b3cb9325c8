/*
 * Holds one points record, and the sign of its value separates earned from spent; for example, 5.0
 * is earned, while -3.0 and 0.0 are spent.
 */
package com.calnotec.bangkepin.entity;

/**
 * One points record; a positive value is earned, any other spent.
 */
public class PointsDetailEntity {
    private String describe;
    private String create_time;
    /**
     * This is a Double that is null when absent, so check it before comparing it with zero.
     */
    private Double value;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
