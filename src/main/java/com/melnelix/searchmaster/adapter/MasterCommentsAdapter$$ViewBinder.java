/*
 * Wires the six row views of an inflated comment row into the matching fields of a
 * MasterCommentsAdapter. bind looks each id up inside source and casts it to the field's declared
 * type, and unbind clears the same fields. ButterKnife.bind(adapter, view) finds this class by the
 * adapter's class name plus the $$ViewBinder suffix, so both must keep these names in the same
 * package.
 */
package com.melnelix.searchmaster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.ChangeLineFlowLayout;
import com.melnelix.searchmaster.utils.RaidusImagView;

public class MasterCommentsAdapter$$ViewBinder<T extends MasterCommentsAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is absent from
   * source, so every listed id must exist in the inflated layout; castView then checks the view
   * against the target field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_show_avater, "field 'ivShowAvater'");
    target.ivShowAvater = finder.castView(view, R.id.iv_show_avater, "field 'ivShowAvater'");
    view = finder.findRequiredView(source, R.id.tv_show_user_id, "field 'tvShowUserId'");
    target.tvShowUserId = finder.castView(view, R.id.tv_show_user_id, "field 'tvShowUserId'");
    view = finder.findRequiredView(source, R.id.tv_show_comment_content, "field 'tvShowCommentContent'");
    target.tvShowCommentContent = finder.castView(view, R.id.tv_show_comment_content, "field 'tvShowCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_show_create_time, "field 'tvShowCreateTime'");
    target.tvShowCreateTime = finder.castView(view, R.id.tv_show_create_time, "field 'tvShowCreateTime'");
    view = finder.findRequiredView(source, R.id.iv_comment_star, "field 'ivCommentStar'");
    target.ivCommentStar = finder.castView(view, R.id.iv_comment_star, "field 'ivCommentStar'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'");
    target.flowlayout = finder.castView(view, R.id.flowlayout, "field 'flowlayout'");
  }

  /**
   * Drops the view references so the adapter no longer holds the last bound row.
   */
  @Override public void unbind(T target) {
    target.ivShowAvater = null;
    target.tvShowUserId = null;
    target.tvShowCommentContent = null;
    target.tvShowCreateTime = null;
    target.ivCommentStar = null;
    target.flowlayout = null;
  }
}
