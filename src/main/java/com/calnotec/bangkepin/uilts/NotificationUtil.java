/*
 * Posts and updates one download progress notification through a single shared builder. The
 * constructor gets the notification service from the application context, registers a
 * low-importance channel on Android O and newer, and prepares the builder. Each updateProgress
 * call changes that builder and reposts it under the caller's id. Below 100 the bar moves; at 100
 * or more the builder switches to its finished look and stops being ongoing.
 */
package com.calnotec.bangkepin.uilts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calnotec.bangkepin.base.BaseApplication;

/**
 * The download progress notification. Safe to call from any thread.
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "download";

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;
    /** The percent last shown; the same percent is not posted again. */
    private int shown = -1;

    public NotificationUtil() {
        Context context = BaseApplication.mContext;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    /**
     * Shows the notification at 0%.
     */
    public void showNotification(int id) {
        updateProgress(id, 0);
    }

    /**
     * Moves the bar to percent (0..100); 100 marks the download finished.
     */
    public synchronized void updateProgress(int id, int percent) {
        // shown starts at -1, so a first call with -1 posts nothing; a repeated percent skips both
        // the builder change and the notify.
        if (percent == shown) {
            return;
        }
        shown = percent;
        // The finished state removes the bar with setProgress(0, 0, false) and drops ongoing so
        // the user can swipe it away; the builder keeps this state for later calls on the same
        // instance.
        if (percent >= 100) {
            builder.setContentTitle("下载完成")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
        } else {
            // A negative percent shows an empty bar.
            builder.setProgress(100, Math.max(percent, 0), false);
        }
        // The text is clamped to 0..100: -5 shows "0%", 120 shows "100%".
        builder.setContentText(Math.min(Math.max(percent, 0), 100) + "%");
        manager.notify(id, builder.build());
    }
}
