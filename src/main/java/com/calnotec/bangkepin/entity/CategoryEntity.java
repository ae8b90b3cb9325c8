package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * A goods category with its sub-categories. imageResId is held only on the client: a non-zero value
 * is a local icon used instead of imgUrl.
 */
public class CategoryEntity {
    private String category_id;
    private String name;
    private String imgUrl;
    private String is_show;
    private String type;
    /**
     * child has the same type as its parent, so categories can nest to any depth.
     */
    private List<CategoryEntity> child;
    /**
     * 0 means no local icon, so imgUrl is loaded. A non-zero drawable id replaces imgUrl. The
     * server never sends this value.
     */
    private int imageResId;

    public CategoryEntity() {
    }

    /**
     * A local entry, shown with a drawable instead of a downloaded image.
     */
    public CategoryEntity(String name, int imageResId) {
        // category_id, imgUrl and child stay null for a local entry.
        this.name = name;
        this.imageResId = imageResId;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<CategoryEntity> getChild() {
        return child;
    }

    public void setChild(List<CategoryEntity> child) {
        this.child = child;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
