package com.calnotec.bangkepin.entity;

/**
 * An id and name pair for tabs and option lists. isOption is held only on the client and marks a
 * chosen option.
 */
public class TypeEntity {
    private String id;
    private String name;
    /**
     * Starts false; only setOption changes it, and nothing here clears the other options.
     */
    private boolean isOption;

    public TypeEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named isOption and setOption, so bean tools see the property as option.
     */
    public boolean isOption() {
        return isOption;
    }

    public void setOption(boolean option) {
        isOption = option;
    }
}
