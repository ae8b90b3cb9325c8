package com.calnotec.basics.bean;

/**
 * A county. It has no member named county, for the same reason as ProvinceEntity.
 */
public class CountyEntity {
    private String id;
    /**
     * AddressPicker shows a null name as a blank entry.
     */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
