/*
 * ButterKnife binder for PreviewImageActivity: bind looks up the pager and title views by id,
 * failing with the quoted field name when either is missing, and assigns them to the activity's
 * fields; unbind clears both fields.
 */
package com.calnotec.bangkepin.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.calnotec.bangkepin.R;

public class PreviewImageActivity$$ViewBinder<T extends PreviewImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override public void unbind(T target) {
        target.viewpager = null;
        target.tvTitle = null;
    }
}
