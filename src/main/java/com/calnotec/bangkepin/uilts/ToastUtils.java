/*
 * Keeps one lazily created instance that remembers the toast it showed last. Each show cancels
 * that toast before making a new one from the application context, so a new message does not wait
 * behind the old one.
 */
package com.calnotec.bangkepin.uilts;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.calnotec.bangkepin.base.BaseApplication;

/**
 * Centred toasts over the application context. A new toast replaces the one showing; an empty text shows nothing.
 */
public class ToastUtils {

    private static ToastUtils instance;
    private Toast mToast;

    private ToastUtils() {
    }

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void CenterShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void CenterLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            // Clearing the field makes a second cancelToast call do nothing.
            mToast = null;
        }
    }

    private void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        cancelToast();
        mToast = Toast.makeText(BaseApplication.mContext, msg, duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
