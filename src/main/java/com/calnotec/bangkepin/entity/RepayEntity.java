package com.calnotec.bangkepin.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat or Alipay payment to start. orderId is set by the app before paying. The WeChat pay
 * request fields (appid ... sign) and Alipay's signed order string (orderInfo) are read by PayUtils.
 */
public class RepayEntity {
    /**
     * The only field with a setter; the payment fields below are read-only once received.
     */
    private String orderId;
    /**
     * Getters only: these fields are filled by Gson through reflection, not through setters.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /** JSON key "package", a Java keyword. */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    /**
     * The sign covers the other WeChat fields as given, so none may be changed before paying.
     */
    private String sign;
    private String orderInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
