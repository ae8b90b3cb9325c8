package com.calnotec.bangkepin.entity;

/**
 * Result of a login: the token and the user.
 */
public class LoginBean {
    /**
     * Both fields stay null until set, so a missing token or user reads as null.
     */
    private String token;
    private UserEntity userinfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserEntity userinfo) {
        this.userinfo = userinfo;
    }
}
