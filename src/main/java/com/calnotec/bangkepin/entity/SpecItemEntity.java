/*
 * Holds one value of a spec group as its id and display text. SpecAttrEntity carries the same two
 * fields to keep the chosen value.
 */
package com.calnotec.bangkepin.entity;

/**
 * One value of a spec group.
 */
public class SpecItemEntity {
    private String item_id;
    private String spec_value;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }
}
