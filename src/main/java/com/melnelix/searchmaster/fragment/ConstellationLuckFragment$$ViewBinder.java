/*
 * Binds the seven views of the constellation luck screen to the parent fragment's fields by id,
 * and nulls them again on unbind. bind runs from ButterKnife.bind in onCreateView, before initView
 * reads tvConstellationName and rgItem. unbind runs from onDestroyView.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import com.melnelix.searchmaster.R;

public class ConstellationLuckFragment$$ViewBinder<T extends com.melnelix.searchmaster.fragment.ConstellationLuckFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The content container is bound too, although the children are placed into it by
   * id.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_item_week, "field 'rbItemWeek'");
    target.rbItemWeek = finder.castView(view, R.id.rb_item_week, "field 'rbItemWeek'");
    view = finder.findRequiredView(source, R.id.rb_item_today, "field 'rbItemToday'");
    target.rbItemToday = finder.castView(view, R.id.rb_item_today, "field 'rbItemToday'");
    view = finder.findRequiredView(source, R.id.rb_item_tomorrow, "field 'rbItemTomorrow'");
    target.rbItemTomorrow = finder.castView(view, R.id.rb_item_tomorrow, "field 'rbItemTomorrow'");
    view = finder.findRequiredView(source, R.id.rg_item, "field 'rgItem'");
    target.rgItem = finder.castView(view, R.id.rg_item, "field 'rgItem'");
    view = finder.findRequiredView(source, R.id.tv_constellation_name, "field 'tvConstellationName'");
    target.tvConstellationName = finder.castView(view, R.id.tv_constellation_name, "field 'tvConstellationName'");
    view = finder.findRequiredView(source, R.id.tv_constellation_date, "field 'tvConstellationDate'");
    target.tvConstellationDate = finder.castView(view, R.id.tv_constellation_date, "field 'tvConstellationDate'");
    view = finder.findRequiredView(source, R.id.ll_item_constellation_content, "field 'llItemConstellationContent'");
    target.llItemConstellationContent = finder.castView(view, R.id.ll_item_constellation_content, "field 'llItemConstellationContent'");
  }

  /**
   * Afterwards tvConstellationDate is null, and the date callbacks check for that before setting
   * text.
   */
  @Override public void unbind(T target) {
    target.rbItemWeek = null;
    target.rbItemToday = null;
    target.rbItemTomorrow = null;
    target.rgItem = null;
    target.tvConstellationName = null;
    target.tvConstellationDate = null;
    target.llItemConstellationContent = null;
  }
}
