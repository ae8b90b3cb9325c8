/*
 * Groups two blocks of summary figures, user counts in UserData and shop price and user figures in
 * ShopData, under one holder whose getters return the nested objects themselves. Either part is
 * null until its setter runs, so a call such as getShopData().getTodayPrice() throws
 * NullPointerException when no ShopData was set. All leaf values are strings stored as given, with
 * no parsing or checks.
 */
package com.calnotec.bangkepin.entity;

public class WholeEntity
{
    private UserData userData;
    private ShopData shopData;

    public UserData getUserData()
    {
        return userData;
    }

    public void setUserData(UserData userData)
    {
        this.userData = userData;
    }

    public ShopData getShopData()
    {
        return shopData;
    }

    public void setShopData(ShopData shopData)
    {
        this.shopData = shopData;
    }

    /**
     * Same three fields as WholeShopEntity.UserData but a distinct class, so an instance of one
     * cannot be used where the other is expected; values must be copied field by field.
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

    public static class ShopData
    {
        private String todayPrice;
        private String monthPrice;
        private String totalPrice;
        private String lastmonthPrice;
        private String yearmonthPrice;
        private String monthAverage;
        private String buyUserCount;
        /**
         * Capitalised field names; their setters assign without this because the parameters differ
         * only in case.
         */
        private String AllUserCount;
        /**
         * Stored as given, not computed from buyUserCount and AllUserCount, so it can disagree
         * with them when they are set separately.
         */
        private String UserBuyRate;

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

        public String getTotalPrice()
        {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice)
        {
            this.totalPrice = totalPrice;
        }

        public String getLastmonthPrice()
        {
            return lastmonthPrice;
        }

        public void setLastmonthPrice(String lastmonthPrice)
        {
            this.lastmonthPrice = lastmonthPrice;
        }

        public String getYearmonthPrice()
        {
            return yearmonthPrice;
        }

        public void setYearmonthPrice(String yearmonthPrice)
        {
            this.yearmonthPrice = yearmonthPrice;
        }

        public String getMonthAverage()
        {
            return monthAverage;
        }

        public void setMonthAverage(String monthAverage)
        {
            this.monthAverage = monthAverage;
        }

        public String getBuyUserCount()
        {
            return buyUserCount;
        }

        public void setBuyUserCount(String buyUserCount)
        {
            this.buyUserCount = buyUserCount;
        }

        public String getAllUserCount()
        {
            return AllUserCount;
        }

        public void setAllUserCount(String allUserCount)
        {
            AllUserCount = allUserCount;
        }

        public String getUserBuyRate()
        {
            return UserBuyRate;
        }

        public void setUserBuyRate(String userBuyRate)
        {
            UserBuyRate = userBuyRate;
        }
    }
}
