/*
 * Binds MasterShowFragment's progress bar. bind finds R.id.ll_progressBar, failing if it is
 * absent, and assigns it. unbind sets the field back to null, and the fragment's network callbacks
 * check for that null to tell that the view is gone.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MasterShowFragment$$ViewBinder<T extends MasterShowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
        target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
    }
    @Override
    public void unbind(T target) {
        target.llProgressBar = null;
    }
}
