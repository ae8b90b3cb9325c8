package com.calnotec.basics.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnotec.basics.ui.BaseAppManager;
import com.calnotec.basics.util.StatusBarUtil;
import com.calnotec.basics.util.netstatus.NetUtils;

/**
 * Base of the app's screens. onCreate reads the intent extras (getBundleExtras, only when there are any), sets
 * the content view, pre-fills swiperefreshlayout from the view with id "swiperefreshlayout" (null if the layout
 * has none) and then calls initViewsAndEvents. Network changes arrive at onNetworkConnected /
 * onNetworkDisConnected.
 */
public abstract class BaseComFragmentActivity extends FragmentActivity {

    /**
     * Screen transitions a subclass can ask for through getOverridePendingTransitionMode.
     */
    public enum TransitionMode {
        LEFT, FADE
    }

    /**
     * This activity.
     */
    protected Context mContext;
    /**
     * Set to false in getContentViewLayoutID to draw the content under a transparent status bar.
     */
    protected boolean fitSystemWindows = true;
    /**
     * The screen's pull-to-refresh view; showError stops its spinner.
     */
    protected SwipeRefreshLayout swiperefreshlayout;

    private BroadcastReceiver mNetChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied to the opening of this screen, before super.onCreate.
        if (toggleOverridePendingTransition()) {
            overrideTransition();
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseAppManager.getInstance().addActivity(this);
        // getBundleExtras runs before setContentView, so it must not touch views. It is skipped
        // when the intent carries no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        // Read after getContentViewLayoutID has run, so a subclass can change fitSystemWindows
        // there. setRootViewFitsSystemWindows also needs the content view already set.
        if (!fitSystemWindows) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        }
        // Looked up by name rather than through an R class, so a layout without that id simply
        // leaves the field null.
        swiperefreshlayout = findViewById(getResources().getIdentifier("swiperefreshlayout", "id", getPackageName()));
        initViewsAndEvents();
        // Registered after initViewsAndEvents, so the views exist before the first
        // onNetworkConnected or onNetworkDisConnected call.
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetUtils.NetType type = NetUtils.getNetType(context);
                // A null type means no connected network.
                if (type != null) {
                    onNetworkConnected(type);
                } else {
                    onNetworkDisConnected();
                }
            }
        };
        registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked and cleared so the receiver is unregistered at most once. unregisterReceiver
        // throws for a receiver that is not registered.
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
        BaseAppManager.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish, because overridePendingTransition applies to the
        // transition just requested.
        if (toggleOverridePendingTransition()) {
            overrideTransition();
        }
    }

    private void overrideTransition() {
        TransitionMode mode = getOverridePendingTransitionMode();
        // Any other mode, including null, keeps the system default animation.
        if (mode == TransitionMode.LEFT) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (mode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * This activity, for callers that need a Context.
     */
    public Context getContext() {
        return this;
    }

    public void setSwiperefreshlayout(SwipeRefreshLayout swiperefreshlayout) {
        this.swiperefreshlayout = swiperefreshlayout;
    }

    /**
     * Starts from the given activity, not from this one.
     */
    public void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The result is delivered to the given activity, not to this one.
     */
    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Finishes the given activity.
     */
    public void finish(Activity activity) {
        activity.finish();
    }

    /**
     * Hides the soft keyboard.
     */
    protected void hideWindow() {
        View focus = getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to hide from.
        View view = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input method service, nothing is hidden.
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads the intent extras; called only when the intent has some, before the content view is set.
     */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /**
     * The view a loading overlay covers, or null when the screen has none.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Called once the content view is set (and, in the MVP bases, the presenter attached).
     */
    protected abstract void initViewsAndEvents();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    /**
     * The transition used when toggleOverridePendingTransition is true; null means none.
     */
    protected abstract TransitionMode getOverridePendingTransitionMode();

    protected abstract boolean toggleOverridePendingTransition();
}
