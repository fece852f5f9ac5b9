/*
 * Wires the login screen's six views into LoginActivity: bind looks each one up by id in the
 * inflated layout and casts it into the matching field, and unbind sets the same fields back to
 * null. ButterKnife.bind(this) in LoginActivity.onCreate runs bind, so the layout must already be
 * set at that point or every lookup fails.
 */
package com.melnelix.searchmaster.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tv_login_login, "field 'tvLoginLogin'");
    target.tvLoginLogin = finder.castView(view, R.id.tv_login_login, "field 'tvLoginLogin'");
    view = finder.findRequiredView(source, R.id.iv_login_weixin, "field 'ivLoginWeixin'");
    target.ivLoginWeixin = finder.castView(view, R.id.iv_login_weixin, "field 'ivLoginWeixin'");
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'ivLoginWeibo'");
    target.ivLoginWeibo = finder.castView(view, R.id.iv_login_weibo, "field 'ivLoginWeibo'");
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQq'");
    target.ivLoginQq = finder.castView(view, R.id.iv_login_qq, "field 'ivLoginQq'");
    view = finder.findRequiredView(source, R.id.tv_login_enter, "field 'tvLoginEnter'");
    target.tvLoginEnter = finder.castView(view, R.id.tv_login_enter, "field 'tvLoginEnter'");
    view = finder.findRequiredView(source, R.id.bt_login_register, "field 'btLoginRegister'");
    target.btLoginRegister = finder.castView(view, R.id.bt_login_register, "field 'btLoginRegister'");
  }

  @Override public void unbind(T target) {
    target.tvLoginLogin = null;
    target.ivLoginWeixin = null;
    target.ivLoginWeibo = null;
    target.ivLoginQq = null;
    target.tvLoginEnter = null;
    target.btLoginRegister = null;
  }
}
