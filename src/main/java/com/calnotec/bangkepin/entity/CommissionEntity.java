/*
 * Holds the data of the commission screen as plain fields: the user and the parent user as nested
 * objects, and the invite code and amounts as Strings shown as received. Nothing here parses or
 * checks a value, and each nested object stays null until set, so reading a name needs a null
 * check on getUserData() or getParentData() first.
 */
package com.calnotec.bangkepin.entity;

/**
 * Operator commission figures with the user and the parent user. Amounts are display texts.
 */
public class CommissionEntity {
    /**
     * Nested, not flattened: the user's nickName, levelName and avatarUrl are read through this
     * object.
     */
    private UserData userData;
    private ParentData parentData;
    // 邀请码
    private String code;
    /**
     * Amounts are Strings, so adding extracted and extractable needs parsing first, and text that
     * is not a number fails there.
     */
    private String extracted;
    private String extractable;
    /**
     * Like the amounts above, the prices are text and null when unset.
     */
    private String vipPrice;
    private String pubPrice;
    private String toolPrice;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public ParentData getParentData() {
        return parentData;
    }

    public void setParentData(ParentData parentData) {
        this.parentData = parentData;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExtracted() {
        return extracted;
    }

    public void setExtracted(String extracted) {
        this.extracted = extracted;
    }

    public String getExtractable() {
        return extractable;
    }

    public void setExtractable(String extractable) {
        this.extractable = extractable;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getPubPrice() {
        return pubPrice;
    }

    public void setPubPrice(String pubPrice) {
        this.pubPrice = pubPrice;
    }

    public String getToolPrice() {
        return toolPrice;
    }

    public void setToolPrice(String toolPrice) {
        this.toolPrice = toolPrice;
    }

    /**
     * The user: name, level name and avatar.
     */
    public static class UserData {
        private String nickName;
        private String levelName;
        private String avatarUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * The parent user.
     */
    public static class ParentData {
        /**
         * The only parent field; a null parentData and a null nickName are two separate cases to
         * check.
         */
        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
