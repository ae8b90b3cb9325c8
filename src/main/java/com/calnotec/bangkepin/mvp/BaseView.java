package com.calnotec.bangkepin.mvp;

/**
 * What every screen offers its presenter.
 */
public interface BaseView {

    /**
     * e may carry an empty message; the base screens then show a fixed network notice instead.
     */
    void showError(Throwable e);
}
