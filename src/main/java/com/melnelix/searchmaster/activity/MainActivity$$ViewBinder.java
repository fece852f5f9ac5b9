/*
 * Binds the progress bar container into MainActivity.llProgressBar when ButterKnife.bind runs in
 * onCreate, throwing if the layout lacks ll_progressBar. unbind clears the field again.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
  }

  @Override public void unbind(T target) {
    target.llProgressBar = null;
  }
}
