/*
 * Connects the nine view fields of RegisterActivity to views in its layout and detaches them
 * again. bind looks up each id in source through the ButterKnife finder: findRequiredView rejects
 * an id that is not present, and castView converts the view to the field's declared type. unbind
 * sets the same fields back to null.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

/**
 * T is bounded by RegisterActivity so the binder can write that activity's package-private fields
 * directly.
 */
public class RegisterActivity$$ViewBinder<T extends com.melnelix.searchmaster.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in ButterKnife's error message if the id is absent or the
    // cast fails; the single view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.tv_register_cancel, "field 'tvRegisterCancel'");
    target.tvRegisterCancel = finder.castView(view, R.id.tv_register_cancel, "field 'tvRegisterCancel'");
    view = finder.findRequiredView(source, R.id.tv_register_login, "field 'tvRegisterLogin'");
    target.tvRegisterLogin = finder.castView(view, R.id.tv_register_login, "field 'tvRegisterLogin'");
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'etRegisterPhone'");
    target.etRegisterPhone = finder.castView(view, R.id.et_register_phone, "field 'etRegisterPhone'");
    view = finder.findRequiredView(source, R.id.et_register_check, "field 'etRegisterCheck'");
    target.etRegisterCheck = finder.castView(view, R.id.et_register_check, "field 'etRegisterCheck'");
    view = finder.findRequiredView(source, R.id.bt_register_confirm, "field 'btRegisterConfirm'");
    target.btRegisterConfirm = finder.castView(view, R.id.bt_register_confirm, "field 'btRegisterConfirm'");
    view = finder.findRequiredView(source, R.id.iv_login_weixin, "field 'ivLoginWeixin'");
    target.ivLoginWeixin = finder.castView(view, R.id.iv_login_weixin, "field 'ivLoginWeixin'");
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'ivLoginWeibo'");
    target.ivLoginWeibo = finder.castView(view, R.id.iv_login_weibo, "field 'ivLoginWeibo'");
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq'");
    target.ivLoginQq = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'");
    view = finder.findRequiredView(source, R.id.bt_register_code, "field 'btRegisterCode'");
    target.btRegisterCode = finder.castView(view, R.id.bt_register_code, "field 'btRegisterCode'");
  }

  /**
   * Clears exactly the fields bind assigned, so they stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvRegisterCancel = null;
    target.tvRegisterLogin = null;
    target.etRegisterPhone = null;
    target.etRegisterCheck = null;
    target.btRegisterConfirm = null;
    target.ivLoginWeixin = null;
    target.ivLoginWeibo = null;
    target.ivLoginQq = null;
    target.btRegisterCode = null;
  }
}
