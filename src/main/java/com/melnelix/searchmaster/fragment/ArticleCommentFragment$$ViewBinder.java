/*
 * Wires the five view fields of ArticleCommentFragment to the views with matching ids in its
 * inflated layout, and clears them again when the view is torn down.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.R;

public class ArticleCommentFragment$$ViewBinder<T extends ArticleCommentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, so an id missing from the layout fails the bind rather
   * than leaving a null field. castView then converts the found view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ib_talk_icon, "field 'ibTalkIcon'");
    target.ibTalkIcon = finder.castView(view, R.id.ib_talk_icon, "field 'ibTalkIcon'");
    view = finder.findRequiredView(source, R.id.et_blog_comment, "field 'etBlogComment'");
    target.etBlogComment = finder.castView(view, R.id.et_blog_comment, "field 'etBlogComment'");
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
    view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
  }

  /**
   * Sets every bound field back to null. The fragment's network callbacks test one of these fields
   * for null to detect that the view has already gone.
   */
  @Override
  public void unbind(T target) {
    target.listView = null;
    target.ibTalkIcon = null;
    target.etBlogComment = null;
    target.llProgressBar = null;
    target.ivNull = null;
  }
}
