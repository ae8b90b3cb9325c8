/*
 * A small replacement of ConvenientBanner's OnPageChangeListener (library com.bigkoo:convenientbanner
 * 2.1.x, which no registry here serves), with only the members the app uses.
 */
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll events of the banner's RecyclerView, and the data index of the page that became current.
 */
public interface OnPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
