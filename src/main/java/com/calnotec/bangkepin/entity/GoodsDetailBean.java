/*
 * Groups a goods detail with its SpecEntity and FreeEntity data and a cart_total_num count. It
 * only stores and returns these references.
 */
package com.calnotec.bangkepin.entity;

public class GoodsDetailBean {

    private GoodsEntity detail;
   private SpecEntity specData;
   private FreeEntity freeInfo;
    /**
     * An Integer, so it is null until set rather than zero.
     */
    private Integer cart_total_num;


    public GoodsEntity getDetail() {
        return detail;
    }

    public void setDetail(GoodsEntity detail) {
        this.detail = detail;
    }

    public Integer getCart_total_num() {
        return cart_total_num;
    }

    public void setCart_total_num(Integer cart_total_num) {
        this.cart_total_num = cart_total_num;
    }

    public SpecEntity getSpecData() {
        return specData;
    }

    public void setSpecData(SpecEntity specData) {
        this.specData = specData;
    }

    public FreeEntity getFreeInfo() {
        return freeInfo;
    }

    public void setFreeInfo(FreeEntity freeInfo) {
        this.freeInfo = freeInfo;
    }
}
