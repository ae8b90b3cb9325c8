package com.calnotec.bangkepin.entity;

/**
 * Free-goods quotas of the user; null when absent.
 */
public class FreeEntity {
    // 初级
    private Integer primary;
    // 高级
    private Integer senior;

    /**
     * Unboxing a null quota into an int throws, so check for null first.
     */
    public Integer getPrimary() {
        return primary;
    }

    public void setPrimary(Integer primary) {
        this.primary = primary;
    }

    public Integer getSenior() {
        return senior;
    }

    public void setSenior(Integer senior) {
        this.senior = senior;
    }
}
