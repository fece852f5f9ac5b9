/*
 * Finds the phone field, code field and the three buttons of the bind-phone layout by id and
 * stores each in the matching fragment field; unbind sets all five back to null.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class BindPhoneNumberFragment$$ViewBinder<T extends BindPhoneNumberFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the layout lacks the id, and castView throws if the view is
   * not of the field's type; the quoted field name goes into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_bind_phone, "field 'etBindPhone'");
    target.etBindPhone = finder.castView(view, R.id.et_bind_phone, "field 'etBindPhone'");
    view = finder.findRequiredView(source, R.id.et_bind_check, "field 'etBindCheck'");
    target.etBindCheck = finder.castView(view, R.id.et_bind_check, "field 'etBindCheck'");
    view = finder.findRequiredView(source, R.id.bt_bind_code, "field 'btBindCode'");
    target.btBindCode = finder.castView(view, R.id.bt_bind_code, "field 'btBindCode'");
    view = finder.findRequiredView(source, R.id.bt_bind_confirm, "field 'btBindConfirm'");
    target.btBindConfirm = finder.castView(view, R.id.bt_bind_confirm, "field 'btBindConfirm'");
    view = finder.findRequiredView(source, R.id.bt_bind_cancel, "field 'btBindCancel'");
    target.btBindCancel = finder.castView(view, R.id.bt_bind_cancel, "field 'btBindCancel'");
  }

  /**
   * Releases the view references so the fragment does not keep the destroyed layout.
   */
  @Override public void unbind(T target) {
    target.etBindPhone = null;
    target.etBindCheck = null;
    target.btBindCode = null;
    target.btBindConfirm = null;
    target.btBindCancel = null;
  }
}
