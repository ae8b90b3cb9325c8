/*
 * Carries an integer action code, picked from the constants below, plus an optional mag string.
 * The action is set at construction and can be replaced later through setAction.
 */
package com.calnotec.bangkepin.entity;

public class EventEntity {
    //支付类型标识
    public static final int ACTION_PAY_FAIL = 1000;
    public static final int ACTION_PAY_WeChat = 1001;
    public static final int ACTION_PAY_ALIPAY = 1002;
    public static final int ACTION_PAY_BURSE = 1003;

    /**
     * Listeners can only tell events apart by these ints, so a new code must differ from every
     * existing one.
     */
    public static final int ACTION_HISTORY_OPTION = 2000;

    public static final int ACTION_RECHARGE = 3001;
    public static final int ACTION_RECHARGE_INTEGRAL = 3002;
    private int action;
    private String mag;
    public EventEntity(int action) {
        this.action=action;
    }

    public String getMag() {
        return mag;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
