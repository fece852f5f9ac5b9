/*
 * Fills and clears the view fields of an AstroMaterArticleAdapter for ButterKnife. bind looks up
 * each of seven ids in the source view, casts the view it finds to the field's type, and stores it
 * on the target. findRequiredView throws if an id is absent. unbind sets the same seven fields
 * back to null.
 */
package com.melnelix.searchmaster.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class AstroMaterArticleAdapter$$ViewBinder<T extends AstroMaterArticleAdapter> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs on every ButterKnife.bind(target, view) call, replacing whatever views the target's
   * fields held from the previous row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_blog_title, "field 'tvBlogTitle'");
    target.tvBlogTitle = finder.castView(view, R.id.tv_blog_title, "field 'tvBlogTitle'");
    view = finder.findRequiredView(source, R.id.iv_blog_thumb1, "field 'ivBlogThumb1'");
    target.ivBlogThumb1 = finder.castView(view, R.id.iv_blog_thumb1, "field 'ivBlogThumb1'");
    view = finder.findRequiredView(source, R.id.iv_blog_thumb2, "field 'ivBlogThumb2'");
    target.ivBlogThumb2 = finder.castView(view, R.id.iv_blog_thumb2, "field 'ivBlogThumb2'");
    view = finder.findRequiredView(source, R.id.iv_blog_thumb3, "field 'ivBlogThumb3'");
    target.ivBlogThumb3 = finder.castView(view, R.id.iv_blog_thumb3, "field 'ivBlogThumb3'");
    view = finder.findRequiredView(source, R.id.tv_blog_from, "field 'tvBlogFrom'");
    target.tvBlogFrom = finder.castView(view, R.id.tv_blog_from, "field 'tvBlogFrom'");
    view = finder.findRequiredView(source, R.id.tv_blog_fav, "field 'tvBlogFav'");
    target.tvBlogFav = finder.castView(view, R.id.tv_blog_fav, "field 'tvBlogFav'");
    view = finder.findRequiredView(source, R.id.tv_blog_comment, "field 'tvBlogComment'");
    target.tvBlogComment = finder.castView(view, R.id.tv_blog_comment, "field 'tvBlogComment'");
  }

  /**
   * Releases the references, so the target no longer holds views of the last bound row.
   */
  @Override public void unbind(T target) {
    target.tvBlogTitle = null;
    target.ivBlogThumb1 = null;
    target.ivBlogThumb2 = null;
    target.ivBlogThumb3 = null;
    target.tvBlogFrom = null;
    target.tvBlogFav = null;
    target.tvBlogComment = null;
  }
}
