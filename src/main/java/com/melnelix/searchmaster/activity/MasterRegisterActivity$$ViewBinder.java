/*
 * Copies the six views of the master registration screen into the activity's fields when
 * ButterKnife.bind runs, and clears them again on unbind. Each view is looked up as required and
 * then cast to its field's type, so a missing id or a wrong widget type fails during bind, with
 * the field name in the message.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class MasterRegisterActivity$$ViewBinder<T extends com.melnelix.searchmaster.activity.MasterRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view by its id and stores it, cast to the field's type, in the
   * matching field of the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_register_back, "field 'ibRegisterBack'");
    target.ibRegisterBack = finder.castView(view, R.id.ib_register_back, "field 'ibRegisterBack'");
    view = finder.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin'");
    target.tvRegisterLogin = finder.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_register_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.et_register_check, "field 'etRegisterCheck'");
    target.etRegisterCheck = finder.castView(view, R.id.et_register_check, "field 'etRegisterCheck'");
    view = finder.findRequiredView(source, R.id.bt_register_code, "field 'btRegisterCode'");
    target.btRegisterCode = finder.castView(view, R.id.bt_register_code, "field 'btRegisterCode'");
    view = finder.findRequiredView(source, R.id.bt_register_confirm, "field 'btRegisterConfirm'");
    target.btRegisterConfirm = finder.castView(view, R.id.bt_register_confirm, "field 'btRegisterConfirm'");
  }

  /**
   * Nulls every bound field so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ibRegisterBack = null;
    target.tvRegisterLogin = null;
    target.etRegisterPhone = null;
    target.etRegisterCheck = null;
    target.btRegisterCode = null;
    target.btRegisterConfirm = null;
  }
}
