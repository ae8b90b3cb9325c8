package com.calnotec.bangkepin.mvp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.calnotec.basics.ui.activity.BaseComFragmentActivity;

/**
 * Base of the MVP screens that host fragments and choose their own transition. The presenter, the class given as
 * the second type argument, is created and attached before initViewsAndEvents and detached in onDestroy.
 */
public abstract class MVPBaseFragmentActivity<V extends BaseView, T extends BasePresenterImpl<? extends V>>
        extends BaseComFragmentActivity implements BaseView {

    @NonNull
    public T mPresenter;

    private View mLoadingCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done ahead of super.onCreate so the presenter is attached before the base activity runs
        // its setup and initViewsAndEvents.
        mPresenter = MVPHelper.createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super clears in-flight requests, so none reports to the finished screen.
        mPresenter.detachView();
    }

    /**
     * Toasts the error, stops the pull-to-refresh spinner and takes the loading overlay away.
     */
    @Override
    public void showError(Throwable e) {
        MVPHelper.showError(e, swiperefreshlayout);
        toggleShowLoading(false, "");
    }

    /**
     * Shows a confirm dialog whose cancel (tv_cancel) and confirm buttons report to listener. Empty texts get
     * defaults; an empty message is the login prompt.
     */
    public AlertDialog showDialog(String msg, String cancelText, String confirmText, View.OnClickListener listener) {
        return MVPHelper.showDialog(this, this, msg, cancelText, confirmText, listener);
    }

    /**
     * Covers getLoadingTargetView with a loading view, or uncovers it; nothing when the screen has no target.
     */
    protected void toggleShowLoading(boolean show, String msg) {
        // Gets null back after hiding, so the next show builds a fresh overlay instead of reusing
        // a removed one.
        mLoadingCover = MVPHelper.toggleLoading(getLoadingTargetView(), mLoadingCover, show, msg);
    }
}
