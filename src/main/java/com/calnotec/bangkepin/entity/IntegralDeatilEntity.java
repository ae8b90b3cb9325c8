/*
 * Holds string fields for one points record and works out haseValid lazily by comparing
 * points_err_time, parsed with a date pattern, against the current clock.
 */
package com.calnotec.bangkepin.entity;

import android.text.TextUtils;

import com.calnotec.bangkepin.uilts.SystemUtils;

import java.util.Date;

public class IntegralDeatilEntity {

    private String user_id;
    private String activityid;
    private String points_err_time;
    private String name;
    private String sumval;
    private String haseValid;

    public String getSumval() {
        return sumval;
    }

    public void setSumval(String sumval) {
        this.sumval = sumval;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getPoints_err_time() {
        return points_err_time;
    }

    public void setPoints_err_time(String points_err_time) {
        this.points_err_time = points_err_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // "1" while the points have not yet expired, otherwise "0"
    public String getHaseValid() {
        // Computed only while haseValid is null or empty. Once stored, or set through the setter,
        // the same value is returned even after the time passes. Example: an expiry time one hour
        // ahead gives "1" now and still "1" on calls made after it.
        if (TextUtils.isEmpty(haseValid)){
            Date date = SystemUtils.converToDate("yyyy-MM-dd HH:mm:ss",points_err_time);
            long times = date.getTime();
            // The comparison is inclusive, so a time exactly equal to now counts as not yet
            // expired.
            if (times >= System.currentTimeMillis())
                haseValid="1";
            else
                haseValid="0";
        }
        return haseValid;
    }

    public void setHaseValid(String haseValid) {
        this.haseValid = haseValid;
    }
}
