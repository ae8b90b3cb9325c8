/*
 * Holds point figures, a discount ratio and user-count values as separate settable fields, with no
 * logic that ties them together.
 */
package com.calnotec.bangkepin.entity;

public class PointsEntity {

    /**
     * topPints and point are Integer wrappers and may be null, and topPintsId is kept as text
     * beside topPints.
     */
    private Integer topPints;
    private String topPintsId;
    private Integer point;
    /**
     * A Double wrapper that stays null until set, so unboxing it throws NullPointerException.
     */
    private Double discount_ratio;
    /**
     * userCount and is_userCount are Strings, so callers must parse any count or flag stored here.
     */
    private String userCount;
    private String is_userCount;

    public Integer getTopPints() {
        return topPints;
    }

    public void setTopPints(Integer topPints) {
        this.topPints = topPints;
    }

    public String getTopPintsId() {
        return topPintsId;
    }

    public void setTopPintsId(String topPintsId) {
        this.topPintsId = topPintsId;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Double getDiscount_ratio() {
        return discount_ratio;
    }

    public void setDiscount_ratio(Double discount_ratio) {
        this.discount_ratio = discount_ratio;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getIs_userCount() {
        return is_userCount;
    }

    public void setIs_userCount(String is_userCount) {
        this.is_userCount = is_userCount;
    }
}
