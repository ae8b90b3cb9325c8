/*
 * Describes one coupon as strings, plus four nested text/value pairs for coupon_type, start_time,
 * end_time and state. Four derived getters fill their string field from the matching pair's text
 * whenever that field is null or empty, then return the stored string. A value set through a Str
 * setter therefore wins over the pair. Once filled, later changes to the pair are not seen unless
 * the string is reset to null or empty.
 */
package com.calnotec.bangkepin.entity;

import android.text.TextUtils;

public class CouponEntity {

    /**
     * Every scalar field is a string, including prices, discount and flags, so callers parse them
     * and must allow for null or non-numeric text.
     */
    private String user_coupon_id;
    private String coupon_id;
    private String name;
    private String reduce_price;
    private String discount;
    private String min_price;
    private String expire_type;
    private String expire_day;
    private String apply_range;
    private String is_expire;
    private String is_use;
    private String user_id;
    private String wxapp_id;
    private String create_time;
    private String update_time;
    private String activityid;
    private String cost;
    /**
     * Display strings filled lazily from the matching Entity's text by their getters, unless
     * already set.
     */
    private String stateStr;
    private String couponTypeStr;
    private String startTimeStr;
    private String endTimeStr;

    /**
     * Only their text feeds the derived getters; value leaves this class only through
     * Entity.getValue.
     */
    private Entity coupon_type;
    private Entity start_time;
    private Entity end_time;
    private Entity state;

    public String getUser_coupon_id() {
        return user_coupon_id;
    }

    public void setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReduce_price() {
        return reduce_price;
    }

    public void setReduce_price(String reduce_price) {
        this.reduce_price = reduce_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getExpire_type() {
        return expire_type;
    }

    public void setExpire_type(String expire_type) {
        this.expire_type = expire_type;
    }

    public String getExpire_day() {
        return expire_day;
    }

    public void setExpire_day(String expire_day) {
        this.expire_day = expire_day;
    }

    public String getApply_range() {
        return apply_range;
    }

    public void setApply_range(String apply_range) {
        this.apply_range = apply_range;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(String is_expire) {
        this.is_expire = is_expire;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public Entity getState() {
        return state;
    }

    public void setState(Entity state) {
        this.state = state;
    }

    public Entity getCoupon_type() {
        return coupon_type;
    }

    public Entity getStart_time() {
        return start_time;
    }

    public void setStart_time(Entity start_time) {
        this.start_time = start_time;
    }

    public Entity getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Entity end_time) {
        this.end_time = end_time;
    }

    /**
     * Plain setter. It does not clear couponTypeStr, so once that string is filled a new
     * coupon_type does not change getCouponTypeStr.
     */
    public void setCoupon_type(Entity coupon_type) {
        this.coupon_type = coupon_type;
    }

    /**
     * Example: with stateStr null and a state whose text is set, the first call stores that text
     * and returns it, and later calls return the stored copy even if state changes. With state
     * null, the stored stateStr, null or empty, comes back.
     */
    public String getStateStr() {
        if ( TextUtils.isEmpty(stateStr) && state!=null)
            this.stateStr = state.text;
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    /**
     * Same lazy copy as getStateStr, taken from coupon_type.text.
     */
    public String getCouponTypeStr() {
        if ( TextUtils.isEmpty(couponTypeStr) && coupon_type!=null)
            this.couponTypeStr = coupon_type.text;
        return couponTypeStr;
    }

    public void setCouponTypeStr(String couponTypeStr) {
        this.couponTypeStr = couponTypeStr;
    }

    /**
     * Same lazy copy from start_time.text, returned as stored with no date parsing.
     */
    public String getStartTimeStr() {
        if ( TextUtils.isEmpty(startTimeStr) && start_time!=null)
            this.startTimeStr = start_time.text;
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        if ( TextUtils.isEmpty(endTimeStr) && end_time!=null)
            this.endTimeStr = end_time.text;
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    /**
     * Text/value pair. The enclosing class reads the private text field directly, which Java
     * allows between a nested class and its outer class.
     */
    public static class Entity{
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
