/*
 * Connects the five view fields of MyFollowFragment to views in an inflated layout by resource id,
 * and clears them again. bind must run after the layout exists. Each lookup is required, so a
 * missing id fails at bind time with the quoted field name in the message. castView converts each
 * found view to the field's declared type.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.R;

public class MyFollowFragment$$ViewBinder<T extends MyFollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textView_default, "field 'textViewDefault'");
        target.textViewDefault = finder.castView(view, R.id.textView_default, "field 'textViewDefault'");
        view = finder.findRequiredView(source, R.id.textView_timesort, "field 'textViewTimesort'");
        target.textViewTimesort = finder.castView(view, R.id.textView_timesort, "field 'textViewTimesort'");
        view = finder.findRequiredView(source, R.id.ll_progressBar, "field 'llProgressBar'");
        target.llProgressBar = finder.castView(view, R.id.ll_progressBar, "field 'llProgressBar'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
        target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
    }

    /**
     * Setting the fields to null lets the fragment's reply handler detect that its views are gone.
     */
    @Override public void unbind(T target) {
        target.textViewDefault = null;
        target.textViewTimesort = null;
        target.llProgressBar = null;
        target.listView = null;
        target.ivNull = null;
    }
}
