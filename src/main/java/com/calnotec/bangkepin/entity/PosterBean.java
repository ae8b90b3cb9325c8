/*
 * Pairs a code string with an ArrayList of PosterEntity. getList returns the stored list itself,
 * which stays null until setList is called.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

public class PosterBean {
    private String code;
    private ArrayList<PosterEntity> list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<PosterEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PosterEntity> list) {
        this.list = list;
    }
}
