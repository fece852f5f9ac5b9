/*
 * Binds the four views that MasterListFragment uses: three spinners for area, tag and sort, and
 * the list of results. Each view is looked up by id in the source view, cast to the field's type
 * and stored on the target. unbind sets the same four fields back to null.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MasterListFragment$$ViewBinder<T extends MasterListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids makes bind fail instead of
    // leaving a null field. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.spinner_area, "field 'spinnerArea'");
    target.spinnerArea = finder.castView(view, R.id.spinner_area, "field 'spinnerArea'");
    view = finder.findRequiredView(source, R.id.spinner_tag, "field 'spinnerTag'");
    target.spinnerTag = finder.castView(view, R.id.spinner_tag, "field 'spinnerTag'");
    view = finder.findRequiredView(source, R.id.spinner_sort, "field 'spinnerSort'");
    target.spinnerSort = finder.castView(view, R.id.spinner_sort, "field 'spinnerSort'");
    view = finder.findRequiredView(source, R.id.listView_table, "field 'listViewTable'");
    target.listViewTable = finder.castView(view, R.id.listView_table, "field 'listViewTable'");
  }

  /**
   * Nulling spinnerArea is what lets MasterListFragment's filter callback tell that its view is
   * gone and return early.
   */
  @Override public void unbind(T target) {
    target.spinnerArea = null;
    target.spinnerTag = null;
    target.spinnerSort = null;
    target.listViewTable = null;
  }
}
