package com.calnotec.bangkepin.entity;

/**
 * Envelope of every server answer: code 1 means success, any other code a failure whose msg is
 * shown to the user; data holds the payload.
 */
public class BaseEntity<T> {
    /**
     * The code is an Integer and may be null. Only a value equal to 1 counts as success, so null
     * is a failure.
     */
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
