/*
 * Binds the four views of the master table screen into the activity's fields and nulls them on
 * unbind. Each lookup is required, so an absent id or a mismatched type throws during bind and
 * names the field; llList is the container that MasterTableActivity swaps fragments into.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MasterTableActivity$$ViewBinder<T extends com.melnelix.searchmaster.activity.MasterTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_table_back, "field 'ibTableBack'");
    target.ibTableBack = finder.castView(view, R.id.ib_table_back, "field 'ibTableBack'");
    view = finder.findRequiredView(source, R.id.et_table_search, "field 'etTableSearch'");
    target.etTableSearch = finder.castView(view, R.id.et_table_search, "field 'etTableSearch'");
    view = finder.findRequiredView(source, R.id.bt_search, "field 'btSearch'");
    target.btSearch = finder.castView(view, R.id.bt_search, "field 'btSearch'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'llList'");
    target.llList = finder.castView(view, R.id.ll_list, "field 'llList'");
  }

  /**
   * Clears every bound field after unbinding.
   */
  @Override public void unbind(T target) {
    target.ibTableBack = null;
    target.etTableSearch = null;
    target.btSearch = null;
    target.llList = null;
  }
}
