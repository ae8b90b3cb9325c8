package com.calnotec.bangkepin.mvp;

/**
 * The part of a presenter that the base screens call.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    /**
     * The base screens call this from onDestroy, after their own teardown has run.
     */
    void detachView();
}
