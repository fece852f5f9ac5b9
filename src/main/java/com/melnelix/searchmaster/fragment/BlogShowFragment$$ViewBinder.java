/*
 * Binds the eight widgets of the blog detail layout into the fields of a BlogShowFragment, then
 * clears them again. ButterKnife.bind calls bind with the inflated view as the source.
 * ButterKnife.unbind calls unbind, which sets every field back to null. BlogShowFragment's
 * asynchronous callbacks test these fields for null to tell whether the view still exists.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class BlogShowFragment$$ViewBinder<T extends BlogShowFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in the source view and casts it to the field's type, in the same order as the
   * fields are declared. findRequiredView fails when an id is absent, and castView fails when the
   * widget has another type; the quoted field description goes into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_blog_title, "field 'textViewBlogTitle'");
    target.textViewBlogTitle = finder.castView(view, R.id.textView_blog_title, "field 'textViewBlogTitle'");
    view = finder.findRequiredView(source, R.id.tv_blog_master, "field 'tvBlogMaster'");
    target.tvBlogMaster = finder.castView(view, R.id.tv_blog_master, "field 'tvBlogMaster'");
    view = finder.findRequiredView(source, R.id.wv_blog, "field 'wvBlog'");
    target.wvBlog = finder.castView(view, R.id.wv_blog, "field 'wvBlog'");
    view = finder.findRequiredView(source, R.id.ib_blog_fav, "field 'ibBlogFav'");
    target.ibBlogFav = finder.castView(view, R.id.ib_blog_fav, "field 'ibBlogFav'");
    view = finder.findRequiredView(source, R.id.ib_blog_comment, "field 'ibBlogComment'");
    target.ibBlogComment = finder.castView(view, R.id.ib_blog_comment, "field 'ibBlogComment'");
    view = finder.findRequiredView(source, R.id.ib_blog_share, "field 'ibBlogShare'");
    target.ibBlogShare = finder.castView(view, R.id.ib_blog_share, "field 'ibBlogShare'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
    target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
  }

  /**
   * Clears all eight fields that bind set, so the fragment no longer holds views once its view is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.textViewBlogTitle = null;
    target.tvBlogMaster = null;
    target.wvBlog = null;
    target.ibBlogFav = null;
    target.ibBlogComment = null;
    target.ibBlogShare = null;
    target.relativeLayout = null;
    target.llProgressBar = null;
  }
}
