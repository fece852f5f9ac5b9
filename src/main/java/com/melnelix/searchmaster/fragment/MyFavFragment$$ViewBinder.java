/*
 * Assigns MyFavFragment's listView, llProgressBar and ivNull from the inflated fragment_listview
 * root in bind, throwing if an id is missing or has the wrong type, and nulls all three in unbind,
 * which the fragment's request callback detects by testing llProgressBar.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MyFavFragment$$ViewBinder<T extends MyFavFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.llProgressBar = null;
    target.ivNull = null;
  }
}
