/*
 * Binds the five reset-password widgets from an inflated layout into a ResetPasswordFragment and
 * clears them again. bind looks up each view by id with findRequiredView, so a layout that lacks
 * any of these ids fails at bind time with the quoted field name in the error. castView then
 * converts the view to the field's declared type. unbind nulls the same five fields, so the
 * fragment keeps no view references once its view is destroyed.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class ResetPasswordFragment$$ViewBinder<T extends ResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reset_phone, "field 'etResetPhone'");
    target.etResetPhone = finder.castView(view, R.id.et_reset_phone, "field 'etResetPhone'");
    view = finder.findRequiredView(source, R.id.et_reset_check, "field 'etResetCheck'");
    target.etResetCheck = finder.castView(view, R.id.et_reset_check, "field 'etResetCheck'");
    view = finder.findRequiredView(source, R.id.bt_reset_code, "field 'btResetCode'");
    target.btResetCode = finder.castView(view, R.id.bt_reset_code, "field 'btResetCode'");
    view = finder.findRequiredView(source, R.id.et_reset_newcode, "field 'etResetNewcode'");
    target.etResetNewcode = finder.castView(view, R.id.et_reset_newcode, "field 'etResetNewcode'");
    view = finder.findRequiredView(source, R.id.bt_reset_confirm, "field 'btResetConfirm'");
    target.btResetConfirm = finder.castView(view, R.id.bt_reset_confirm, "field 'btResetConfirm'");
  }

  @Override public void unbind(T target) {
    target.etResetPhone = null;
    target.etResetCheck = null;
    target.btResetCode = null;
    target.etResetNewcode = null;
    target.btResetConfirm = null;
  }
}
