package com.calnotec.bangkepin.entity;

/**
 * One logistics trace row: its time "yyyy-MM-dd HH:mm:ss", its status title and its text.
 */
public class ExpressEntity {
    private String time;
    private String status;
    private String context;

    public ExpressEntity() {
    }

    /**
     * A row with a status title only, such as the delivery address.
     */
    public ExpressEntity(String time, String status) {
        // context stays null in this row.
        this.time = time;
        this.status = status;
    }

    /**
     * The parameters come as time, context, status, unlike the field order and the two-argument
     * constructor. Swapping the last two puts the text into the title.
     */
    public ExpressEntity(String time, String context, String status) {
        this.time = time;
        this.context = context;
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
