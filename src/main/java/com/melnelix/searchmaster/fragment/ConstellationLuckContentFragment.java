/*
 * Shows one period's horoscope for a constellation. Each time the view is created, it reads the
 * encoded name, an optional type and a heading from its arguments. It then requests the data over
 * Volley and fills in the summary, five luck images, the lucky number and the color. The parent
 * passes arguments before the fragment is attached and sets a CallBackDate through setDate; a
 * successful response hands its date string to that callback. A response can arrive after
 * onDestroyView has unbound the views, so the listeners check a bound field for null before
 * touching the UI.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melnelix.searchmaster.utils.ImageCommendIndex;

/**
 * 今日与明日运势
 */
public class ConstellationLuckContentFragment extends Fragment {
    /**
     * Set in initView each time the view is created. key, consName and type fill the template's
     * format arguments in that order.
     */
    private String key;
    private String type;
    private String consName;

    /**
     * Null until the parent calls setDate. The response listener reads it only when a response
     * arrives, and skips the call while it is null.
     */
    private CallBackDate callBackDate;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_constellation_luck, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
    //初始化参数并加载数据
    private void initView() {
        key = "YOUR_API_KEY";
        // These are the defaults. The first child the parent creates gets no type or rbText, so it
        // requests "today" and shows the today_luck heading.
        type = "today";
        tvItemName.setText(getString(R.string.today_luck));
        Bundle bundle = getArguments();
        consName = bundle.getString("consName");
        String s = bundle.getString("type");
        String rbText = bundle.getString("rbText");
        // Both strings must be non-empty to override the defaults. invokeFragment sends, for
        // example, type "tomorrow" with the tomorrow button's label, so the request asks for
        // tomorrow and the heading shows that label.
        if (!TextUtils.isEmpty(s)&&!TextUtils.isEmpty(rbText)){
            type = s;
            tvItemName.setText(rbText);
        }
        // The request starts only after consName and type are set, because both go into the URL.
        loadNetworkDate();
    }

    @Bind(R.id.tv_item_name)
    TextView tvItemName;

    @Bind(R.id.tv_constellation_summary)
    TextView tvConstellationSummary;

    @Bind(R.id.iv_all_luck)
    ImageView ivAllLuck;

    @Bind(R.id.iv_love_luck)
    ImageView ivLoveLuck ;

    @Bind(R.id.iv_work_luck)
    ImageView ivWorkLuck;
    @Bind(R.id.iv_money_luck)
    ImageView ivMoneyLuck;

    @Bind(R.id.iv_health_luck)
    ImageView ivHealthLuck;

    @Bind(R.id.ll_health)
    LinearLayout llHealth;

    @Bind(R.id.tv_number_luck)
    TextView tvNumberLuck;

    @Bind(R.id.ll_num)
    LinearLayout llNum;

    @Bind(R.id.tv_color_luck)
    TextView tvColorLuck;

    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;

    /**
     * 获取星座运势信息
     */
    private void loadNetworkDate() {
        // consName arrives already URL-encoded by the parent, so it is formatted into the URL as
        // is.
        String url = String.format(Config.url_Constellation,key,consName,type);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null){
                    Gson gson = new Gson();
                    ConstellationLuckEntity constellationLuckEntity = gson.fromJson(response, ConstellationLuckEntity.class);
                    int error_code = constellationLuckEntity.getError_code();
                    // Only error_code 0 counts as success. Any other code leaves the views
                    // untouched and does not hide the progress bar.
                    if(error_code == 0){
                        ConstellationLuckEntity.Result1Entity result1 = constellationLuckEntity.getResult1();
                        //回调方法,通知父fragment设置日期（恢复出的子fragment没有回调）
                        if (callBackDate != null) callBackDate.passValue(result1.getDatetime());
                        // A null field here means onDestroyView has already unbound the views. The
                        // date callback above still runs, and the parent guards its own TextView
                        // the same way.
                        if (tvConstellationSummary != null){
                            tvConstellationSummary.setText(result1.getSummary());
                            //解析星座运势
                            int[] imageViews = new int[]{R.drawable.set_guanzhu_yige,R.drawable.set_guanzhu_liangge,R.drawable.set_guanzhu_sange,R.drawable.set_guanzhu_sige,R.drawable.set_guanzhu_wuge};
                            // All five ratings below share the five drawables in imageViews.
                            String all = result1.getAll();
                            String love = result1.getLove();
                            String work = result1.getWork();
                            String money = result1.getMoney();
                            String health = result1.getHealth();

                            tvNumberLuck.setText(result1.getNumber());
                            tvColorLuck.setText(result1.getColor());

                            int allIndex ;
                            int loveIndex ;
                            int workIndex ;
                            int moneyIndex;
                            int healthIndex;

                            // Ratings arrive as percentage strings. Removing the sign turns "80%"
                            // into the int 80 before it is passed on.
                            allIndex=Integer.parseInt(all.replace("%",""));
                            loveIndex=Integer.parseInt(love.replace("%", ""));
                            workIndex=Integer.parseInt(work.replace("%",""));
                            moneyIndex=Integer.parseInt(money.replace("%", ""));
                            healthIndex=Integer.parseInt(health.replace("%",""));



                            // Each call gets the image view, its parsed percentage and the shared
                            // drawables. ImageCommendIndex decides how the percentage selects an
                            // image.
                            ImageCommendIndex.createCommendIndex(ivAllLuck,allIndex,imageViews);
                            ImageCommendIndex.createCommendIndex(ivLoveLuck,loveIndex,imageViews);
                            ImageCommendIndex.createCommendIndex(ivWorkLuck,workIndex,imageViews);
                            ImageCommendIndex.createCommendIndex(ivMoneyLuck, moneyIndex, imageViews);
                            ImageCommendIndex.createCommendIndex(ivHealthLuck, healthIndex, imageViews);

                            //获取数据成功, 隐藏加载动画, 更新UI
                            llProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //获取数据失败
                System.out.println("======星座运势.onErrorResponse="+ error.toString());
                // 与成功时一样隐藏加载动画，并提示用户
                if (llProgressBar == null) return;
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();

            }
        });
        // Adding the request to the application-wide queue from BaseApplication starts it. Volley
        // calls either listener on the main thread, where views may be touched.
        requestQueue.add(stringRequest);
    }

    /**
     * 回调法
     */
    public interface CallBackDate{
        /**
         * Carries the date string from a successful response. The parent implements it to write
         * the date into tvConstellationDate.
         */
        void passValue(String datetime);
    }

    /**
     * The parent sets this right after committing the transaction. A child restored with its
     * parent's state has none, and the response listener then skips it.
     */
    public void setDate(CallBackDate callBackDate){
        this.callBackDate = callBackDate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so a request still in flight finds them null and leaves the UI
        // alone.
        ButterKnife.unbind(this);
    }
}
