/*
 * Binds the ten views of the personal homepage layout into the fields of the target fragment and
 * clears them on unbind. bind finds each view by id in the source, failing if it is missing, and
 * casts it to the declared field type, so a layout change must keep both the ids and the view
 * classes matching. unbind nulls all ten fields.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.RaidusImagView;

public class PersonalHomepageFragment$$ViewBinder<T extends PersonalHomepageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView_personal_homepage, "field 'imageViewPersonalHomepage'");
    // The cast yields the field's own type, RaidusImagView, so the view with this id must be of
    // that class or a subclass.
    target.imageViewPersonalHomepage = finder.castView(view, R.id.imageView_personal_homepage, "field 'imageViewPersonalHomepage'");
    view = finder.findRequiredView(source, R.id.textView_ph_name, "field 'textViewPhName'");
    target.textViewPhName = finder.castView(view, R.id.textView_ph_name, "field 'textViewPhName'");
    view = finder.findRequiredView(source, R.id.textView_ph_idvalue, "field 'textViewPhIdvalue'");
    target.textViewPhIdvalue = finder.castView(view, R.id.textView_ph_idvalue, "field 'textViewPhIdvalue'");
    view = finder.findRequiredView(source, R.id.tv_ph_contact, "field 'tvPhContact'");
    target.tvPhContact = finder.castView(view, R.id.tv_ph_contact, "field 'tvPhContact'");
    view = finder.findRequiredView(source, R.id.ll_ph_contact, "field 'llPhContact'");
    // The field is a RelativeLayout, so the view with id ll_ph_contact must be a RelativeLayout,
    // whatever its id suggests.
    target.llPhContact = finder.castView(view, R.id.ll_ph_contact, "field 'llPhContact'");
    view = finder.findRequiredView(source, R.id.rl_ph_data, "field 'rlPhData'");
    target.rlPhData = finder.castView(view, R.id.rl_ph_data, "field 'rlPhData'");
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'rlFollow'");
    target.rlFollow = finder.castView(view, R.id.rl_follow, "field 'rlFollow'");
    view = finder.findRequiredView(source, R.id.rl_ph_list, "field 'rlPhList'");
    target.rlPhList = finder.castView(view, R.id.rl_ph_list, "field 'rlPhList'");
    view = finder.findRequiredView(source, R.id.rl_ph_setting, "field 'rlPhSetting'");
    target.rlPhSetting = finder.castView(view, R.id.rl_ph_setting, "field 'rlPhSetting'");
    view = finder.findRequiredView(source, R.id.rl_ph_fav, "field 'rlPhFav'");
    target.rlPhFav = finder.castView(view, R.id.rl_ph_fav, "field 'rlPhFav'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields is what the fragment's UI-thread update checks through textViewPhName.
    // A profile response that arrives after the view is gone then changes nothing.
    target.imageViewPersonalHomepage = null;
    target.textViewPhName = null;
    target.textViewPhIdvalue = null;
    target.tvPhContact = null;
    target.llPhContact = null;
    target.rlPhData = null;
    target.rlFollow = null;
    target.rlPhList = null;
    target.rlPhSetting = null;
    target.rlPhFav = null;
  }
}
