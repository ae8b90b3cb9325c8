/*
 * Holds one row of detail figures as plain strings, with getter and setter pairs that store and
 * return each value unchanged, doing no parsing, checking or computing. Every field starts null
 * and stays null until its setter runs, so callers must handle null for any field that was never
 * set. Some names look like duplicates, such as todayPrice beside price_today and allPrice beside
 * price_all, but each is its own field with its own accessor pair, so writing one never changes
 * the other.
 */
package com.calnotec.bangkepin.entity;

public class WholeDetailEntity
{
    /**
     * uid and id are two separate fields; nothing here links them, so setting one leaves the other
     * as it was.
     */
    private String uid;
    /**
     * Read only through getTodayPrice and stored apart from price_today, so code that fills one
     * and reads the other gets null.
     */
    private String todayPrice;
    private String yesterdayPrice;
    private String id;
    private String name;
    /**
     * Kept as text like every count here; if it holds digits, compare it only after parsing, since
     * as strings "9" sorts after "10".
     */
    private String userCount;
    /**
     * A plain value only; no lookup of any parent row happens in this class.
     */
    private String parent_id;
    private String region_type;
    private String todayCount;
    private String yesterdayCount;

    public String getTodayPrice()
    {
        return todayPrice;
    }

    public void setTodayPrice(String todayPrice)
    {
        this.todayPrice = todayPrice;
    }

    public String getYesterdayPrice()
    {
        return yesterdayPrice;
    }

    public void setYesterdayPrice(String yesterdayPrice)
    {
        this.yesterdayPrice = yesterdayPrice;
    }

    /**
     * From here the fields form three groups (price, vip, tools), each with today, yesterday and
     * all values plus a matching rank for each; no field is computed from another, so price_all is
     * whatever was last set, not a sum of the others.
     */
    private String area_id;
    private String area_type;
    private String price_today;
    private String price_yesterday;
    private String price_all;
    /**
     * Rank fields are stored apart from their values; nothing here recomputes a rank when the
     * matching value changes.
     */
    private String price_today_rank;
    private String price_yesterday_rank;
    private String price_all_rank;

    private String vip_today;
    private String vip_yesterday;
    private String vip_all;
    private String vip_today_rank;
    private String vip_yesterday_rank;
    private String vip_all_rank;

    private String tools_today;
    private String tools_yesterday;
    private String tools_all;
    private String tools_today_rank;
    private String tools_yesterday_rank;
    private String tools_all_rank;

    /**
     * Stored as given text; no date parsing or format check happens here.
     */
    private String reload_time;
    /**
     * Separate from price_all: getAllPrice and getPrice_all read different fields and can hold
     * different values.
     */
    private String allPrice;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getArea_id()
    {
        return area_id;
    }

    public void setArea_id(String area_id)
    {
        this.area_id = area_id;
    }

    public String getArea_type()
    {
        return area_type;
    }

    public void setArea_type(String area_type)
    {
        this.area_type = area_type;
    }

    /**
     * Reads price_today, not todayPrice; the two are filled and read independently.
     */
    public String getPrice_today()
    {
        return price_today;
    }

    public void setPrice_today(String price_today)
    {
        this.price_today = price_today;
    }

    public String getPrice_yesterday()
    {
        return price_yesterday;
    }

    public void setPrice_yesterday(String price_yesterday)
    {
        this.price_yesterday = price_yesterday;
    }

    public String getPrice_all()
    {
        return price_all;
    }

    public void setPrice_all(String price_all)
    {
        this.price_all = price_all;
    }

    public String getPrice_today_rank()
    {
        return price_today_rank;
    }

    public void setPrice_today_rank(String price_today_rank)
    {
        this.price_today_rank = price_today_rank;
    }

    public String getPrice_yesterday_rank()
    {
        return price_yesterday_rank;
    }

    public void setPrice_yesterday_rank(String price_yesterday_rank)
    {
        this.price_yesterday_rank = price_yesterday_rank;
    }

    public String getPrice_all_rank()
    {
        return price_all_rank;
    }

    public void setPrice_all_rank(String price_all_rank)
    {
        this.price_all_rank = price_all_rank;
    }

    public String getVip_today()
    {
        return vip_today;
    }

    public void setVip_today(String vip_today)
    {
        this.vip_today = vip_today;
    }

    public String getVip_yesterday()
    {
        return vip_yesterday;
    }

    public void setVip_yesterday(String vip_yesterday)
    {
        this.vip_yesterday = vip_yesterday;
    }

    public String getVip_all()
    {
        return vip_all;
    }

    public void setVip_all(String vip_all)
    {
        this.vip_all = vip_all;
    }

    public String getVip_today_rank()
    {
        return vip_today_rank;
    }

    public void setVip_today_rank(String vip_today_rank)
    {
        this.vip_today_rank = vip_today_rank;
    }

    public String getVip_yesterday_rank()
    {
        return vip_yesterday_rank;
    }

    public void setVip_yesterday_rank(String vip_yesterday_rank)
    {
        this.vip_yesterday_rank = vip_yesterday_rank;
    }

    public String getVip_all_rank()
    {
        return vip_all_rank;
    }

    public void setVip_all_rank(String vip_all_rank)
    {
        this.vip_all_rank = vip_all_rank;
    }

    public String getTools_today()
    {
        return tools_today;
    }

    public void setTools_today(String tools_today)
    {
        this.tools_today = tools_today;
    }

    public String getTools_yesterday()
    {
        return tools_yesterday;
    }

    public void setTools_yesterday(String tools_yesterday)
    {
        this.tools_yesterday = tools_yesterday;
    }

    public String getTools_all()
    {
        return tools_all;
    }

    public void setTools_all(String tools_all)
    {
        this.tools_all = tools_all;
    }

    public String getTools_today_rank()
    {
        return tools_today_rank;
    }

    public void setTools_today_rank(String tools_today_rank)
    {
        this.tools_today_rank = tools_today_rank;
    }

    public String getTools_yesterday_rank()
    {
        return tools_yesterday_rank;
    }

    public void setTools_yesterday_rank(String tools_yesterday_rank)
    {
        this.tools_yesterday_rank = tools_yesterday_rank;
    }

    public String getTools_all_rank()
    {
        return tools_all_rank;
    }

    public void setTools_all_rank(String tools_all_rank)
    {
        this.tools_all_rank = tools_all_rank;
    }

    public String getReload_time()
    {
        return reload_time;
    }

    public void setReload_time(String reload_time)
    {
        this.reload_time = reload_time;
    }

    public String getAllPrice()
    {
        return allPrice;
    }

    public void setAllPrice(String allPrice)
    {
        this.allPrice = allPrice;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getUserCount()
    {
        return userCount;
    }

    public void setUserCount(String userCount)
    {
        this.userCount = userCount;
    }

    public String getParent_id()
    {
        return parent_id;
    }

    public void setParent_id(String parent_id)
    {
        this.parent_id = parent_id;
    }

    public String getRegion_type()
    {
        return region_type;
    }

    public void setRegion_type(String region_type)
    {
        this.region_type = region_type;
    }

    /**
     * todayCount and yesterdayCount are separate from the price, vip and tools fields; no count
     * here is derived from another.
     */
    public String getTodayCount()
    {
        return todayCount;
    }

    public void setTodayCount(String todayCount)
    {
        this.todayCount = todayCount;
    }

    public String getYesterdayCount()
    {
        return yesterdayCount;
    }

    public void setYesterdayCount(String yesterdayCount)
    {
        this.yesterdayCount = yesterdayCount;
    }
}
