/*
 * Binds the eight annotated view fields of the article content fragment to views looked up by id
 * in the inflated layout, and clears them again. bind has to run before the fragment touches any
 * of these fields. unbind is what makes them null once the view is destroyed, and the fragment's
 * network callbacks test for that null before updating the screen.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class AstroDictionaryArticlesContentFragment$$ViewBinder<T extends AstroDictionaryArticlesContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, failing with an error that names the quoted field if the id
    // is absent from the layout, then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.textView_blog_title, "field 'textViewBlogTitle'");
    target.textViewBlogTitle = finder.castView(view, R.id.textView_blog_title, "field 'textViewBlogTitle'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.wv_blog_content, "field 'wvBlogContent'");
    target.wvBlogContent = finder.castView(view, R.id.wv_blog_content, "field 'wvBlogContent'");
    view = finder.findRequiredView(source, R.id.ib_astro_article_fav, "field 'ibAstroArticleFav'");
    target.ibAstroArticleFav = finder.castView(view, R.id.ib_astro_article_fav, "field 'ibAstroArticleFav'");
    view = finder.findRequiredView(source, R.id.ib_astro_article_comment, "field 'ibAstroArticleComment'");
    target.ibAstroArticleComment = finder.castView(view, R.id.ib_astro_article_comment, "field 'ibAstroArticleComment'");
    view = finder.findRequiredView(source, R.id.ib_astro_article_share, "field 'ibAstroArticleShare'");
    target.ibAstroArticleShare = finder.castView(view, R.id.ib_astro_article_share, "field 'ibAstroArticleShare'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.tv_article_from, "field 'tvArticleFrom'");
    target.tvArticleFrom = finder.castView(view, R.id.tv_article_from, "field 'tvArticleFrom'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets callers detect a destroyed view with a simple null check, and drops
    // the fragment's references to the old view hierarchy.
    target.textViewBlogTitle = null;
    target.tvCreateTime = null;
    target.wvBlogContent = null;
    target.ibAstroArticleFav = null;
    target.ibAstroArticleComment = null;
    target.ibAstroArticleShare = null;
    target.relativeLayout = null;
    target.tvArticleFrom = null;
  }
}
