/*
 * A small replacement of ConvenientBanner's Holder (library com.bigkoo:convenientbanner 2.1.x, which no
 * registry here serves), with only the members the app uses.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One banner page. The constructor calls {@link #initView(View)} with the inflated page view, before a
 * subclass's own fields are initialised; {@link #updateUI(Object)} binds one data item to it.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
