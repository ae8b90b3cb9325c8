/*
 * Describes one SKU of a goods item. Several getters rewrite state as well as read it. spec_sku_id
 * reads as an empty string when unset. image and image_path each fall back to the other and store
 * the borrowed value. getGoods_attr strips attribute names and saves the shortened text back.
 * Because reads change fields, a getter call alters what toString and later getters see.
 */
package com.calnotec.bangkepin.entity;

import android.text.TextUtils;

public class GoodsSkuEntity {
    private String goods_sku_id;
    private String goods_id;
    private String spec_sku_id;
    private String image_id;
    private String goods_no;
    private Double cost_price;
    private Double goods_price;
    private Double line_price;
    private Integer stock_num;
    private Integer goods_sales;
    private Double goods_weight;
    private String image_path;
    private String image;
    private String goods_attr;



    public String getGoods_sku_id() {
        return goods_sku_id;
    }

    public void setGoods_sku_id(String goods_sku_id) {
        this.goods_sku_id = goods_sku_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Returns an empty string in place of null or empty, and leaves the field itself unchanged.
     */
    public String getSpec_sku_id() {
        return TextUtils.isEmpty(spec_sku_id)?"":spec_sku_id;
    }

    public void setSpec_sku_id(String spec_sku_id) {
        this.spec_sku_id = spec_sku_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public Double getCost_price() {
        return cost_price;
    }

    public void setCost_price(Double cost_price) {
        this.cost_price = cost_price;
    }

    public Double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(Double goods_price) {
        this.goods_price = goods_price;
    }

    public Double getLine_price() {
        return line_price;
    }

    public void setLine_price(Double line_price) {
        this.line_price = line_price;
    }

    public Integer getStock_num() {
        return stock_num;
    }

    public void setStock_num(Integer stock_num) {
        this.stock_num = stock_num;
    }

    public Integer getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(Integer goods_sales) {
        this.goods_sales = goods_sales;
    }

    public Double getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(Double goods_weight) {
        this.goods_weight = goods_weight;
    }

    /**
     * Fills image only when it is null or empty, so this setter never replaces an existing image,
     * unlike setImage.
     */
    public void setGoodSImage(String image) {
        if (TextUtils.isEmpty(this.image))
        this.image = image;
    }

    /**
     * Getter for the goodSImage property; it is the same value as getImage().
     */
    public String getGoodSImage() {
        return getImage();
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Example: with image null and image_path "a.png", image becomes "a.png" and stays so even
     * after a later setImage_path. The result is never null.
     */
    public String getImage() {
        if (TextUtils.isEmpty(image))
            this.image = this.image_path;
        return TextUtils.isEmpty(image)?"":image;
    }

    /**
     * Mirror of getImage: once either getter has copied a value across, both fields hold the same
     * text.
     */
    public String getImage_path() {
        if (TextUtils.isEmpty(this.image_path))
            this.image_path = this.image;
        return TextUtils.isEmpty(image_path)?"":image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    // Reduces "name:value;name:value" to "value;value"
    public String getGoods_attr() {
        if (TextUtils.isEmpty(goods_attr)){
            return "";
        }else {
            // The trimmed, reduced text is written back into goods_attr, so a repeat call works on
            // the shortened value, which has no names left to strip.
            goods_attr = goods_attr.trim();
            if (goods_attr.contains(":")&&goods_attr.indexOf(":")>0){
                if (goods_attr.contains(";")){
                    // Parts with a colon add their second piece, and others are kept whole, each
                    // after a leading semicolon. Example: "color:red;size:L" builds ";red;L", and
                    // the first character is cut below to give "red;L".
                    String[] parts = goods_attr.split(";");
                    StringBuilder stringBuilder = new StringBuilder();
                    if (parts!=null&&parts.length>0){
                        for (String part:parts){
                            if (!TextUtils.isEmpty(part)&&part.contains(":")&&goods_attr.indexOf(":")>0){
                                String[] nameValue = part.split(":");
                                if (nameValue!=null&&nameValue.length>1){
                                    stringBuilder.append(";");
                                    stringBuilder.append(nameValue[1]);
                                }
                            }else {
                                stringBuilder.append(";");
                                stringBuilder.append(part);
                            }
                        }
                    }
                    // When the builder holds one character or less, goods_attr keeps its trimmed
                    // value.
                    if (stringBuilder.length()>1) {
                        goods_attr = stringBuilder.substring(1, stringBuilder.length());
                        stringBuilder.setLength(0);
                    }
                }else {
                    // A single pair keeps only the piece after the first colon: "color:red"
                    // becomes "red", while "color:" splits into one piece and is left unchanged.
                    String [] nameValue = goods_attr.split(":");
                    if (nameValue!=null&&nameValue.length>1){
                        goods_attr = nameValue[1];
                    }
                }
            }
            // Drops one trailing semicolon, so "red;" returns "red".
            if (goods_attr.endsWith(";"))
                goods_attr=goods_attr.substring(0,goods_attr.length()-1);
        }
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    /**
     * Prints the raw fields, not the getter results, so it shows whatever earlier getter calls
     * have written back.
     */
    @Override
    public String toString() {
        return "GoodsSkuEntity{" +
                "goods_sku_id='" + goods_sku_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", spec_sku_id='" + spec_sku_id + '\'' +
                ", image_id='" + image_id + '\'' +
                ", goods_no='" + goods_no + '\'' +
                ", cost_price=" + cost_price +
                ", goods_price=" + goods_price +
                ", line_price=" + line_price +
                ", stock_num=" + stock_num +
                ", goods_sales=" + goods_sales +
                ", goods_weight=" + goods_weight +
                ", image_path='" + image_path + '\'' +
                ", image='" + image + '\'' +
                ", goods_attr='" + goods_attr + '\'' +
                '}';
    }
}
