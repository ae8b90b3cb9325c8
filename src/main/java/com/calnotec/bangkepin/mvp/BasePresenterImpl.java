package com.calnotec.bangkepin.mvp;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the requests in flight; detaching drops the view and disposes them.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;
    protected CompositeDisposable disposableList = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // clear rather than dispose, so the same container still accepts new requests if a view is
        // attached again.
        disposableList.clear();
    }
}
