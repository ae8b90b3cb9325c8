/*
 * Holds the latest version number, its name and its download URL.
 */
package com.calnotec.bangkepin.entity;

/**
 * The latest app version and where to download it.
 */
public class VersionEntity {
    /**
     * This is an Integer, unlike the name String, so it can be compared numerically, as in 12 >
     * 11. It is null when absent and throws on unboxing.
     */
    private Integer versionNo;
    private String name;
    private String url;

    public Integer getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(Integer versionNo) {
        this.versionNo = versionNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
