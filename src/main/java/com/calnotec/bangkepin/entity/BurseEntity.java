/*
 * Holds a balance plus two nested amount pairs, each split into a canMoney and a frozenMoney
 * value. The outer class owns one instance of each nested type and only stores and returns them
 * through getters and setters, with no calculation or checks.
 */
package com.calnotec.bangkepin.entity;

public class BurseEntity {


public static class PositionMoneyEntity{

    private Double  canMoney;
    private Double  frozenMoney;

    public Double getFrozenMoney() {
        return frozenMoney;
    }

    public void setFrozenMoney(Double frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public Double getCanMoney() {
        return canMoney;
    }

    public void setCanMoney(Double canMoney) {
        this.canMoney = canMoney;
    }
}

/**
 * Same fields as PositionMoneyEntity but a distinct type, so an instance of one cannot be passed
 * to the other's setter.
 */
public static class ProfitMoneyEntity{

    private Double  canMoney;
    private Double  frozenMoney;

    public Double getFrozenMoney() {
        return frozenMoney;
    }

    public void setFrozenMoney(Double frozenMoney) {
        this.frozenMoney = frozenMoney;
    }

    public Double getCanMoney() {
        return canMoney;
    }

    public void setCanMoney(Double canMoney) {
        this.canMoney = canMoney;
    }
}

/**
 * All three fields are boxed and start null, so callers must check them before unboxing or reading
 * a nested amount.
 */
private Double balance;
private ProfitMoneyEntity Profit_money;
private PositionMoneyEntity Position_money;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public ProfitMoneyEntity getProfit_money() {
        return Profit_money;
    }

    public void setProfit_money(ProfitMoneyEntity profit_money) {
        Profit_money = profit_money;
    }

    public PositionMoneyEntity getPosition_money() {
        return Position_money;
    }

    public void setPosition_money(PositionMoneyEntity position_money) {
        Position_money = position_money;
    }
}
