package com.calnotec.basics.bean;

import java.util.List;

/**
 * A province and its cities. It has no member named province, so Kotlin code in an apply block on
 * it still reaches the caller's own province.
 */
public class ProvinceEntity {
    private String id;
    private String name;
    /**
     * May be null; AddressPicker treats that as a province with no cities.
     */
    private List<CityEntity> child;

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

    public List<CityEntity> getChild() {
        return child;
    }

    public void setChild(List<CityEntity> child) {
        this.child = child;
    }
}
