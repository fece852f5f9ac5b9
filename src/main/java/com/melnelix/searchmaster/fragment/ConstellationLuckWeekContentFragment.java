/*
 * Shows the weekly horoscope for a constellation. Each time the view is created, it takes the
 * encoded name from its arguments, requests the "week" data over Volley, and puts the love, work,
 * money and health texts into four text views. It parses the response into the same
 * ConstellationLuckEntity as the daily page. It reports the response's date to the parent through
 * a CallBackDate set with setDate. The listeners check tvLoveLuck for null, because a response can
 * arrive after onDestroyView has unbound the views.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.ConstellationLuckEntity;

/**
 * 使用fragment中嵌套fragment
 * 每周运势
 */
public class ConstellationLuckWeekContentFragment extends Fragment {
    /**
     * Filled in initView each time the view is created.
     */
    private String key;
    private String type;
    private String consName;

    private CallBackDate callBackDate;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_constellation_luck, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
    //初始化参数并加载数据
    private void initView() {
        key = "YOUR_API_KEY";
        // Fixed to week. Unlike the daily page, this one reads no type or heading from its
        // arguments.
        type = "week";
        tvItemName.setText(getString(R.string.week_luck));
        Bundle bundle = getArguments();
        consName = bundle.getString("consName");
        loadNetworkDate();
    }


    @Bind(R.id.tv_item_name)
    TextView tvItemName;

    @Bind(R.id.tv_love_luck)
    TextView tvLoveLuck;

    @Bind(R.id.tv_work_luck)
    TextView tvWorkLuck;

    @Bind(R.id.tv_money_luck)
    TextView tvMoneyLuck;

    @Bind(R.id.tv_health_luck)
    TextView tvHealthLuck;

    /**
     * 获取星座运势信息
     */
    private void loadNetworkDate() {
        // Uses the same URL template as the daily page, differing only in the type argument.
        String url = String.format(Config.url_Constellation,key,consName,type);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ConstellationLuckEntity constellationLuckEntity = gson.fromJson(response, ConstellationLuckEntity.class);
                int error_code = constellationLuckEntity.getError_code();
                // A non-zero error_code leaves the views empty and shows no message.
                if(error_code == 0){
                    ConstellationLuckEntity.Result1Entity result1 = constellationLuckEntity.getResult1();
                    //回调方法,通知父fragment设置日期（恢复出的子fragment没有回调）
                    if (callBackDate != null) callBackDate.passValue(result1.getDate());
                    // Checking tvLoveLuck alone is enough, because unbind nulls all five fields
                    // together. The weekly values are set as text directly, not parsed as
                    // percentages.
                    if (tvLoveLuck!=null){
                        tvLoveLuck.setText(result1.getLove());
                        tvWorkLuck.setText(result1.getWork());
                        tvMoneyLuck.setText(result1.getMoney());
                        tvHealthLuck.setText(result1.getHealth());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //获取数据失败
                System.out.println("======星座运势.onErrorResponse="+ error.toString());
                // Once the views are unbound, the error is only logged.
                if (tvLoveLuck == null) return;
                Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 回调法
     */
    public interface CallBackDate{
        void passValue(String datetime);
    }

    /**
     * The parent calls this right after committing the transaction. The response listener skips
     * the call while the callback is null.
     */
    public void setDate(CallBackDate callBackDate){
        this.callBackDate = callBackDate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound text views, so a late response leaves the UI alone.
        ButterKnife.unbind(this);
    }
}
