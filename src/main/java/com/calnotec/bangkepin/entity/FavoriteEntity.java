/*
 * Wraps the favourite goods list; getList returns null until it is set.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * The favourite goods.
 */
public class FavoriteEntity {
    private List<GoodsEntity> list;

    public List<GoodsEntity> getList() {
        return list;
    }

    public void setList(List<GoodsEntity> list) {
        this.list = list;
    }
}
