/*
 * Runs a master-name search using the text box in the hosting activity and shows the results in a
 * pull-to-refresh list. onCreateView inflates the layout, installs an empty adapter and a row
 * click handler, starts loadSearchData, and then binds the progress and empty-state views. The
 * search is a Volley JSON GET. Its callbacks arrive on the main thread after onCreateView returns,
 * fill the adapter and switch the progress bar and empty image. Both callbacks return early once
 * unbind has nulled llProgressBar. Tapping a row opens UniversalActivity with that row's ids and
 * name.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.TableListViewAdapter;
import com.melnelix.searchmaster.entities.ListDataEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFragment extends Fragment {

    private ListView lv_search;
    private TableListViewAdapter listViewAdapter;
    private View view;
    /**
     * A single queue taken from the application; added requests run asynchronously and deliver
     * their callbacks on the main thread.
     */
    RequestQueue requestQueue= BaseApplication.getRequestQueue();
    /**
     * Sent as the p query parameter; as an int field it starts at 0.
     */
    private int curPage;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.fragment_listview, container,false);
        initView();
        loadSearchData();
        // Binding after loadSearchData still works, because the response callback cannot run until
        // this main-thread method has returned.
        ButterKnife.bind(this,view);
        return view;
    }

    private void initView() {
        // Items go into the inner ListView, so the pull-to-refresh header takes row 0 and shifts
        // every data row down by one.
        lv_search = ((PullToRefreshListView) view.findViewById(R.id.listView)).getRefreshableView();
        //初始化ListView空的适配置器
        final ArrayList<ListDataEntity.RetDataEntity>list = new ArrayList<>();
        listViewAdapter = new TableListViewAdapter(list, getActivity());
        lv_search.setAdapter(listViewAdapter);
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0 is the pull-to-refresh header.
                String mid = list.get(position - 1).getMid();
                String master_tid = list.get(position - 1).getMaster_tid();
                String name = list.get(position - 1).getMaster_name();
                Intent intent = new Intent(getActivity(), UniversalActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("mid",mid);
                intent.putExtra("master_tid",master_tid);
                intent.putExtra("tag",0);
                startActivity(intent);
            }
        });

    }

    /**
     * 加载列表数据
     */
    public void loadSearchData() {
        if(getActivity()!=null)
        {
            // The search box lives in the activity's layout, not this fragment's, so the activity
            // must contain et_table_search.
            EditText et_search= (EditText) getActivity().findViewById(R.id.et_table_search);
            String searchContent = et_search.getText().toString();
            // An empty query shows the "enter a master name" toast and sends no request.
            if (searchContent != ""&&searchContent.length()!=0) {
                // For example, a query "abc" on page 0 gives baseUrl +
                // "keyword=abc&c=master&a=master_search&p=0"; non-ASCII text is sent as UTF-8
                // percent escapes.
                final String searchUrl = Config.baseUrl + "keyword=" + toURLEncoded(searchContent) + "&c=master&a=master_search&p=" + curPage;
                System.out.println("===searchUrl==" + searchUrl);
                JsonObjectRequest jsonRequest = new JsonObjectRequest(searchUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // onDestroyView's unbind nulls llProgressBar, so a null value means the
                        // view is gone and nothing should be touched.
                        if (llProgressBar == null) return;//页面已离开
                        Gson gson = new Gson();
                        final ListDataEntity listDataEntity = gson.fromJson(response.toString(), ListDataEntity.class);
                        int errNum = listDataEntity.getErrNum();
                        // 0 fills the list and hides the empty image; 102 clears the list and
                        // shows it; any other value leaves the list and the progress bar
                        // unchanged.
                        if(errNum==0){
                            List<ListDataEntity.RetDataEntity> list_search = listDataEntity.getRetData();
                            System.out.println("====list_search="+list_search);
                            //从服务端获取的数据显示在列表上
                            listViewAdapter.reloadListView(list_search);
                            llProgressBar.setVisibility(View.INVISIBLE);
                            ivNull.setVisibility(View.GONE);
                        }else if(errNum==102){
                            listViewAdapter.reloadListView(null);
                            llProgressBar.setVisibility(View.INVISIBLE);
                            ivNull.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (llProgressBar == null) return;//页面已离开
                        llProgressBar.setVisibility(View.INVISIBLE);
                         // A network or parse failure hides the progress bar and shows a "no
                         // related data" toast, but leaves the list as it was.
                         Toast.makeText(getActivity(), "没有相关数据", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(jsonRequest);


            } else {
                Toast.makeText(getActivity(), "请输入大师名", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns "" for null or empty input, and also when encoding throws. Otherwise it returns
     * URLEncoder's form encoding, in which a space becomes "+".
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (Exception localException) {
        }
        return "";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
