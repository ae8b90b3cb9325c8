package com.calnotec.bangkepin.mvp;

/**
 * Base of the MVP screens: MVPBaseFragmentActivity with no transition. The presenter, the class given as the second
 * type argument, is created and attached before initViewsAndEvents and detached in onDestroy.
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<? extends V>>
        extends MVPBaseFragmentActivity<V, T> {

    /**
     * Null here pairs with false below. Screens that want a transition extend
     * MVPBaseFragmentActivity directly and override both.
     */
    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
