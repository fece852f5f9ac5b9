/*
 * Binds the five text views of the weekly luck page to the week fragment's fields by id, and nulls
 * them again. bind runs from ButterKnife.bind in onCreateView, before initView sets the heading.
 * unbind runs from onDestroyView, after which the listeners find tvLoveLuck null and stop.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import com.melnelix.searchmaster.R;

public class ConstellationLuckWeekContentFragment$$ViewBinder<T extends com.melnelix.searchmaster.fragment.ConstellationLuckWeekContentFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and each view is cast to TextView, the type of every field here.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.tv_love_luck, "field 'tvLoveLuck'");
    target.tvLoveLuck = finder.castView(view, R.id.tv_love_luck, "field 'tvLoveLuck'");
    view = finder.findRequiredView(source, R.id.tv_work_luck, "field 'tvWorkLuck'");
    target.tvWorkLuck = finder.castView(view, R.id.tv_work_luck, "field 'tvWorkLuck'");
    view = finder.findRequiredView(source, R.id.tv_money_luck, "field 'tvMoneyLuck'");
    target.tvMoneyLuck = finder.castView(view, R.id.tv_money_luck, "field 'tvMoneyLuck'");
    view = finder.findRequiredView(source, R.id.tv_health_luck, "field 'tvHealthLuck'");
    target.tvHealthLuck = finder.castView(view, R.id.tv_health_luck, "field 'tvHealthLuck'");
  }

  @Override public void unbind(T target) {
    target.tvItemName = null;
    target.tvLoveLuck = null;
    target.tvWorkLuck = null;
    target.tvMoneyLuck = null;
    target.tvHealthLuck = null;
  }
}
