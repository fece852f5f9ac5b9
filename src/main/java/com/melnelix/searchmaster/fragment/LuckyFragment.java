/*
 * Shows today's lucky index and the weather. onCreateView wires the list button to open
 * MasterTableActivity, then starts two independent requests whose completion order is not fixed.
 * The lucky index comes through HttpGetWithCookieCallBack as a BaseEntity cast to
 * LuckyIndexEntity. The weather comes through Volley on the application's shared queue and is read
 * field by field from a JSONObject. Each callback returns early when its first view field is null.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.MasterTableActivity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.LuckyIndexEntity;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import org.json.JSONObject;

/**
 * 运势Fragment：今日幸运指数与天气
 */
public class LuckyFragment extends Fragment {

    TextView tvLuckyTxt;
    TextView tvLuckyTmp;
    TextView tvLuckyTmpmark;
    TextView tvLuckyCity;
    TextView tvLuckyHummark;
    TextView tvLuckyHum;
    TextView tvLuckyPopmark;
    TextView tvLuckyPop;
    TextView tvLuckySpdunit;
    TextView tvLuckySpd;
    ImageButton ibLuckCalendar;
    ImageButton ibLuckList;
    RelativeLayout rlLuckTime;
    TextView tvLuckyPm25;
    RelativeLayout rlLuckNum;
    ImageView ivLuckyTxt;
    LinearLayout llLuckyHum;
    LinearLayout llLuckyPm25;
    LinearLayout llLuckyPop;
    LinearLayout llLuckySpd;
    TextView tvLuckyIndex;
    TextView tvLuckyIndexvalue;
    TextView tvLuckyNumvalue;
    LinearLayout llLuckyNum;
    TextView tvLuckyColorvalue;
    LinearLayout llLuckyColor;
    TextView tvLuckyLocationvalue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky, container, false);
        ButterKnife.bind(this, view);
        ((MainActivity) getActivity()).tv_tag.setText("运势");
        //大师列表
        ibLuckList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MasterTableActivity.class));
            }
        });
        // Only the lucky-index callback hides the progress bar; the weather result never touches
        // it.
        loadLuckyIndex();
        loadWeather();
        return view;
    }

    /**
     * 今日幸运指数（带cookie）
     */
    private void loadLuckyIndex() {
        // The URL constant is passed as is, while the weather request below prefixes
        // Config.baseUrl itself.
        HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_lucky_index, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
            @Override
            public void onSuccess(BaseEntity InterfaceSend) {
                // Returning here also skips hiding the progress bar.
                if (tvLuckyTxt == null) {
                    return;
                }
                // The cast holds because LuckyIndexEntity.class is passed as the request's entity
                // type.
                LuckyIndexEntity luckyIndexEntity = (LuckyIndexEntity) InterfaceSend;
                // The progress bar below is hidden whatever errNum is; only the null-view return
                // skips it.
                if (luckyIndexEntity.getErrNum() == 0) {
                    // Only the first record is used, so a successful response must carry at least
                    // one element.
                    LuckyIndexEntity.RetDataEntity luck = luckyIndexEntity.getRetData().get(0);
                    tvLuckyIndexvalue.setText(luck.getLucky_index());
                    tvLuckyNumvalue.setText(luck.getLucky_number());
                    tvLuckyColorvalue.setText(luck.getLucky_color());
                    tvLuckyLocationvalue.setText(luck.getLucky_position());
                    tvLuckyTxt.setText(luck.getLucky_remainder());
                    ((TextView) rlLuckTime.findViewById(R.id.tv_lucky_time)).setText(luck.getLucky_time());
                }
                //让进度条消失
                ((MainActivity) getActivity()).llProgressBar.setVisibility(View.INVISIBLE);
            }
        }, LuckyIndexEntity.class);
    }

    /**
     * 天气
     */
    private void loadWeather() {
        // A null request body makes this a GET. Volley delivers the listeners on the main thread,
        // so views can be set directly.
        JsonObjectRequest request = new JsonObjectRequest(Config.baseUrl + Config.url_weather, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when errNum is missing, so a response without that key is
                // treated as success.
                if (tvLuckyCity == null || response.optInt("errNum") != 0) {
                    return;
                }
                JSONObject weather = response.optJSONObject("retData");
                // optString returns an empty string for a missing key, so an absent field blanks
                // its view.
                tvLuckyCity.setText(weather.optString("city"));
                tvLuckyTmp.setText(weather.optString("tmp"));
                tvLuckyHum.setText(weather.optString("hum"));
                tvLuckyPop.setText(weather.optString("pop"));
                tvLuckySpd.setText(weather.optString("spd"));
                tvLuckyPm25.setText(weather.optString("pm25"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only printed, and the weather views keep their layout text.
                System.out.println("==error=" + error);
            }
        });
        BaseApplication.getRequestQueue().add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's bindings after the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }
}
