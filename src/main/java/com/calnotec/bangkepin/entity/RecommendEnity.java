/*
 * Holds the three lists the home page shows. Each getter returns the same list object that was
 * set, so changes made through a getter change this object.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * Home page data: categories, banners and recommended goods.
 */
public class RecommendEnity {
    /**
     * Any of these lists is null if it was never set, so check it before iterating.
     */
    private List<CategoryEntity> categoryList;
    private List<BannerEntity> bannerList;
    private List<GoodsEntity> goodsList;

    public List<CategoryEntity> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryEntity> categoryList) {
        this.categoryList = categoryList;
    }

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public List<GoodsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }
}
