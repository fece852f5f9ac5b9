/*
 * Binds MasterBlogsFragment's progress-bar container and empty-state image to their views by id.
 * unbind nulls both fields, and the fragment's Volley callbacks test llProgressBar for null to
 * detect that its views are gone.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MasterBlogsFragment$$ViewBinder<T extends MasterBlogsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
  }

  @Override public void unbind(T target) {
    target.llProgressBar = null;
    target.ivNull = null;
  }
}
