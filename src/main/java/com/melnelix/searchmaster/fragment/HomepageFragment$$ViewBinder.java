/*
 * Looks up the required iv_null view in the bound source and casts it into the fragment's ivNull
 * field, then sets that field back to null on unbind, which the fragment's callbacks check to
 * detect a destroyed view.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class HomepageFragment$$ViewBinder<T extends com.melnelix.searchmaster.fragment.HomepageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
  }

  @Override public void unbind(T target) {
    target.ivNull = null;
  }
}
