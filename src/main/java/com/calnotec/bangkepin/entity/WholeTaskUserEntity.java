/*
 * Mutable holder of two strings, a nickname and an avatar URL; both stay null until their setters
 * run.
 */
package com.calnotec.bangkepin.entity;

/**
 * The user holding a city task.
 */
public class WholeTaskUserEntity
{
    private String nickName;
    private String avatarUrl;

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }
}
