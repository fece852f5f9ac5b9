/*
 * Copies the back button and title text view out of a layout into a UniversalActivity's fields,
 * and clears both on unbind. findRequiredView makes bind fail if either id is absent, so the
 * layout must contain both views before ButterKnife.bind runs.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class UniversalActivity$$ViewBinder<T extends com.melnelix.searchmaster.activity.UniversalActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ib_show_back, "field 'ibShowBack'");
        target.ibShowBack = finder.castView(view, R.id.ib_show_back, "field 'ibShowBack'");
        view = finder.findRequiredView(source, R.id.tv_show_name, "field 'tvShowName'");
        target.tvShowName = finder.castView(view, R.id.tv_show_name, "field 'tvShowName'");
    }

    @Override public void unbind(T target) {
        target.ibShowBack = null;
        target.tvShowName = null;
    }
}
