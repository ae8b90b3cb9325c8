/*
 * Wraps the category list; getList returns null, not an empty list, until it is set.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * The goods categories.
 */
public class CategoryBean {
    private List<CategoryEntity> list;

    public List<CategoryEntity> getList() {
        return list;
    }

    public void setList(List<CategoryEntity> list) {
        this.list = list;
    }
}
