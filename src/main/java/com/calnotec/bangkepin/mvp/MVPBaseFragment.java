package com.calnotec.bangkepin.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnotec.bangkepin.R;

/**
 * Base of the MVP fragments. The presenter, the class given as the second type argument, is created and attached
 * in onCreate and detached in onDestroy. onViewCreated pre-fills swiperefreshlayout from the view with id
 * "swiperefreshlayout" (null if the layout has none) and then calls initViewsAndEvents. onFirstUserVisible,
 * onUserVisible and onUserInvisible follow the fragment being resumed, shown in its pager and not hidden.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<? extends V>> extends Fragment
        implements BaseView {

    /**
     * Null until onCreate despite the annotation, so constructors and onAttach must not touch it.
     */
    @NonNull
    public T mPresenter;
    /**
     * The hosting activity, set in onAttach.
     */
    protected Context mContext;
    /**
     * The fragment's pull-to-refresh view; showError stops its spinner.
     */
    protected SwipeRefreshLayout swiperefreshlayout;

    private View mLoadingCover;
    /**
     * Never reset in onDestroyView, so onFirstUserVisible runs once per fragment instance, not
     * once per recreated view.
     */
    private boolean mFirstVisible = true;
    /**
     * The last state reported to a callback; callbacks fire only when this changes.
     */
    private boolean mUserVisible;

    public MVPBaseFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The concrete fragment must extend this class directly with concrete type arguments,
        // because createPresenter reads them from the generic superclass. Creating the presenter
        // here rather than with the view keeps one presenter across view recreation.
        mPresenter = MVPHelper.createPresenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the view itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swiperefreshlayout = view.findViewById(R.id.swiperefreshlayout);
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateUserVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cover left over from the old tree would make toggleShowLoading think an overlay is
        // already shown and skip adding one to the new view.
        mLoadingCover = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching disposes requests still in flight, so none reports back to a destroyed
        // fragment.
        mPresenter.detachView();
    }

    private void updateUserVisible() {
        // All three must hold: resumed, marked visible by its pager, and not hidden by a
        // transaction. For example, a resumed fragment on an unselected pager page counts as
        // invisible.
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        // Each of the four callers funnels through here, so repeated calls with no change produce
        // no callback.
        if (visible == mUserVisible) {
            return;
        }
        mUserVisible = visible;
        if (!visible) {
            onUserInvisible();
        } else if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * Toasts the error, stops the pull-to-refresh spinner and takes the loading overlay away.
     */
    @Override
    public void showError(Throwable e) {
        MVPHelper.showError(e, swiperefreshlayout);
        // An empty msg only hides the overlay's text line. When the view is gone, this does
        // nothing.
        toggleShowLoading(false, "");
    }

    /**
     * Shows a confirm dialog whose cancel (tv_cancel) and confirm buttons report to listener. Empty texts get
     * defaults; an empty message is the login prompt.
     */
    public AlertDialog showDialog(String msg, String cancelText, String confirmText, View.OnClickListener listener) {
        return MVPHelper.showDialog(requireActivity(), this, msg, cancelText, confirmText, listener);
    }

    public void setSwiperefreshlayout(SwipeRefreshLayout swiperefreshlayout) {
        this.swiperefreshlayout = swiperefreshlayout;
    }

    /**
     * Starts the intent from activity, or from this fragment's activity when activity is null.
     */
    public void startActivity(@Nullable Activity activity, Intent intent) {
        (activity != null ? activity : requireActivity()).startActivity(intent);
    }

    /**
     * Covers getLoadingTargetView with a loading view, or uncovers it; nothing when there is no target.
     */
    protected void toggleShowLoading(boolean show, String msg) {
        // Before onViewCreated or after onDestroyView there is no tree to swap into, so the call
        // is dropped and the current cover is kept.
        if (getView() != null) {
            mLoadingCover = MVPHelper.toggleLoading(getLoadingTargetView(), mLoadingCover, show, msg);
        }
    }

    protected abstract int getContentViewLayoutID();

    /**
     * Called from onViewCreated, after the presenter is attached and swiperefreshlayout is set.
     */
    protected abstract void initViewsAndEvents();

    /**
     * The view a loading overlay covers, or null when the fragment has none.
     */
    protected abstract View getLoadingTargetView();

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
