/*
 * Carries one goods item for each screen that lists it, as plain fields with getters and setters
 * and no logic. Prices and counts are boxed so unset values stay null, and flags and ids are
 * Strings compared as text. When goods_sku is set, OrderSubmitAdapter takes its price and spec in
 * place of goods_price.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * A goods item as listed, in the cart, in favourites or in detail. Flags are "0"/"1" Strings.
 * isOption and specEntity are held only on the client.
 */
public class GoodsEntity {
    /**
     * The id is a String, so ids compare with equals, not ==.
     */
    private String goods_id;
    private String goods_name;
    private String goods_image;
    /**
     * Boxed, so it may be null; OrderSubmitAdapter then shows an empty price unless the sku has
     * one. A set value is formatted with two decimals in Locale.US, e.g. 9.5 as ¥9.50.
     */
    private Double goods_price;
    /**
     * Null means no sku: the adapter falls back to goods_price and shows an empty spec.
     */
    private GoodsSkuEntity goods_sku;
    private String goods_sku_id;
    private String spec_sku_id;
    // 购买数量
    private Integer total_num;
    // 商品类型
    private String type;
    // 20 为已下架
    private String status;
    /**
     * Flags are Strings such as "0" and "1", so a check reads "1".equals(getIs_hot()); that form
     * treats null as false, while getIs_hot().equals("1") throws on null.
     */
    private String is_sendfree;
    private String is_new;
    private String is_hot;
    private String is_recommend;
    private String selling_point;
    /**
     * Boxed, so null when unset rather than 0.
     */
    private Integer goods_sales;
    /**
     * OrderSubmitAdapter replaces a null remark with "" when it binds the item and then writes
     * each edit of the remark box back here, never as null.
     */
    private String remark;
    // 收藏ID, "0" 为未收藏
    private String collect;
    // 七天无理由退换
    private String seven;
    // 正品保障
    private String quality;
    private String content;
    /**
     * Null, not empty, when unset.
     */
    private List<ImageEntity> image;
    /**
     * Client-only like isOption; no field above fills it, so it stays null until set.
     */
    private SpecEntity specEntity;
    /**
     * A primitive, so it starts false on every new object instead of null.
     */
    private boolean isOption;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public Double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(Double goods_price) {
        this.goods_price = goods_price;
    }

    public GoodsSkuEntity getGoods_sku() {
        return goods_sku;
    }

    public void setGoods_sku(GoodsSkuEntity goods_sku) {
        this.goods_sku = goods_sku;
    }

    public String getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(String goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public String getSpec_sku_id() {
        return spec_sku_id;
    }

    public void setSpec_sku_id(String spec_sku_id) {
        this.spec_sku_id = spec_sku_id;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_sendfree() {
        return is_sendfree;
    }

    public void setIs_sendfree(String is_sendfree) {
        this.is_sendfree = is_sendfree;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public Integer getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(Integer goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getSeven() {
        return seven;
    }

    public void setSeven(String seven) {
        this.seven = seven;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageEntity> getImage() {
        return image;
    }

    public void setImage(List<ImageEntity> image) {
        this.image = image;
    }

    public SpecEntity getSpecEntity() {
        return specEntity;
    }

    public void setSpecEntity(SpecEntity specEntity) {
        this.specEntity = specEntity;
    }

    /**
     * Named isOption and setOption, so Kotlin sees one Boolean property isOption.
     */
    public boolean isOption() {
        return isOption;
    }

    public void setOption(boolean option) {
        isOption = option;
    }
}
