/*
 * Binds the four views of the settings screen into the fields of the target fragment and clears
 * them again. bind looks up each view by its id in the source and casts it to the field's declared
 * type. unbind sets the same four fields to null, so the fragment keeps no views once its view is
 * destroyed.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class PHSettingFragment$$ViewBinder<T extends PHSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time, with a message naming the field, if the id is not in
    // the inflated layout, so a removed or renamed id shows up at once.
    view = finder.findRequiredView(source, R.id.imageButton_sort, "field 'imageButtonSort'");
    target.imageButtonSort = finder.castView(view, R.id.imageButton_sort, "field 'imageButtonSort'");
    view = finder.findRequiredView(source, R.id.imageButton_exit, "field 'imageButtonExit'");
    target.imageButtonExit = finder.castView(view, R.id.imageButton_exit, "field 'imageButtonExit'");
    view = finder.findRequiredView(source, R.id.ll_update_password, "field 'llUpdatePassword'");
    target.llUpdatePassword = finder.castView(view, R.id.ll_update_password, "field 'llUpdatePassword'");
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs'");
    target.llAboutUs = finder.castView(view, R.id.ll_about_us, "field 'llAboutUs'");
  }

  @Override
  public void unbind(T target) {
    target.imageButtonSort = null;
    target.imageButtonExit = null;
    target.llUpdatePassword = null;
    target.llAboutUs = null;
  }
}
