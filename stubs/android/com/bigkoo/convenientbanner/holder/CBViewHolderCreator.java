/*
 * A small replacement of ConvenientBanner's CBViewHolderCreator (library com.bigkoo:convenientbanner
 * 2.1.x, which no registry here serves), with only the members the app uses.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Makes the page holders: the banner inflates {@link #getLayoutId()} and hands the view to
 * {@link #createHolder(View)}.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
