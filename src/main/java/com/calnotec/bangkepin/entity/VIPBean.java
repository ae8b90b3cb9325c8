/*
 * Wraps a List of VIPEntity. getList returns that list itself, which is null until set.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

public class VIPBean {

   private List<VIPEntity> list;

    public List<VIPEntity> getList() {
        return list;
    }

    public void setList(List<VIPEntity> list) {
        this.list = list;
    }
}
