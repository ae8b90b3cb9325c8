/*
 * Holds a date string, a nested goods_list, a flat goodsList and an isOption flag.
 */
package com.calnotec.bangkepin.entity;

import java.util.ArrayList;

public class HistoryEntity {
    private String date;
    private ArrayList<ArrayList<GoodsEntity>> goods_list;
    private ArrayList<GoodsEntity> goodsList;
    private boolean isOption;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<ArrayList<GoodsEntity>> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(ArrayList<ArrayList<GoodsEntity>> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Built lazily on first read. It takes the first inner list of goods_list by reference, or a
     * new empty list when goods_list is null or empty, and keeps it. Later inner lists are
     * ignored, and a later setGoods_list does not refresh it.
     */
    public ArrayList<GoodsEntity> getGoodsList() {
        if (goodsList==null){
            if (goods_list!=null&&goods_list.size()>0){
                goodsList = goods_list.get(0);
            }else {
                goodsList = new ArrayList<>();
            }
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<GoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isOption() {
        return isOption;
    }

    public void setOption(boolean option) {
        isOption = option;
    }
}
