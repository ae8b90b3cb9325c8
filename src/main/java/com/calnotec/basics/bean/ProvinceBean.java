package com.calnotec.basics.bean;

import java.util.List;

/**
 * All provinces with their cities and counties.
 */
public class ProvinceBean {
    /**
     * Null until set.
     */
    private List<ProvinceEntity> list;

    public List<ProvinceEntity> getList() {
        return list;
    }

    public void setList(List<ProvinceEntity> list) {
        this.list = list;
    }
}
