/*
 * Binds the three LinearLayout fields of an AstroDictionaryFragment to the views with matching ids
 * in the given source, and clears them again on unbind. Each lookup is required, and the quoted
 * field name labels the error ButterKnife raises when a view is absent or of the wrong type.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class AstroDictionaryFragment$$ViewBinder<T extends AstroDictionaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_astro_dictionary_title, "field 'llAstroDictionaryTitle'");
    target.llAstroDictionaryTitle = finder.castView(view, R.id.ll_astro_dictionary_title, "field 'llAstroDictionaryTitle'");
    view = (View) finder.findRequiredView(source, R.id.ll_astro_dictionary_articles, "field 'llAstroDictionaryArticles'");
    target.llAstroDictionaryArticles = finder.castView(view, R.id.ll_astro_dictionary_articles, "field 'llAstroDictionaryArticles'");
    view = (View) finder.findRequiredView(source, R.id.ll_astro_dictionary_sanjiao, "field 'llAstroDictionarySanjiao'");
    target.llAstroDictionarySanjiao = finder.castView(view, R.id.ll_astro_dictionary_sanjiao, "field 'llAstroDictionarySanjiao'");
  }

  /**
   * Nulling the fields lets the fragment's late network callback see that its view is gone.
   */
  @Override public void unbind(T target) {
    target.llAstroDictionaryTitle = null;
    target.llAstroDictionaryArticles = null;
    target.llAstroDictionarySanjiao = null;
  }
}
