/*
 * Holds the URL of one invitation poster image, which is null until set.
 */
package com.calnotec.bangkepin.entity;

/**
 * One invitation poster image.
 */
public class PosterEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
