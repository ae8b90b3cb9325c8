package com.calnotec.bangkepin.entity;

/**
 * A search word kept in the local search history.
 */
public class SearchEntity {
    private String searchName;

    public SearchEntity() {
    }

    /**
     * The word is stored as given; nothing here trims it or drops duplicates.
     */
    public SearchEntity(String search) {
        this.searchName = search;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
