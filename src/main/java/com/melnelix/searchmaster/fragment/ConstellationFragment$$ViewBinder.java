/*
 * Binds the three radio buttons and the circular menu layout of the constellation screen into a
 * ConstellationFragment, and nulls them again. ButterKnife.bind calls bind with the inflated view,
 * and ButterKnife.unbind calls unbind from onDestroyView.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.MyCircleMenuLayout;

public class ConstellationFragment$$ViewBinder<T extends ConstellationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the source view and have the field's type, or the lookup fails with the
   * quoted field name in its message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_constellation_master, "field 'rbConstellationMaster'");
    target.rbConstellationMaster = finder.castView(view, R.id.rb_constellation_master, "field 'rbConstellationMaster'");
    view = finder.findRequiredView(source, R.id.rb_constellation_dictionary, "field 'rbConstellationDictionary'");
    target.rbConstellationDictionary = finder.castView(view, R.id.rb_constellation_dictionary, "field 'rbConstellationDictionary'");
    view = finder.findRequiredView(source, R.id.rb_constellation_taluo, "field 'rbConstellationTaluo'");
    target.rbConstellationTaluo = finder.castView(view, R.id.rb_constellation_taluo, "field 'rbConstellationTaluo'");
    view = finder.findRequiredView(source, R.id.my_circle_pan_layout, "field 'myCirclePanLayout'");
    target.myCirclePanLayout = finder.castView(view, R.id.my_circle_pan_layout, "field 'myCirclePanLayout'");
  }

  /**
   * Drops all four view references set by bind.
   */
  @Override public void unbind(T target) {
    target.rbConstellationMaster = null;
    target.rbConstellationDictionary = null;
    target.rbConstellationTaluo = null;
    target.myCirclePanLayout = null;
  }
}
