/*
 * Describes one user as flat string fields plus a nested MoneyInfo for that user's money amounts.
 * Accessors store and return values unchanged with no checks, so every field, moneyInfo included,
 * is null until set, and reading through getMoneyInfo() without a null check throws
 * NullPointerException.
 */
package com.calnotec.bangkepin.entity;

public class WholeUserEntity
{
    private String mobile;
    private String nickName;
    /**
     * Kept as text; compare levels only after parsing, since as strings "10" sorts before "9".
     */
    private String member_level;
    /**
     * A string, not a boolean; callers must compare its text themselves.
     */
    private String is_tools;
    /**
     * No date parsing or format check happens here.
     */
    private String create_time;
    private String avatarUrl;
    private String region_set_time;
    private String user_id;
    /**
     * region_name and position_name are stored apart from position_id; nothing here ties a name to
     * its id.
     */
    private String region_name;
    private String position_name;
    private String parent_id;
    /**
     * parentName and parentMobile are stored beside parent_id, not looked up from it, so changing
     * parent_id alone leaves them describing the old value.
     */
    private String parentName;
    private String parentMobile;
    private String position_id;
    private MoneyInfo moneyInfo;

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getNickName()
    {
        return nickName;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public String getMember_level()
    {
        return member_level;
    }

    public void setMember_level(String member_level)
    {
        this.member_level = member_level;
    }

    public String getIs_tools()
    {
        return is_tools;
    }

    public void setIs_tools(String is_tools)
    {
        this.is_tools = is_tools;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public String getRegion_name()
    {
        return region_name;
    }

    public void setRegion_name(String region_name)
    {
        this.region_name = region_name;
    }

    public String getPosition_name()
    {
        return position_name;
    }

    public void setPosition_name(String position_name)
    {
        this.position_name = position_name;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public String getRegion_set_time()
    {
        return region_set_time;
    }

    public void setRegion_set_time(String region_set_time)
    {
        this.region_set_time = region_set_time;
    }

    public String getParent_id()
    {
        return parent_id;
    }

    public String getPosition_id()
    {
        return position_id;
    }

    public void setPosition_id(String position_id)
    {
        this.position_id = position_id;
    }

    public void setParent_id(String parent_id)
    {
        this.parent_id = parent_id;
    }

    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    public String getParentMobile()
    {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile)
    {
        this.parentMobile = parentMobile;
    }

    public MoneyInfo getMoneyInfo()
    {
        return moneyInfo;
    }

    public void setMoneyInfo(MoneyInfo moneyInfo)
    {
        this.moneyInfo = moneyInfo;
    }

    /**
     * Same four fields as WholeShopEntity.MoneyInfo but a different class; moving values between
     * them means copying each field, and no amount here is computed from the others.
     */
    public static class MoneyInfo
    {
        private String allMoney;
        /**
         * Capitalised field; its setter assigns without this because the parameter differs only in
         * case.
         */
        private String Extract_money;
        private String canMoney;
        private String frozenMoney;

        public String getFrozenMoney()
        {
            return frozenMoney;
        }

        public void setFrozenMoney(String frozenMoney)
        {
            this.frozenMoney = frozenMoney;
        }

        public String getCanMoney()
        {
            return canMoney;
        }

        public void setCanMoney(String canMoney)
        {
            this.canMoney = canMoney;
        }

        public String getAllMoney()
        {
            return allMoney;
        }

        public void setAllMoney(String allMoney)
        {
            this.allMoney = allMoney;
        }

        public String getExtract_money()
        {
            return Extract_money;
        }

        public void setExtract_money(String extract_money)
        {
            Extract_money = extract_money;
        }
    }
}
