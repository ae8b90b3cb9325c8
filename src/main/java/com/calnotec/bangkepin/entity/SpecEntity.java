/*
 * Pairs a goods item's spec groups with its SKU list. The two lists are kept side by side, and
 * nothing here links an SKU to the group values.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * The spec groups of a goods item and its SKUs.
 */
public class SpecEntity {
    private List<SpecAttrEntity> spec_attr;
    private List<GoodsSkuEntity> spec_list;

    public List<SpecAttrEntity> getSpec_attr() {
        return spec_attr;
    }

    public void setSpec_attr(List<SpecAttrEntity> spec_attr) {
        this.spec_attr = spec_attr;
    }

    public List<GoodsSkuEntity> getSpec_list() {
        return spec_list;
    }

    public void setSpec_list(List<GoodsSkuEntity> spec_list) {
        this.spec_list = spec_list;
    }
}
