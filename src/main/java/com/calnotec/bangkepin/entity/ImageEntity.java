package com.calnotec.bangkepin.entity;

/**
 * One image of a goods item.
 */
public class ImageEntity {
    /**
     * Null until set; nothing here checks the form of the address.
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
