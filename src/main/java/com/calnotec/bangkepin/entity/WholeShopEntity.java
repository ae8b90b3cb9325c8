/*
 * Gathers seven independent blocks for one shop view: user profile, task counts, shop prices and
 * ranks, user counts, money amounts, user growth figures and a vip block. The outer getters return
 * the nested objects themselves, so changes made through a returned object show up in this holder,
 * and each block is null until its setter runs. The nested classes only store and return what they
 * are given, with no checks and no value computed from another. Apart from two Integer fields in
 * ShopVipInfo, every value is a String, so any sum, comparison or ratio needs parsing by the
 * caller first.
 */
package com.calnotec.bangkepin.entity;

public class WholeShopEntity
{
    /**
     * Each block is independent; setting one never fills or clears another.
     */
    private UserInfo userInfo;
    private TaskInfo taskInfo;
    private ShopInfo shopInfo;
    private UserData userData;
    private MoneyInfo moneyInfo;
    /**
     * The field shares its name with the nested UserIncrease class; the accessors write the type
     * as WholeShopEntity.UserIncrease, and the setter assigns without this because its parameter
     * differs only in case.
     */
    private UserIncrease UserIncrease;
    private ShopVipInfo shopVipInfo;

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public TaskInfo getTaskInfo()
    {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo)
    {
        this.taskInfo = taskInfo;
    }

    public ShopInfo getShopInfo()
    {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo)
    {
        this.shopInfo = shopInfo;
    }

    public UserData getUserData()
    {
        return userData;
    }

    public void setUserData(UserData userData)
    {
        this.userData = userData;
    }

    public MoneyInfo getMoneyInfo()
    {
        return moneyInfo;
    }

    public void setMoneyInfo(MoneyInfo moneyInfo)
    {
        this.moneyInfo = moneyInfo;
    }

    public WholeShopEntity.UserIncrease getUserIncrease()
    {
        return UserIncrease;
    }

    public void setUserIncrease(WholeShopEntity.UserIncrease userIncrease)
    {
        UserIncrease = userIncrease;
    }

    public ShopVipInfo getShopVipInfo()
    {
        return shopVipInfo;
    }

    public void setShopVipInfo(ShopVipInfo shopVipInfo)
    {
        this.shopVipInfo = shopVipInfo;
    }

    /**
     * Today, yesterday and month user figures for three kinds (pub, vip, tools); nothing checks
     * how the month figure relates to today or yesterday, so any such relation is up to whoever
     * sets them.
     */
    public static class UserIncrease
    {
        private String pubTodayUser;
        private String pubYesterdayUser;
        private String pubMonthUser;
        private String vipTodayUser;
        private String vipYesterdayUser;
        private String vipMonthUser;
        private String toolsTodayUser;
        private String toolsYesterdayUser;
        private String toolsMonthUser;

        public String getPubTodayUser()
        {
            return pubTodayUser;
        }

        public void setPubTodayUser(String pubTodayUser)
        {
            this.pubTodayUser = pubTodayUser;
        }

        public String getPubYesterdayUser()
        {
            return pubYesterdayUser;
        }

        public void setPubYesterdayUser(String pubYesterdayUser)
        {
            this.pubYesterdayUser = pubYesterdayUser;
        }

        public String getPubMonthUser()
        {
            return pubMonthUser;
        }

        public void setPubMonthUser(String pubMonthUser)
        {
            this.pubMonthUser = pubMonthUser;
        }

        public String getVipTodayUser()
        {
            return vipTodayUser;
        }

        public void setVipTodayUser(String vipTodayUser)
        {
            this.vipTodayUser = vipTodayUser;
        }

        public String getVipYesterdayUser()
        {
            return vipYesterdayUser;
        }

        public void setVipYesterdayUser(String vipYesterdayUser)
        {
            this.vipYesterdayUser = vipYesterdayUser;
        }

        public String getVipMonthUser()
        {
            return vipMonthUser;
        }

        public void setVipMonthUser(String vipMonthUser)
        {
            this.vipMonthUser = vipMonthUser;
        }

        public String getToolsTodayUser()
        {
            return toolsTodayUser;
        }

        public void setToolsTodayUser(String toolsTodayUser)
        {
            this.toolsTodayUser = toolsTodayUser;
        }

        public String getToolsYesterdayUser()
        {
            return toolsYesterdayUser;
        }

        public void setToolsYesterdayUser(String toolsYesterdayUser)
        {
            this.toolsYesterdayUser = toolsYesterdayUser;
        }

        public String getToolsMonthUser()
        {
            return toolsMonthUser;
        }

        public void setToolsMonthUser(String toolsMonthUser)
        {
            this.toolsMonthUser = toolsMonthUser;
        }
    }

    /**
     * Four money amounts as strings; canMoney and frozenMoney are not derived from allMoney or
     * Extract_money, so this class does not keep them consistent. It has the same fields as
     * WholeUserEntity.MoneyInfo yet is a separate type, so values move between the two only by
     * copying each field.
     */
    public static class MoneyInfo
    {
        private String allMoney;
        /**
         * Capitalised name; setExtract_money assigns it without this because its parameter differs
         * only in case.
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

    /**
     * Distinct from WholeEntity.UserData despite identical fields; the two types are not
     * interchangeable.
     */
    public static class UserData
    {
        private String pubCount;
        private String vipCount;
        private String toolsCount;

        public String getPubCount()
        {
            return pubCount;
        }

        public void setPubCount(String pubCount)
        {
            this.pubCount = pubCount;
        }

        public String getVipCount()
        {
            return vipCount;
        }

        public void setVipCount(String vipCount)
        {
            this.vipCount = vipCount;
        }

        public String getToolsCount()
        {
            return toolsCount;
        }

        public void setToolsCount(String toolsCount)
        {
            this.toolsCount = toolsCount;
        }
    }

    /**
     * Prices and ranks are stored side by side with no link: changing todayPrice does not update
     * todayRank.
     */
    public static class ShopInfo
    {
        private String allPrice;
        private String monthPrice;
        private String todayPrice;
        private String allRank;
        private String monthRank;
        private String todayRank;

        public String getTodayPrice()
        {
            return todayPrice;
        }

        public void setTodayPrice(String todayPrice)
        {
            this.todayPrice = todayPrice;
        }

        public String getMonthPrice()
        {
            return monthPrice;
        }

        public void setMonthPrice(String monthPrice)
        {
            this.monthPrice = monthPrice;
        }

        public String getAllPrice()
        {
            return allPrice;
        }

        public void setAllPrice(String allPrice)
        {
            this.allPrice = allPrice;
        }

        public String getTodayRank()
        {
            return todayRank;
        }

        public void setTodayRank(String todayRank)
        {
            this.todayRank = todayRank;
        }

        public String getMonthRank()
        {
            return monthRank;
        }

        public void setMonthRank(String monthRank)
        {
            this.monthRank = monthRank;
        }

        public String getAllRank()
        {
            return allRank;
        }

        public void setAllRank(String allRank)
        {
            this.allRank = allRank;
        }
    }

    /**
     * Counts kept as strings; okSum, openSum and noSum are not checked against each other or
     * against any total.
     */
    public static class TaskInfo
    {
        private String citySum;
        private String cityOkSum;
        /**
         * Stored as given, not computed from cityOkSum and citySum; a caller deriving its own
         * ratio must parse both strings and guard a citySum of "0" before dividing, since nothing
         * here does.
         */
        private String cityScale;
        private String okSum;
        private String openSum;
        private String noSum;

        public String getCitySum()
        {
            return citySum;
        }

        public void setCitySum(String citySum)
        {
            this.citySum = citySum;
        }

        public String getCityOkSum()
        {
            return cityOkSum;
        }

        public void setCityOkSum(String cityOkSum)
        {
            this.cityOkSum = cityOkSum;
        }

        public String getCityScale()
        {
            return cityScale;
        }

        public void setCityScale(String cityScale)
        {
            this.cityScale = cityScale;
        }

        public String getOkSum()
        {
            return okSum;
        }

        public void setOkSum(String okSum)
        {
            this.okSum = okSum;
        }

        public String getOpenSum()
        {
            return openSum;
        }

        public void setOpenSum(String openSum)
        {
            this.openSum = openSum;
        }

        public String getNoSum()
        {
            return noSum;
        }

        public void setNoSum(String noSum)
        {
            this.noSum = noSum;
        }
    }

    /**
     * Profile and area fields for one user, all strings stored as given; area_city and
     * area_city_name are separate fields, so the name is not derived from area_city here.
     */
    public static class UserInfo
    {
        private String avatarUrl;
        private String nickName;
        private String parent_id;
        /**
         * Held as plain text with no format check.
         */
        private String mobile;
        private String user_id;
        private String user_super;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String region_set_time;
        private String region_id;
        private String region_type;
        private String area_province;
        private String area_city;
        private String area_city_name;
        private String area_county;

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

        public String getMobile()
        {
            return mobile;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public String getUser_super()
        {
            return user_super;
        }

        public void setUser_super(String user_super)
        {
            this.user_super = user_super;
        }

        public String getParent_id()
        {
            return parent_id;
        }

        public void setParent_id(String parent_id)
        {
            this.parent_id = parent_id;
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

        public String getRegion_id()
        {
            return region_id;
        }

        public void setRegion_id(String region_id)
        {
            this.region_id = region_id;
        }

        public String getRegion_type()
        {
            return region_type;
        }

        public void setRegion_type(String region_type)
        {
            this.region_type = region_type;
        }

        public String getArea_province()
        {
            return area_province;
        }

        public void setArea_province(String area_province)
        {
            this.area_province = area_province;
        }

        public String getArea_city()
        {
            return area_city;
        }

        public void setArea_city(String area_city)
        {
            this.area_city = area_city;
        }

        public String getArea_county()
        {
            return area_county;
        }

        public void setArea_county(String area_county)
        {
            this.area_county = area_county;
        }

        public String getArea_city_name()
        {
            return area_city_name;
        }

        public void setArea_city_name(String area_city_name)
        {
            this.area_city_name = area_city_name;
        }
    }

    /**
     * Mixes string fields with two Integer amounts; money and thisMoney are null until set, so
     * unboxing one into an int, as in int m = getMoney(), throws NullPointerException when it is
     * unset.
     */
    public static class ShopVipInfo
    {
        /**
         * start_name and end_name are separate text values with no check on how they relate.
         */
        private String end_name;
        private String start_name;
        /**
         * Stored as text, not computed from money and thisMoney.
         */
        private String scale;
        private Integer money;
        private Integer thisMoney;

        public Integer getMoney()
        {
            return money;
        }

        public void setMoney(Integer money)
        {
            this.money = money;
        }

        public String getScale()
        {
            return scale;
        }

        public void setScale(String scale)
        {
            this.scale = scale;
        }

        public String getStart_name()
        {
            return start_name;
        }

        public void setStart_name(String start_name)
        {
            this.start_name = start_name;
        }

        public String getEnd_name()
        {
            return end_name;
        }

        public void setEnd_name(String end_name)
        {
            this.end_name = end_name;
        }

        public Integer getThisMoney()
        {
            return thisMoney;
        }

        public void setThisMoney(Integer thisMoney)
        {
            this.thisMoney = thisMoney;
        }
    }
}
