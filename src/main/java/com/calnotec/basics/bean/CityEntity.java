package com.calnotec.basics.bean;

import java.util.List;

/**
 * A city and its counties. It has no member named city, for the same reason as ProvinceEntity.
 */
public class CityEntity {
    private String id;
    private String name;
    /**
     * Null when no counties were given; AddressPicker then shows an empty county wheel.
     */
    private List<CountyEntity> child;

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

    public List<CountyEntity> getChild() {
        return child;
    }

    public void setChild(List<CountyEntity> child) {
        this.child = child;
    }
}
