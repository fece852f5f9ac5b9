/*
 * Binds the five views of the master login screen: two AllClearEditText inputs for phone and
 * password, the login button and two TextViews for forgotten password and registration. Each view
 * is looked up by id in the source view, cast to the field's type and stored on the target. unbind
 * sets all five fields back to null.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.AllClearEditText;

public class MasterLoginFragment$$ViewBinder<T extends MasterLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails during bind rather than
    // leaving a field null. The quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.et_fragment_phone, "field 'etFragmentPhone'");
    target.etFragmentPhone = finder.castView(view, R.id.et_fragment_phone, "field 'etFragmentPhone'");
    view = finder.findRequiredView(source, R.id.et_fragment_password, "field 'etFragmentPassword'");
    target.etFragmentPassword = finder.castView(view, R.id.et_fragment_password, "field 'etFragmentPassword'");
    view = finder.findRequiredView(source, R.id.bt_fragment_use, "field 'btFragmentUse'");
    target.btFragmentUse = finder.castView(view, R.id.bt_fragment_use, "field 'btFragmentUse'");
    view = finder.findRequiredView(source, R.id.tv_fragment_forgetpassword, "field 'tvFragmentForgetpassword'");
    target.tvFragmentForgetpassword = finder.castView(view, R.id.tv_fragment_forgetpassword, "field 'tvFragmentForgetpassword'");
    view = finder.findRequiredView(source, R.id.tv_login_master_reg, "field 'tvLoginMasterReg'");
    target.tvLoginMasterReg = finder.castView(view, R.id.tv_login_master_reg, "field 'tvLoginMasterReg'");
  }

  /**
   * Clearing btFragmentUse is what the login reply on the UI thread checks to detect that the view
   * has been destroyed.
   */
  @Override public void unbind(T target) {
    target.etFragmentPhone = null;
    target.etFragmentPassword = null;
    target.btFragmentUse = null;
    target.tvFragmentForgetpassword = null;
    target.tvLoginMasterReg = null;
  }
}
