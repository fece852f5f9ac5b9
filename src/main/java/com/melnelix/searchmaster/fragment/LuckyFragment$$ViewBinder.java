/*
 * Binds the views of the lucky screen to the fields of a LuckyFragment. bind walks 27 resource
 * ids, and for each one it looks the view up in the source, casts it to the field's type and
 * assigns it straight onto the target. That direct assignment means each field must be reachable
 * from this package. The fragment may only use these fields after bind has run and before unbind
 * runs. unbind nulls all 27 again, so a view that is discarded is not kept reachable through the
 * fragment. Bind and unbind must list the same fields.
 */
package com.melnelix.searchmaster.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;

public class LuckyFragment$$ViewBinder<T extends LuckyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The same local holds each view just long enough for it to be cast and stored in its
        // field.
        View view;
        // Butter Knife's findRequiredView throws when the id is absent, so every id here must
        // exist in the layout being bound. The description string only labels the field in that
        // error message.
        view = finder.findRequiredView(source, R.id.tv_lucky_txt, "field 'tvLuckyTxt'");
        target.tvLuckyTxt = finder.castView(view, R.id.tv_lucky_txt, "field 'tvLuckyTxt'");
        view = finder.findRequiredView(source, R.id.tv_lucky_tmp, "field 'tvLuckyTmp'");
        target.tvLuckyTmp = finder.castView(view, R.id.tv_lucky_tmp, "field 'tvLuckyTmp'");
        view = finder.findRequiredView(source, R.id.tv_lucky_tmpmark, "field 'tvLuckyTmpmark'");
        target.tvLuckyTmpmark = finder.castView(view, R.id.tv_lucky_tmpmark, "field 'tvLuckyTmpmark'");
        view = finder.findRequiredView(source, R.id.tv_lucky_city, "field 'tvLuckyCity'");
        target.tvLuckyCity = finder.castView(view, R.id.tv_lucky_city, "field 'tvLuckyCity'");
        // The id has a double underscore while the field name has none. Both spellings must stay
        // as they are, or the lookup fails at run time.
        view = finder.findRequiredView(source, R.id.tv__lucky_hummark, "field 'tvLuckyHummark'");
        target.tvLuckyHummark = finder.castView(view, R.id.tv__lucky_hummark, "field 'tvLuckyHummark'");
        view = finder.findRequiredView(source, R.id.tv_lucky_hum, "field 'tvLuckyHum'");
        target.tvLuckyHum = finder.castView(view, R.id.tv_lucky_hum, "field 'tvLuckyHum'");
        view = finder.findRequiredView(source, R.id.tv__lucky_popmark, "field 'tvLuckyPopmark'");
        target.tvLuckyPopmark = finder.castView(view, R.id.tv__lucky_popmark, "field 'tvLuckyPopmark'");
        view = finder.findRequiredView(source, R.id.tv_lucky_pop, "field 'tvLuckyPop'");
        target.tvLuckyPop = finder.castView(view, R.id.tv_lucky_pop, "field 'tvLuckyPop'");
        view = finder.findRequiredView(source, R.id.tv__lucky_spdunit, "field 'tvLuckySpdunit'");
        target.tvLuckySpdunit = finder.castView(view, R.id.tv__lucky_spdunit, "field 'tvLuckySpdunit'");
        view = finder.findRequiredView(source, R.id.tv_lucky_spd, "field 'tvLuckySpd'");
        target.tvLuckySpd = finder.castView(view, R.id.tv_lucky_spd, "field 'tvLuckySpd'");
        view = finder.findRequiredView(source, R.id.ib_luck_calendar, "field 'ibLuckCalendar'");
        target.ibLuckCalendar = finder.castView(view, R.id.ib_luck_calendar, "field 'ibLuckCalendar'");
        view = finder.findRequiredView(source, R.id.ib_luck_list, "field 'ibLuckList'");
        target.ibLuckList = finder.castView(view, R.id.ib_luck_list, "field 'ibLuckList'");
        // Container layouts such as this one are bound alongside the text views inside them. This
        // allows a whole row to be handled at once, while its text is set through the inner
        // fields.
        view = finder.findRequiredView(source, R.id.rl_luck_time, "field 'rlLuckTime'");
        target.rlLuckTime = finder.castView(view, R.id.rl_luck_time, "field 'rlLuckTime'");
        view = finder.findRequiredView(source, R.id.tv__lucky_pm25, "field 'tvLuckyPm25'");
        target.tvLuckyPm25 = finder.castView(view, R.id.tv__lucky_pm25, "field 'tvLuckyPm25'");
        view = finder.findRequiredView(source, R.id.rl_luck_num, "field 'rlLuckNum'");
        target.rlLuckNum = finder.castView(view, R.id.rl_luck_num, "field 'rlLuckNum'");
        // castView throws if the widget in the layout is not compatible with the field's declared
        // type. Changing a view's class in the layout therefore also requires changing the field
        // type.
        view = finder.findRequiredView(source, R.id.iv_lucky_txt, "field 'ivLuckyTxt'");
        target.ivLuckyTxt = finder.castView(view, R.id.iv_lucky_txt, "field 'ivLuckyTxt'");
        view = finder.findRequiredView(source, R.id.ll_lucky_hum, "field 'llLuckyHum'");
        target.llLuckyHum = finder.castView(view, R.id.ll_lucky_hum, "field 'llLuckyHum'");
        view = finder.findRequiredView(source, R.id.ll_lucky_pm25, "field 'llLuckyPm25'");
        target.llLuckyPm25 = finder.castView(view, R.id.ll_lucky_pm25, "field 'llLuckyPm25'");
        view = finder.findRequiredView(source, R.id.ll_lucky_pop, "field 'llLuckyPop'");
        target.llLuckyPop = finder.castView(view, R.id.ll_lucky_pop, "field 'llLuckyPop'");
        view = finder.findRequiredView(source, R.id.ll_lucky_spd, "field 'llLuckySpd'");
        target.llLuckySpd = finder.castView(view, R.id.ll_lucky_spd, "field 'llLuckySpd'");
        // The index and value text views are separate fields. A label and its value can be updated
        // independently, and each lookup is resolved by its own id.
        view = finder.findRequiredView(source, R.id.tv_lucky_index, "field 'tvLuckyIndex'");
        target.tvLuckyIndex = finder.castView(view, R.id.tv_lucky_index, "field 'tvLuckyIndex'");
        view = finder.findRequiredView(source, R.id.tv_lucky_indexvalue, "field 'tvLuckyIndexvalue'");
        target.tvLuckyIndexvalue = finder.castView(view, R.id.tv_lucky_indexvalue, "field 'tvLuckyIndexvalue'");
        view = finder.findRequiredView(source, R.id.tv_lucky_numvalue, "field 'tvLuckyNumvalue'");
        target.tvLuckyNumvalue = finder.castView(view, R.id.tv_lucky_numvalue, "field 'tvLuckyNumvalue'");
        // Each number, colour or location value has its own container view bound as well. Renaming
        // either the value or the container id breaks bind.
        view = finder.findRequiredView(source, R.id.ll_lucky_num, "field 'llLuckyNum'");
        target.llLuckyNum = finder.castView(view, R.id.ll_lucky_num, "field 'llLuckyNum'");
        view = finder.findRequiredView(source, R.id.tv_lucky_colorvalue, "field 'tvLuckyColorvalue'");
        target.tvLuckyColorvalue = finder.castView(view, R.id.tv_lucky_colorvalue, "field 'tvLuckyColorvalue'");
        view = finder.findRequiredView(source, R.id.ll_lucky_color, "field 'llLuckyColor'");
        target.llLuckyColor = finder.castView(view, R.id.ll_lucky_color, "field 'llLuckyColor'");
        view = finder.findRequiredView(source, R.id.tv_lucky_locationvalue, "field 'tvLuckyLocationvalue'");
        target.tvLuckyLocationvalue = finder.castView(view, R.id.tv_lucky_locationvalue, "field 'tvLuckyLocationvalue'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind assigned, in the same order. Any field added to bind needs a
        // line here too, or the fragment keeps that view after its layout is gone.
        target.tvLuckyTxt = null;
        target.tvLuckyTmp = null;
        target.tvLuckyTmpmark = null;
        target.tvLuckyCity = null;
        target.tvLuckyHummark = null;
        target.tvLuckyHum = null;
        target.tvLuckyPopmark = null;
        target.tvLuckyPop = null;
        target.tvLuckySpdunit = null;
        target.tvLuckySpd = null;
        target.ibLuckCalendar = null;
        target.ibLuckList = null;
        target.rlLuckTime = null;
        target.tvLuckyPm25 = null;
        target.rlLuckNum = null;
        target.ivLuckyTxt = null;
        target.llLuckyHum = null;
        target.llLuckyPm25 = null;
        target.llLuckyPop = null;
        target.llLuckySpd = null;
        target.tvLuckyIndex = null;
        target.tvLuckyIndexvalue = null;
        target.tvLuckyNumvalue = null;
        target.llLuckyNum = null;
        target.tvLuckyColorvalue = null;
        target.llLuckyColor = null;
        // This is the last field bind sets. After this call, touching any of these fields on the
        // fragment gives null until bind runs again.
        target.tvLuckyLocationvalue = null;
    }
}
