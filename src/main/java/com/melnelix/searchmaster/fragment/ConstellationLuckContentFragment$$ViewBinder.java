/*
 * Binds the views of the daily luck page to the fragment's fields and clears them again. bind
 * finds each required view by id in the inflated layout, casts it to the field's type and assigns
 * it. unbind sets the same twelve fields to null. bind must run before the fragment reads any of
 * these fields. The fragment's null checks on these fields after the view is gone rely on unbind
 * setting them to null.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import com.melnelix.searchmaster.R;

public class ConstellationLuckContentFragment$$ViewBinder<T extends com.melnelix.searchmaster.fragment.ConstellationLuckContentFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, view) in onCreateView, where source is the inflated
   * layout. findRequiredView throws when an id is missing instead of leaving a null field. The
   * quoted string names that field in the error message.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    // One local view is reused for every lookup. Each pair of lines finds one view, then casts it
    // to the field's declared type, for example TextView for tvItemName.
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_constellation_summary, "field 'tvConstellationSummary'");
    target.tvConstellationSummary = finder.castView(view, R.id.tv_constellation_summary, "field 'tvConstellationSummary'");
    view = finder.findRequiredView(source, R.id.iv_all_luck, "field 'ivAllLuck'");
    target.ivAllLuck = finder.castView(view, R.id.iv_all_luck, "field 'ivAllLuck'");
    view = finder.findRequiredView(source, R.id.iv_love_luck, "field 'ivLoveLuck'");
    target.ivLoveLuck = finder.castView(view, R.id.iv_love_luck, "field 'ivLoveLuck'");
    view = finder.findRequiredView(source, R.id.iv_work_luck, "field 'ivWorkLuck'");
    target.ivWorkLuck = finder.castView(view, R.id.iv_work_luck, "field 'ivWorkLuck'");
    view = finder.findRequiredView(source, R.id.iv_money_luck, "field 'ivMoneyLuck'");
    target.ivMoneyLuck = finder.castView(view, R.id.iv_money_luck, "field 'ivMoneyLuck'");
    view = finder.findRequiredView(source, R.id.iv_health_luck, "field 'ivHealthLuck'");
    target.ivHealthLuck = finder.castView(view, R.id.iv_health_luck, "field 'ivHealthLuck'");
    view = finder.findRequiredView(source, R.id.ll_health, "field 'llHealth'");
    target.llHealth = finder.castView(view, R.id.ll_health, "field 'llHealth'");
    view = finder.findRequiredView(source, R.id.tv_number_luck, "field 'tvNumberLuck'");
    target.tvNumberLuck = finder.castView(view, R.id.tv_number_luck, "field 'tvNumberLuck'");
    view = finder.findRequiredView(source, R.id.ll_num, "field 'llNum'");
    target.llNum = finder.castView(view, R.id.ll_num, "field 'llNum'");
    view = finder.findRequiredView(source, R.id.tv_color_luck, "field 'tvColorLuck'");
    target.tvColorLuck = finder.castView(view, R.id.tv_color_luck, "field 'tvColorLuck'");
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView. Afterwards the response listener finds
   * tvConstellationSummary and llProgressBar null, so a request that finishes late skips the UI
   * updates.
   */
  @Override public void unbind(T target) {
    target.tvItemName = null;
    target.tvConstellationSummary = null;
    target.ivAllLuck = null;
    target.ivLoveLuck = null;
    target.ivWorkLuck = null;
    target.ivMoneyLuck = null;
    target.ivHealthLuck = null;
    target.llHealth = null;
    target.tvNumberLuck = null;
    target.llNum = null;
    target.tvColorLuck = null;
    target.llProgressBar = null;
  }
}
