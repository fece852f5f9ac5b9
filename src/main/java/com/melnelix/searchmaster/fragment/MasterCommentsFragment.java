/*
 * Shows comments on one master, loaded from the server into a pull-to-refresh list. onCreateView
 * inflates the shared list layout and calls initView. initView sets the title, reads master_id
 * from the arguments, attaches an adapter over an empty list and queues the request. The views are
 * bound right after initView returns. The Volley callbacks then reload the adapter, show the empty
 * image or show a network toast, each returning early if unbind has already cleared the views.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.MasterCommentsAdapter;
import com.melnelix.searchmaster.entities.MasterCommentsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师评论页面
 */
public class MasterCommentsFragment extends Fragment {
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    //大师id
    private String master_id;
    //当前page
    private int curPage;
    //适配器
    private MasterCommentsAdapter adapter;
    /**
     * Holds the inflated root so initView, which takes no parameters, can find the list inside it.
     */
    private View view;

    /**
     * 设置fragment对应的View
     *
     * @param inflater           融合器
     * @param container          父容器
     * @param savedInstanceState bundle
     * @return 对应View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // initView uses only the view field. The bound fields are touched only in the Volley
        // callbacks, which are delivered later on the main thread, after bind below has
        // run.
        initView();
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        ((UniversalActivity) getActivity()).tvShowName.setText(getString(R.string.user_comment));
        //获取传过来的大师Id
        master_id = (String) getArguments().get("master_id");
        System.out.println("====MasterCommentsFragment.master_id=" + master_id);
        //listView
        PullToRefreshListView lv_comment = (PullToRefreshListView) view.findViewById(R.id.listView);

        //新建适配器
        List<MasterCommentsEntity.RetDataEntity> list_comments = new ArrayList<>();
        // The adapter starts empty and is refilled through reloadListView when a reply with error
        // number 0 arrives.
        adapter = new MasterCommentsAdapter(list_comments, getActivity());
        lv_comment.setAdapter(adapter);
        loadMasterCommentsData();
    }

    /**
     * 加载大师评论数据
     */
    private void loadMasterCommentsData() {
        String url = Config.baseUrl + Config.url_master_comments;
        //格式化url
        String masterCommentsLvUrl = String.format(url, master_id, curPage);
        //获取请求队列
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(masterCommentsLvUrl, new Response.Listener<String>() {
            /**
             * 当服务器返回响应时会回调这个方法
             * @param response 服务器的响应
             */
            @Override
            public void onResponse(String response) {
                // unbind in onDestroyView nulls this field, so a reply that arrives after leaving
                // the page changes nothing.
                if (llProgressBar == null) return;//页面已离开
                //gson解析
                Gson gson = new Gson();
                MasterCommentsEntity masterCommentsEntity = gson.fromJson(response, MasterCommentsEntity.class);
                //判读错误码
                int errNum = masterCommentsEntity.getErrNum();
                // 0 reloads the list and hides the progress bar, and 102 also shows the empty
                // image. Any other value leaves the progress bar showing with no message.
                if (errNum == 0) {
                    //获取大师评论集合
                    List<MasterCommentsEntity.RetDataEntity> list_lv_comments = masterCommentsEntity.getRetData();
                    adapter.reloadListView(list_lv_comments);
                    llProgressBar.setVisibility(View.INVISIBLE);
                } else if (errNum == 102) {
                    llProgressBar.setVisibility(View.INVISIBLE);
                    ivNull.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (llProgressBar == null) return;//页面已离开
                // Failures are logged, the progress bar is hidden and the user is told.
                System.out.println("==error=" + error);
                // Hidden even on failure, so the spinner does not keep running after the request
                // has ended.
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        //将对应的request添加到请求队列中
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
