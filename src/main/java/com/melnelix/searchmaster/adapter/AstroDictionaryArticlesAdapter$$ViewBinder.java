/*
 * Copies five views from an inflated list-item layout into an AstroDictionaryArticlesAdapter's
 * fields: title, source, thumbnail, count and description. The adapter calls ButterKnife.bind with
 * itself as target and the new row as source, then moves the views into its ViewHolder. As a
 * result, the fields hold the views of the most recently bound row.
 */
package com.melnelix.searchmaster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class AstroDictionaryArticlesAdapter$$ViewBinder<T extends com.melnelix.searchmaster.adapter.AstroDictionaryArticlesAdapter> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails if any of the five ids is missing from the row layout, so
     * item_lv_astro_dictionary must contain all of them.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textView_item_article_title, "field 'textViewItemArticleTitle'");
        target.textViewItemArticleTitle = finder.castView(view, R.id.textView_item_article_title, "field 'textViewItemArticleTitle'");
        view = finder.findRequiredView(source, R.id.textView_item_article_from, "field 'textViewItemArticleFrom'");
        target.textViewItemArticleFrom = finder.castView(view, R.id.textView_item_article_from, "field 'textViewItemArticleFrom'");
        view = finder.findRequiredView(source, R.id.imageView_item_article_thumb, "field 'imageViewItemArticleThumb'");
        target.imageViewItemArticleThumb = finder.castView(view, R.id.imageView_item_article_thumb, "field 'imageViewItemArticleThumb'");
        view = finder.findRequiredView(source, R.id.textView_item_counts, "field 'textViewItemCounts'");
        target.textViewItemCounts = finder.castView(view, R.id.textView_item_counts, "field 'textViewItemCounts'");
        view = finder.findRequiredView(source, R.id.textView_item_article_description, "field 'textViewItemArticleDescription'");
        target.textViewItemArticleDescription = finder.castView(view, R.id.textView_item_article_description, "field 'textViewItemArticleDescription'");
    }

    /**
     * Nulls the five fields; each row's ViewHolder keeps its own references.
     */
    @Override public void unbind(T target) {
        target.textViewItemArticleTitle = null;
        target.textViewItemArticleFrom = null;
        target.imageViewItemArticleThumb = null;
        target.textViewItemCounts = null;
        target.textViewItemArticleDescription = null;
    }
}
