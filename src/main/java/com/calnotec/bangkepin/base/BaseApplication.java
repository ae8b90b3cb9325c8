package com.calnotec.bangkepin.base;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.calnotec.basics.util.LoggerUtils;

import java.io.File;

/**
 * The application: the context and storage folder the app shares, and its local database.
 */
public class BaseApplication extends Application {

    /**
     * The application context.
     */
    public static Context mContext;
    /**
     * The app's storage folder (downloads, saved pictures): its external files folder, or its internal one when
     * external storage is not available.
     */
    public static String filePath;

    private static DaoSessionHelp mDaoSessionHelp;

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext is null until this runs. getAppName and getmDaoSessionHelp both depend on it.
        mContext = getApplicationContext();
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? getExternalFilesDir(null) : null;
        // The internal folder is used when external storage is not mounted, or when
        // getExternalFilesDir returns null.
        filePath = (dir != null ? dir : getFilesDir()).getPath();
        // LoggerUtils installs its Logger adapter when first created.
        LoggerUtils.getInstance();
    }

    /**
     * The app's name as the launcher shows it.
     */
    public static String getAppName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }

    /**
     * The local database, opened on first use.
     */
    public static synchronized DaoSessionHelp getmDaoSessionHelp() {
        // The method is synchronized, so two threads arriving together cannot create two helpers
        // over the same file.
        if (mDaoSessionHelp == null) {
            mDaoSessionHelp = new DaoSessionHelp(mContext);
        }
        return mDaoSessionHelp;
    }
}
