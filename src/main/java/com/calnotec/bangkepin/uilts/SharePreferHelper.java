/*
 * Wraps the application's private "shop" SharedPreferences in static getters and setters, fetching
 * the preferences from BaseApplication.mContext on every call, so that context must be set before
 * any of them run. Every write uses apply(), which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a write sees the new value. The user is stored
 * as Gson JSON text, and getLong and saveLong let callers keep longs under keys of their own.
 */
package com.calnotec.bangkepin.uilts;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnotec.bangkepin.base.BaseApplication;
import com.calnotec.bangkepin.entity.UserEntity;
import com.google.gson.Gson;

/**
 * Small values kept between launches: the login token and user, download offsets and sizes, the
 * last order and the points ratio. Getters answer "" (the ratio "1") when nothing is stored.
 */
public class SharePreferHelper {

    private static final String NAME = "shop";
    private static final String TOKEN = "token";
    private static final String PHONE = "phone";
    private static final String USER = "user";
    private static final String UPGRADES_FILE_SIZE = "upgrades_file_size";
    private static final String ORDER_ID = "order_id";
    private static final String RATIO = "ratio";
    private static final String POINT = "point";

    private static SharedPreferences preferences() {
        return BaseApplication.mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return preferences().getString(TOKEN, "");
    }

    public static void setToken(String token) {
        preferences().edit().putString(TOKEN, token).apply();
    }

    public static String getPhone() {
        return preferences().getString(PHONE, "");
    }

    public static void setPhone(String phone) {
        preferences().edit().putString(PHONE, phone).apply();
    }

    /**
     * The user saved by setUserEntity, or null.
     */
    public static UserEntity getUserEntity() {
        String json = preferences().getString(USER, null);
        // Malformed stored JSON makes Gson throw JsonSyntaxException here rather than return null.
        return json == null ? null : new Gson().fromJson(json, UserEntity.class);
    }

    public static void setUserEntity(UserEntity userEntity) {
        // Putting null for a key removes it in SharedPreferences, so setUserEntity(null) makes
        // getUserEntity answer null again.
        preferences().edit().putString(USER, userEntity == null ? null : new Gson().toJson(userEntity)).apply();
    }

    /**
     * Logout: forgets the token, phone, user, last order and points.
     */
    public static void deleteUser() {
        // The ratio, the upgrade file size and any keys written through saveLong survive logout.
        preferences().edit()
                .remove(TOKEN)
                .remove(PHONE)
                .remove(USER)
                .remove(ORDER_ID)
                .remove(POINT)
                .apply();
    }

    /**
     * def is returned when the key is absent; a key that holds a value of another type makes
     * getLong throw ClassCastException.
     */
    public static long getLong(String key, long def) {
        return preferences().getLong(key, def);
    }

    public static void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static long getUpgradesFileSize() {
        // 0 when no size has been stored.
        return preferences().getLong(UPGRADES_FILE_SIZE, 0L);
    }

    public static void putUpgradesFileSize(long size) {
        preferences().edit().putLong(UPGRADES_FILE_SIZE, size).apply();
    }

    public static String getOrderId() {
        return preferences().getString(ORDER_ID, "");
    }

    public static void setOrderId(String orderId) {
        // A null id removes the key, so getOrderId then answers "" just as it does for an empty
        // id.
        preferences().edit().putString(ORDER_ID, orderId).apply();
    }

    /**
     * The points conversion ratio; "1" until the server has sent one.
     */
    public static String getRatio() {
        return preferences().getString(RATIO, "1");
    }

    public static void setRatio(String ratio) {
        preferences().edit().putString(RATIO, ratio).apply();
    }

    /**
     * The user's points; null forgets them.
     */
    public static void setPoint(Integer point) {
        // putInt takes a primitive, and unboxing null would throw, so null is handled by removing
        // the key.
        if (point == null) {
            preferences().edit().remove(POINT).apply();
        } else {
            preferences().edit().putInt(POINT, point).apply();
        }
    }
}
