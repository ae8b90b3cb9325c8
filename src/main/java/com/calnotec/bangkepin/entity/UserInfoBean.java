/*
 * Wraps one UserEntity as userInfo, which is null until set.
 */
package com.calnotec.bangkepin.entity;

/**
 * Wrapper of the user's profile.
 */
public class UserInfoBean {
    private UserEntity userInfo;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEntity userInfo) {
        this.userInfo = userInfo;
    }
}
