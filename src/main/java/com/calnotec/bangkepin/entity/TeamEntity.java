/*
 * Holds one team member using only Strings: ids, names, the join time, a count and two flags.
 * Nothing here parses these values, so a caller compares the flags as text and converts the count
 * itself.
 */
package com.calnotec.bangkepin.entity;

/**
 * One team member. Flags are "0"/"1" Strings.
 */
public class TeamEntity {
    private String user_id;
    private String nickname;
    private String mobile;
    private String avatarUrl;
    /**
     * The join time is kept as text, and no parsing into a date is done here.
     */
    private String create_time;
    /**
     * usercount is a String; Integer.parseInt("12") gives 12, but null or empty text throws
     * NumberFormatException.
     */
    private String usercount;
    /**
     * The flags are compared as text, as in "1".equals(getAgent_open()), which is false for null
     * as well as for "0".
     */
    private String agent_open;
    private String new_vip_open;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public String getAgent_open() {
        return agent_open;
    }

    public void setAgent_open(String agent_open) {
        this.agent_open = agent_open;
    }

    public String getNew_vip_open() {
        return new_vip_open;
    }

    public void setNew_vip_open(String new_vip_open) {
        this.new_vip_open = new_vip_open;
    }
}
