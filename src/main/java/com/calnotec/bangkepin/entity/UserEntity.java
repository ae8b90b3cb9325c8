/*
 * Carries one user's profile, account and location values as plain fields with a getter and setter
 * each and no checks, plus nested default-address, bank-card, VipData and FuwuData objects. It
 * implements Serializable, so the whole object, nested parts included, can go through Java
 * serialization; every nested object that is set must then be Serializable too, or writing fails
 * with NotSerializableException. The types are mixed: most ids, flags, times and even points are
 * Strings, while the money fields are Double and member_level and sonVipSum are Integer, all
 * nullable wrappers.
 */
package com.calnotec.bangkepin.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized before such a change will not read back.
 */
public class UserEntity implements Serializable {

    /**
     * user_id, parent_id, vip_id, shop_id and the other ids are Strings, and nothing here links
     * parent_id to another UserEntity.
     */
    private String user_id;
    private String nickName;
    private String user_super;
    /**
     * Stored as a String, so leading zeros or a plus sign are kept as given.
     */
    private String mobile;
    private String parent_id;
    private String vip_id;
    private String shop_id;
    private String industry_id;
    private String region_id;
    private String region_type;
    private String region_set_time;
    /**
     * An Integer wrapper that is null when unset, so unboxing it to int throws
     * NullPointerException.
     */
    private Integer member_level;
    /**
     * level_error_time, level_create_time and the other time fields are kept as raw text, with no
     * date parsing or format check.
     */
    private String level_error_time;
    private String level_create_time;
    /**
     * is_tools, has_pay_password and is_vip are String flags, and their accepted values are not
     * checked here.
     */
    private String is_tools;
    private String avatarUrl;
    private String gender;
    private String country;
    private String province;
    private String city;
    // 地址ID
    private String address_id;
    /**
     * area_region and the other area_ name fields are stored separately from address_default, so
     * setting one does not update the other.
     */
    private String area_region;
    // 省名称
    private String area_province;
    // 市名称
    private String area_city;
    // 县名称
    private String area_county;
    // 余额
    private Double balance;
    // 是否设置支付密码
    private String has_pay_password;
    // 积分
    private String points;
    /**
     * pay_money is set on its own, with no check against balance or expend_money.
     */
    private Double pay_money;
    // 支出金额
    private Double expend_money;
    // 等级ID
    private String grade_id;
    private String is_vip;
    /**
     * bindarea is stored as given, and the region_ fields beside it are not derived from it.
     */
    private String bindarea;
    //默认地址
    private AddressEntity address_default;
    //银行卡信息
    private CardEntity card;
    //可拓展的子级vip数量
    private Integer sonVipSum;
    //本地新发单也该签收该金额
    private Double newOrderPrice;
//    公用服务中心
    private VipData vipData;
//    服务商数据
    private FuwuData  fuwuData;
//    注册时间
    private String create_time;

    /**
     * new_vip_open with new_vip_time, and agent_open with agent_time, are set independently;
     * nothing here keeps a flag and its time consistent.
     */
    private String new_vip_open;
    private String new_vip_time;
    //新授权书
    private String agent_open;
    //新授权书到期时间
    private String agent_time;

    /**
     * userCount is a String here, as it is in PointsEntity and TeamBean.
     */
    private String userCount;
    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUser_super() {
        return user_super;
    }

    public void setUser_super(String user_super) {
        this.user_super = user_super;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getRegion_set_time() {
        return region_set_time;
    }

    public void setRegion_set_time(String region_set_time) {
        this.region_set_time = region_set_time;
    }

    public Integer getMember_level() {
        return member_level;
    }

    public void setMember_level(Integer member_level) {
        this.member_level = member_level;
    }

    public String getLevel_error_time() {
        return level_error_time;
    }

    public void setLevel_error_time(String level_error_time) {
        this.level_error_time = level_error_time;
    }

    public String getLevel_create_time() {
        return level_create_time;
    }

    public void setLevel_create_time(String level_create_time) {
        this.level_create_time = level_create_time;
    }

    public String getIs_tools() {
        return is_tools;
    }

    public void setIs_tools(String is_tools) {
        this.is_tools = is_tools;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getArea_region() {
        return area_region;
    }

    public void setArea_region(String area_region) {
        this.area_region = area_region;
    }

    public String getArea_province() {
        return area_province;
    }

    public void setArea_province(String area_province) {
        this.area_province = area_province;
    }

    public String getArea_city() {
        return area_city;
    }

    public void setArea_city(String area_city) {
        this.area_city = area_city;
    }

    public String getArea_county() {
        return area_county;
    }

    public void setArea_county(String area_county) {
        this.area_county = area_county;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getHas_pay_password() {
        return has_pay_password;
    }

    public void setHas_pay_password(String has_pay_password) {
        this.has_pay_password = has_pay_password;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public Double getPay_money() {
        return pay_money;
    }

    public void setPay_money(Double pay_money) {
        this.pay_money = pay_money;
    }

    public Double getExpend_money() {
        return expend_money;
    }

    public void setExpend_money(Double expend_money) {
        this.expend_money = expend_money;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getBindarea() {
        return bindarea;
    }

    public void setBindarea(String bindarea) {
        this.bindarea = bindarea;
    }

    public AddressEntity getAddress_default() {
        return address_default;
    }

    public void setAddress_default(AddressEntity address_default) {
        this.address_default = address_default;
    }

    public void setCard(CardEntity card) {
        this.card = card;
    }

    public CardEntity getCard() {
        return card;
    }

    public Integer getSonVipSum() {
        return sonVipSum;
    }

    public void setSonVipSum(Integer sonVipSum) {
        this.sonVipSum = sonVipSum;
    }

    public String getNew_vip_open() {
        return new_vip_open;
    }

    public void setNew_vip_open(String new_vip_open) {
        this.new_vip_open = new_vip_open;
    }

    public String getNew_vip_time() {
        return new_vip_time;
    }

    public void setNew_vip_time(String new_vip_time) {
        this.new_vip_time = new_vip_time;
    }

    public String getAgent_open() {
        return agent_open;
    }

    public void setAgent_open(String agent_open) {
        this.agent_open = agent_open;
    }

    public String getAgent_time() {
        return agent_time;
    }

    public void setAgent_time(String agent_time) {
        this.agent_time = agent_time;
    }

    public Double getNewOrderPrice() {
        return newOrderPrice;
    }

    public void setNewOrderPrice(Double newOrderPrice) {
        this.newOrderPrice = newOrderPrice;
    }

    public VipData getVipData() {
        return vipData;
    }

    public void setVipData(VipData vipData) {
        this.vipData = vipData;
    }

    public FuwuData getFuwuData() {
        return fuwuData;
    }

    public void setFuwuData(FuwuData fuwuData) {
        this.fuwuData = fuwuData;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


/**
 * Static nested, so it carries no reference to an enclosing UserEntity. Serializable like
 * UserEntity, so a UserEntity with fuwuData set can be serialized.
 */
public static class FuwuData implements Serializable {

    /**
     * price is a Double, while discount and scale are Strings, so only price can be used in
     * arithmetic without parsing.
     */
    private Double price;

    private String discount;

    private String scale;

    /**
     * usersum is an Integer here but a String in VipData, so code that reads both must convert one
     * of them.
     */
    private Integer usersum;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public Integer getUsersum() {
        return usersum;
    }

    public void setUsersum(Integer usersum) {
        this.usersum = usersum;
    }
}

/**
 * Serializable like UserEntity, so a UserEntity with vipData set can be serialized.
 */
public static class VipData implements Serializable {

    /**
     * money is a Double wrapper and may be null; the remaining VipData fields are Strings.
     */
    private Double money;

    private String discount;

    private String usersum;

    /**
     * one and tow are raw Strings, with no format enforced here.
     */
    private String one;

    private String tow;
    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getUsersum() {
        return usersum;
    }

    public void setUsersum(String usersum) {
        this.usersum = usersum;
    }

    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public String getTow() {
        return tow;
    }

    public void setTow(String tow) {
        this.tow = tow;
    }
}

}
