package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * One spec group of a goods item and its values. item_id and spec_value hold the value chosen on
 * the client.
 */
public class SpecAttrEntity {
    private String group_name;
    /**
     * The values offered in this group; null if absent.
     */
    private List<SpecItemEntity> spec_items;
    /**
     * Null until the client picks a value; nothing here checks that they match an entry of
     * spec_items.
     */
    private String item_id;
    private String spec_value;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<SpecItemEntity> getSpec_items() {
        return spec_items;
    }

    public void setSpec_items(List<SpecItemEntity> spec_items) {
        this.spec_items = spec_items;
    }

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
