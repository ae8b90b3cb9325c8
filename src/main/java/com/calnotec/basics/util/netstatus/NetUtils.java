package com.calnotec.basics.util.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as the base screens report it to onNetworkConnected / onNetworkDisConnected.
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, OTHER
    }

    /**
     * The type of the active connection, or null when there is none.
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both read as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // An active network that is not yet connected also counts as none.
        if (info == null || !info.isConnected()) {
            return null;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                // Any other type, such as ethernet, becomes OTHER.
                return NetType.OTHER;
        }
    }
}
