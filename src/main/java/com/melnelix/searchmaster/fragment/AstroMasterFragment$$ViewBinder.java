/*
 * Binds the progress-bar container and the empty-state image of an AstroMasterFragment by id, both
 * required, and nulls them on unbind. The fragment's callbacks test llProgressBar for null to tell
 * that its view is gone.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class AstroMasterFragment$$ViewBinder<T extends AstroMasterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
  }

  @Override public void unbind(T target) {
    target.llProgressBar = null;
    target.ivNull = null;
  }
}
