package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * The user's addresses and the id of the default one.
 */
public class AddressBean {
    /**
     * The first flag is held only on the client, so parsed entries never carry it. Only default_id
     * tells which address is the default.
     */
    private List<AddressEntity> list;
    // 默认地址ID
    private String default_id;

    public List<AddressEntity> getList() {
        return list;
    }

    public void setList(List<AddressEntity> list) {
        this.list = list;
    }

    public String getDefault_id() {
        return default_id;
    }

    public void setDefault_id(String default_id) {
        this.default_id = default_id;
    }
}
