/*
 * Holds one shop of a city: the user id, nickname, avatar URL and amount, all as Strings.
 */
package com.calnotec.bangkepin.entity;

/**
 * One shop of a city with its amount.
 */
public class WholeCityShopEntity
{
    private String user_id;
    /**
     * The field is spelled nickName here, while TeamEntity spells it nickname.
     */
    private String nickName;
    private String avatarUrl;
    /**
     * amount is text, so parse it before sorting or adding, since as Strings "9" sorts after "10".
     */
    private String amount;

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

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

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }
}
