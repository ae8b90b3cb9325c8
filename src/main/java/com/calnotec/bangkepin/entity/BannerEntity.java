/*
 * Holds one banner or icon entry as plain fields with getters and setters; nothing here checks or
 * transforms a value, and each field stays null until it is set.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * A home banner or icon entry. link_id is the category it opens; slogan holds the lines of the
 * scrolling notice.
 */
public class BannerEntity {
    private String name;
    private String link_id;
    private String imgUrl;
    private String iconfile;
    private String icon_text;
    /**
     * A list, so one entry can carry several notice lines; when unset it is null rather than
     * empty, so iterating it needs a null check first.
     */
    private List<String> slogan;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIconfile() {
        return iconfile;
    }

    public void setIconfile(String iconfile) {
        this.iconfile = iconfile;
    }

    public String getIcon_text() {
        return icon_text;
    }

    public void setIcon_text(String icon_text) {
        this.icon_text = icon_text;
    }

    public List<String> getSlogan() {
        return slogan;
    }

    public void setSlogan(List<String> slogan) {
        this.slogan = slogan;
    }
}
