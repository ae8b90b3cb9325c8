/*
 * Wraps one SpecEntity, held in a field named list even though it is a single object.
 */
package com.calnotec.bangkepin.entity;

public class SpecBean {
    private SpecEntity list;

    public SpecEntity getList() {
        return list;
    }

    public void setList(SpecEntity list) {
        this.list = list;
    }
}
