/*
 * Groups a code string, a list of TeamEntity members, the UserEntity in userInfo and several count
 * values, each set and read on its own. All counts, listCount and todayCount included, are
 * Strings, so numeric use needs parsing and must allow for null or non-numeric text.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

public class TeamBean {
    private String code;
    /**
     * getList returns the stored list itself, so edits made through it change this bean, and it is
     * null until setList is called.
     */
    private List<TeamEntity> list;
    private UserEntity userInfo;
    private String listCount;
    private String todayCount;

    /**
     * fuwuUserCount, pubUserCount and vipUserCount are separate totals, and nothing here checks
     * them against the size of list.
     */
    private String fuwuUserCount;
    private String pubUserCount;
    private String vipUserCount;

    public List<TeamEntity>  getList() {
        return list;
    }

    public void setList(List<TeamEntity> list) {
        this.list = list;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }

    public String getListCount() {
        return listCount;
    }

    public void setListCount(String listCount) {
        this.listCount = listCount;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public String getPubUserCount() {
        return pubUserCount;
    }

    public void setPubUserCount(String pubUserCount) {
        this.pubUserCount = pubUserCount;
    }

    public String getVipUserCount() {
        return vipUserCount;
    }

    public void setVipUserCount(String vipUserCount) {
        this.vipUserCount = vipUserCount;
    }

    public String getFuwuUserCount() {
        return fuwuUserCount;
    }

    public void setFuwuUserCount(String fuwuUserCount) {
        this.fuwuUserCount = fuwuUserCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
