package com.calnotec.basics.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar helpers: sizes, a translucent status bar, its colour and its icon theme.
 */
public class StatusBarUtil {

    /**
     * The status bar height in pixels. A null context reads the system resources.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Lets the content draw under a transparent status bar. Views that must stay below it add the status bar
     * height themselves.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would draw a scrim instead of the transparent colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        // Keeps the existing flags. Layout-fullscreen puts the content at the top of the screen,
        // and stable keeps insets from jumping when bars hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Sets the status bar colour, an ARGB int such as 0x55000000.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with this flag set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark status bar icons for light bars (dark = true) or light icons. Returns false where the system cannot
     * switch them (before Android 6.0).
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes. The other flags stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }

    /**
     * Whether the root view of the activity's content leaves room for the system bars.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Does nothing before setContentView, when the content frame has no child.
        if (content != null && content.getChildCount() > 0) {
            View rootView = content.getChildAt(0);
            rootView.setFitsSystemWindows(fitSystemWindows);
            // Insets are dispatched again so the new setting applies to the current layout.
            rootView.requestApplyInsets();
        }
    }

    /**
     * Whether the screen has an on-screen navigation bar, seen as a difference between the real display size
     * and the size the app may use.
     */
    public static boolean hasVirtualNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // The real height counts the whole display, while getMetrics leaves out areas such as the
        // navigation bar. A real height of 2340 against a usable 2210 means a bar.
        return realMetrics.heightPixels - metrics.heightPixels > 0 || realMetrics.widthPixels - metrics.widthPixels > 0;
    }

    /**
     * The navigation bar height in pixels.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        // A null context reads the platform resources, which still hold the android dimens.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform has no dimen of that name.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
