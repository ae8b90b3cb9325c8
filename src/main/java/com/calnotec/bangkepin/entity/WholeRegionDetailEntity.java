/*
 * Holds a region partner's figures in four nested groups (task progress, shop sales with ranks,
 * user counts, and new users per kind), plus two totals and the list of users. A screen can show
 * the values as given but must parse them for any arithmetic. Each group is null until set and
 * must be checked before its getters are called.
 */
package com.calnotec.bangkepin.entity;

import java.util.List;

/**
 * Region partner figures: tasks, shop sales, user counts and growth, and the users of the region.
 * All figures are Strings.
 */
public class WholeRegionDetailEntity
{
    private TaskInfo taskInfo;
    private ShopInfo shopInfo;
    private UserData userData;
    /**
     * The field shares its name with its nested type. Inside this class, the simple name
     * UserIncrease means the class in a type position and the field in an expression.
     */
    private UserIncrease UserIncrease;
    /**
     * industrySum and shopSum are totals held as text, such as "120". Integer.parseInt turns them
     * into numbers and throws NumberFormatException on null or non-numeric text.
     */
    private String industrySum;
    private String shopSum;
    /**
     * This returns the same list object that was set, not a copy.
     */
    private List<WholeUserEntity> userList;

    /**
     * getTaskInfo and the other group getters return the nested object as set, so a caller must
     * check for null before reading a value such as getShopInfo().getTodayRank().
     */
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

    /**
     * The return type is qualified with the outer class name; in this type position the plain name
     * would resolve to the nested type as well.
     */
    public WholeRegionDetailEntity.UserIncrease getUserIncrease()
    {
        return UserIncrease;
    }

    public void setUserIncrease(WholeRegionDetailEntity.UserIncrease userIncrease)
    {
        // The field is capitalised like its JSON key and its type, as in WholeShopEntity.
        UserIncrease = userIncrease;
    }

    public String getIndustrySum()
    {
        return industrySum;
    }

    public void setIndustrySum(String industrySum)
    {
        this.industrySum = industrySum;
    }

    public String getShopSum()
    {
        return shopSum;
    }

    public void setShopSum(String shopSum)
    {
        this.shopSum = shopSum;
    }

    public List<WholeUserEntity> getUserList()
    {
        return userList;
    }

    public void setUserList(List<WholeUserEntity> userList)
    {
        this.userList = userList;
    }

    /**
     * Task progress of the cities.
     */
    public static class TaskInfo
    {
        /**
         * cityScale is kept as given, and this class does not derive it from cityOkSum and
         * citySum.
         */
        private String cityOkSum;
        private String citySum;
        private String cityScale;
        /**
         * These are three further counts as text, so parse each before adding, since "3" + "4" in
         * Java joins to "34".
         */
        private String okSum;
        private String openSum;
        private String noSum;

        public String getCityOkSum()
        {
            return cityOkSum;
        }

        public void setCityOkSum(String cityOkSum)
        {
            this.cityOkSum = cityOkSum;
        }

        public String getCitySum()
        {
            return citySum;
        }

        public void setCitySum(String citySum)
        {
            this.citySum = citySum;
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
     * Sales of today, this month and in all, with their ranks.
     */
    public static class ShopInfo
    {
        /**
         * Today, month and all-time prices are Strings, so parse them before summing; for example,
         * new BigDecimal("10.50").add(new BigDecimal("2.25")) gives 12.75.
         */
        private String todayPrice;
        private String monthPrice;
        private String allPrice;
        /**
         * The ranks are text too, and comparing them as Strings puts "10" before "9", so parse
         * them to order by rank.
         */
        private String todayRank;
        private String monthRank;
        /**
         * allRank pairs with allPrice in the same way as the today and month fields. Each rank is
         * kept as its own field and is not derived from the prices here.
         */
        private String allRank;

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
     * Counts of public, VIP and tools users.
     */
    public static class UserData
    {
        /**
         * These are three counts held as Strings, so a total needs each one parsed; for example,
         * Integer.parseInt on "5", "7" and "2" gives 5 + 7 + 2 = 14.
         */
        private String pubCount;
        private String vipCount;
        /**
         * toolsCount matches the tools fields of UserIncrease by name, but nothing here links the
         * two.
         */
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
     * New users of today, yesterday and this month, per user kind.
     */
    public static class UserIncrease
    {
        /**
         * These are nine counts, three kinds times today, yesterday and month, all Strings and
         * null until set.
         */
        private String pubTodayUser;
        private String pubYesterdayUser;
        private String pubMonthUser;
        /**
         * The vip fields follow the same today, yesterday and month order as the pub fields above.
         */
        private String vipTodayUser;
        private String vipYesterdayUser;
        private String vipMonthUser;
        /**
         * The tools fields complete the same pattern, so a table of kind by period reads
         * getPubTodayUser through getToolsMonthUser in order.
         */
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
}
