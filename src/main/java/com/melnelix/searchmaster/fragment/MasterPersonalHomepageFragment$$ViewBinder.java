/*
 * Connects each annotated view field of MasterPersonalHomepageFragment to the view with the
 * matching id under the inflated layout, and later clears those fields. bind runs from
 * ButterKnife.bind(this, view) in onCreateView, right after fragment_personal_homepage_master is
 * inflated, so source is that root view; unbind runs from ButterKnife.unbind(this) in
 * onDestroyView. Every lookup takes the same two steps: findRequiredView fetches the view and
 * fails with an exception naming the field if the id is absent, then castView converts it to the
 * field's declared type. Because unbind nulls every field, the fragment's network callback can
 * test one field for null to tell that its views are gone.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

/**
 * T is bounded by MasterPersonalHomepageFragment so the binder can write the fragment's
 * package-private fields directly, which is also why it sits in the same package.
 */
public class MasterPersonalHomepageFragment$$ViewBinder<T extends MasterPersonalHomepageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Thirty fields are filled in the order below; the first missing or mistyped view throws, and
   * every field after it stays unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all lookups; it only carries each found view from findRequiredView
    // to castView.
    View view;
    // The quoted text feeds the exception message when the view is missing or has the wrong type,
    // so it must name the right field for the error to point at this binding.
    view = finder.findRequiredView(source, R.id.imageView_personal_homepage, "field 'imageViewPersonalHomepage'");
    // imageViewPersonalHomepage is declared as RaidusImagView, so the view must be of that type;
    // the fragment later passes it to ImageLoader.displayImage for the face image.
    target.imageViewPersonalHomepage = finder.castView(view, R.id.imageView_personal_homepage, "field 'imageViewPersonalHomepage'");
    view = finder.findRequiredView(source, R.id.textView_ph_name, "field 'textViewPhName'");
    target.textViewPhName = finder.castView(view, R.id.textView_ph_name, "field 'textViewPhName'");
    view = finder.findRequiredView(source, R.id.textView_ph_id, "field 'textViewPhId'");
    target.textViewPhId = finder.castView(view, R.id.textView_ph_id, "field 'textViewPhId'");
    view = finder.findRequiredView(source, R.id.textView_ph_str, "field 'textViewPhStr'");
    target.textViewPhStr = finder.castView(view, R.id.textView_ph_str, "field 'textViewPhStr'");
    // textViewPhIdvalue is the field the fragment's onSuccess tests for null before writing
    // anything, so its binding decides whether the profile data is shown.
    view = finder.findRequiredView(source, R.id.textView_ph_idvalue, "field 'textViewPhIdvalue'");
    target.textViewPhIdvalue = finder.castView(view, R.id.textView_ph_idvalue, "field 'textViewPhIdvalue'");
    // Of the row containers bound here, only llPhContact and rlPhSetting get a click listener in
    // the fragment's initView.
    view = finder.findRequiredView(source, R.id.rl_ph_data, "field 'rlPhData'");
    target.rlPhData = finder.castView(view, R.id.rl_ph_data, "field 'rlPhData'");
    view = finder.findRequiredView(source, R.id.imageView_ph_follow, "field 'imageViewPhFollow'");
    target.imageViewPhFollow = finder.castView(view, R.id.imageView_ph_follow, "field 'imageViewPhFollow'");
    view = finder.findRequiredView(source, R.id.textView_ph_follow, "field 'textViewPhFollow'");
    target.textViewPhFollow = finder.castView(view, R.id.textView_ph_follow, "field 'textViewPhFollow'");
    // tvPhMasterAllList, tvPhMasterFinishedList, tvPhMasterUnpayList and tvPhMasterAllFee receive
    // the order figures from the profile response in onSuccess.
    view = finder.findRequiredView(source, R.id.tv_ph_master_all_list, "field 'tvPhMasterAllList'");
    target.tvPhMasterAllList = finder.castView(view, R.id.tv_ph_master_all_list, "field 'tvPhMasterAllList'");
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'rlFollow'");
    target.rlFollow = finder.castView(view, R.id.rl_follow, "field 'rlFollow'");
    view = finder.findRequiredView(source, R.id.imageView_ph_grade, "field 'imageViewPhGrade'");
    target.imageViewPhGrade = finder.castView(view, R.id.imageView_ph_grade, "field 'imageViewPhGrade'");
    view = finder.findRequiredView(source, R.id.textView_ph_grade, "field 'textViewPhGrade'");
    target.textViewPhGrade = finder.castView(view, R.id.textView_ph_grade, "field 'textViewPhGrade'");
    view = finder.findRequiredView(source, R.id.tv_ph_master_finished_list, "field 'tvPhMasterFinishedList'");
    target.tvPhMasterFinishedList = finder.castView(view, R.id.tv_ph_master_finished_list, "field 'tvPhMasterFinishedList'");
    view = finder.findRequiredView(source, R.id.rl_ph_fav, "field 'rlPhFav'");
    target.rlPhFav = finder.castView(view, R.id.rl_ph_fav, "field 'rlPhFav'");
    view = finder.findRequiredView(source, R.id.imageView_ph_unpay_list, "field 'imageViewPhUnpayList'");
    target.imageViewPhUnpayList = finder.castView(view, R.id.imageView_ph_unpay_list, "field 'imageViewPhUnpayList'");
    view = finder.findRequiredView(source, R.id.textView_ph_unpay_list, "field 'textViewPhUnpayList'");
    target.textViewPhUnpayList = finder.castView(view, R.id.textView_ph_unpay_list, "field 'textViewPhUnpayList'");
    view = finder.findRequiredView(source, R.id.tv_ph_master_unpay_list, "field 'tvPhMasterUnpayList'");
    target.tvPhMasterUnpayList = finder.castView(view, R.id.tv_ph_master_unpay_list, "field 'tvPhMasterUnpayList'");
    view = finder.findRequiredView(source, R.id.rl_ph_unpay_list, "field 'rlPhUnpayList'");
    target.rlPhUnpayList = finder.castView(view, R.id.rl_ph_unpay_list, "field 'rlPhUnpayList'");
    view = finder.findRequiredView(source, R.id.imageView_ph_list, "field 'imageViewPhList'");
    target.imageViewPhList = finder.castView(view, R.id.imageView_ph_list, "field 'imageViewPhList'");
    view = finder.findRequiredView(source, R.id.textView_ph_list, "field 'textViewPhList'");
    target.textViewPhList = finder.castView(view, R.id.textView_ph_list, "field 'textViewPhList'");
    view = finder.findRequiredView(source, R.id.tv_ph_master_all_fee, "field 'tvPhMasterAllFee'");
    target.tvPhMasterAllFee = finder.castView(view, R.id.tv_ph_master_all_fee, "field 'tvPhMasterAllFee'");
    // tvPhMasterUnit is bound, but the fragment never writes to it, so it keeps the text the
    // layout gives it.
    view = finder.findRequiredView(source, R.id.tv_ph_master_unit, "field 'tvPhMasterUnit'");
    target.tvPhMasterUnit = finder.castView(view, R.id.tv_ph_master_unit, "field 'tvPhMasterUnit'");
    view = finder.findRequiredView(source, R.id.rl_ph_list, "field 'rlPhList'");
    target.rlPhList = finder.castView(view, R.id.rl_ph_list, "field 'rlPhList'");
    view = finder.findRequiredView(source, R.id.imageView_ph_contact, "field 'imageViewPhContact'");
    target.imageViewPhContact = finder.castView(view, R.id.imageView_ph_contact, "field 'imageViewPhContact'");
    view = finder.findRequiredView(source, R.id.textView_ph_contact, "field 'textViewPhContact'");
    target.textViewPhContact = finder.castView(view, R.id.textView_ph_contact, "field 'textViewPhContact'");
    view = finder.findRequiredView(source, R.id.tv_ph_contact, "field 'tvPhContact'");
    target.tvPhContact = finder.castView(view, R.id.tv_ph_contact, "field 'tvPhContact'");
    // llPhContact is declared as RelativeLayout, so the view with id ll_ph_contact must be a
    // RelativeLayout or a subclass, or castView throws.
    view = finder.findRequiredView(source, R.id.ll_ph_contact, "field 'llPhContact'");
    target.llPhContact = finder.castView(view, R.id.ll_ph_contact, "field 'llPhContact'");
    view = finder.findRequiredView(source, R.id.imageView_ph_setting, "field 'imageViewPhSetting'");
    target.imageViewPhSetting = finder.castView(view, R.id.imageView_ph_setting, "field 'imageViewPhSetting'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // rlPhSetting is the row whose tap opens PHSettingFragment through the fragment's onClick.
    view = finder.findRequiredView(source, R.id.rl_ph_setting, "field 'rlPhSetting'");
    target.rlPhSetting = finder.castView(view, R.id.rl_ph_setting, "field 'rlPhSetting'");
  }

  /**
   * Clears the same thirty fields that bind set, so the fragment holds no view references after
   * onDestroyView; the null checks in the fragment's request callback depend on this.
   */
  @Override public void unbind(T target) {
    target.imageViewPersonalHomepage = null;
    target.textViewPhName = null;
    target.textViewPhId = null;
    target.textViewPhStr = null;
    target.textViewPhIdvalue = null;
    target.rlPhData = null;
    target.imageViewPhFollow = null;
    target.textViewPhFollow = null;
    target.tvPhMasterAllList = null;
    target.rlFollow = null;
    target.imageViewPhGrade = null;
    target.textViewPhGrade = null;
    target.tvPhMasterFinishedList = null;
    target.rlPhFav = null;
    target.imageViewPhUnpayList = null;
    target.textViewPhUnpayList = null;
    target.tvPhMasterUnpayList = null;
    target.rlPhUnpayList = null;
    target.imageViewPhList = null;
    target.textViewPhList = null;
    target.tvPhMasterAllFee = null;
    target.tvPhMasterUnit = null;
    target.rlPhList = null;
    target.imageViewPhContact = null;
    target.textViewPhContact = null;
    target.tvPhContact = null;
    target.llPhContact = null;
    target.imageViewPhSetting = null;
    target.textView = null;
    target.rlPhSetting = null;
  }
}
