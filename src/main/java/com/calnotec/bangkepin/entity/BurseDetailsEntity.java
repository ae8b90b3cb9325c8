/*
 * Holds one wallet record as plain fields with getters and setters; no value is checked or
 * converted here.
 */
package com.calnotec.bangkepin.entity;

/**
 * One wallet record. A positive money is income, any other value an expense.
 */
public class BurseDetailsEntity {
    /**
     * Boxed, so it stays null when unset; the sign test that tells income from expense must check
     * for null first, because unboxing null throws.
     */
    private Double money;
    private String sceneText;
    /**
     * Kept as text; nothing here parses the time.
     */
    private String create_time;
    private String shopName;
    // 无店铺名称时显示
    private String describe;

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getSceneText() {
        return sceneText;
    }

    public void setSceneText(String sceneText) {
        this.sceneText = sceneText;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
