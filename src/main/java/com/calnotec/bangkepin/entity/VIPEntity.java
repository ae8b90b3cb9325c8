/*
 * Holds one VIP plan: the goods id to buy it with, its price as a String, plain description lines,
 * and a list of VIPDetail benefits, each with text and an icon URL. The lists are returned as set,
 * not copied, and are null until set.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * One VIP plan: its description lines (name, term, ...), price, benefits and the goods bought for
 * it.
 */
public class VIPEntity {
    private String goods_id;
    /**
     * The price is a String, so parse it before comparing or adding, for example with new
     * BigDecimal("99.00").
     */
    private String price;
    /**
     * These are only plain Strings, so which line is the name or the term depends on the order in
     * which they were set.
     */
    private List<String> descriptionList;
    private List<VIPDetail> detail;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getDescriptionList() {
        return descriptionList;
    }

    public void setDescriptionList(List<String> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public List<VIPDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<VIPDetail> detail) {
        this.detail = detail;
    }

    /**
     * One benefit: its text and icon URL.
     */
    public static class VIPDetail {
        private String text;
        private String icon;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
