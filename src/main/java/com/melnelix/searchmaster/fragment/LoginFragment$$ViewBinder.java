/*
 * Connects LoginFragment's four view fields to the views with matching ids in an inflated layout,
 * and clears them again. bind looks each view up by id through the Finder and casts it to the
 * field's type. The quoted field name is there so that a missing view can be reported by name.
 * unbind sets every field back to null.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are found under whatever source root the caller passes. LoginFragment passes the view it
   * has just inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_fragment_phone, "field 'etFragmentPhone'");
    target.etFragmentPhone = finder.castView(view, R.id.et_fragment_phone, "field 'etFragmentPhone'");
    view = finder.findRequiredView(source, R.id.et_fragment_password, "field 'etFragmentPassword'");
    target.etFragmentPassword = finder.castView(view, R.id.et_fragment_password, "field 'etFragmentPassword'");
    view = finder.findRequiredView(source, R.id.bt_fragment_use, "field 'btFragmentUse'");
    target.btFragmentUse = finder.castView(view, R.id.bt_fragment_use, "field 'btFragmentUse'");
    view = finder.findRequiredView(source, R.id.tv_fragment_forgetpassword, "field 'tvFragmentForgetpassword'");
    target.tvFragmentForgetpassword = finder.castView(view, R.id.tv_fragment_forgetpassword, "field 'tvFragmentForgetpassword'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so the fragment drops its references to
   * views that no longer exist.
   */
  @Override public void unbind(T target) {
    target.etFragmentPhone = null;
    target.etFragmentPassword = null;
    target.btFragmentUse = null;
    target.tvFragmentForgetpassword = null;
  }
}
