package com.calnotec.basics.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. The base activities add themselves in onCreate and remove themselves in
 * onDestroy.
 */
public class BaseAppManager {

    private static BaseAppManager instance;
    private final List<Activity> mActivities = new ArrayList<>();

    private BaseAppManager() {
    }

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every open screen except the newest one, which is left to finish itself (logout: the settings
     * screen starts login, clears the stack below it, then finishes).
     */
    public synchronized void clearToTop() {
        // Starts at size - 2 to skip the newest screen, and with one screen or none it finishes
        // nothing. finish only requests the close. Removal happens later in onDestroy, so the list
        // does not change during this loop.
        for (int i = mActivities.size() - 2; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
