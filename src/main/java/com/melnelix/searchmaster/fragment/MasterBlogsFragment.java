/*
 * Lists one master's blog posts fetched from the server and opens a post when a row is tapped.
 * onCreateView inflates the shared list layout, sets the activity title, binds the progress bar
 * and empty image, then calls initView. initView attaches an adapter over an empty list and starts
 * the request. loadMasterBlogsData builds the URL from the master_id argument and the current
 * page. Its Volley callbacks either hand the parsed posts to the adapter, show the empty image or
 * report an error, and return early once unbind has nulled the views.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melnelix.searchmaster.adapter.MaserBlogsAdapter;
import com.melnelix.searchmaster.entities.MasterBlogsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大师博客列表
 */
public class MasterBlogsFragment extends Fragment {

    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    private MaserBlogsAdapter maserBlogsAdapter;
    private View view;
    /**
     * Never assigned in this class, so every request is sent with page 0.
     */
    private int curPage;
    /**
     * Created on the first row tap and reused; its arguments are replaced before each replace.
     */
    private BlogShowFragment blogShowFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        ((UniversalActivity) getActivity()).tvShowName.setText(getString(R.string.title_blgs));
        // Binding happens before initView starts the request, so when a reply arrives the null
        // check on llProgressBar can only fail after unbind.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 初始化view,侦听事件
     */
    private void initView() {
        PullToRefreshListView lv_blogs = (PullToRefreshListView) view.findViewById(R.id.listView);
        //创建适配器
        final List<MasterBlogsEntity.RetDataEntity> list_blogs = new ArrayList<>();
        maserBlogsAdapter = new MaserBlogsAdapter(list_blogs, getActivity());
        //设置数据
        lv_blogs.setAdapter(maserBlogsAdapter);
        lv_blogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //开始事物
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The position is offset by one for the pull-to-refresh list's header row. Tapping
                // the first post gives position 1, which reads index 0.
                String blog_id = list_blogs.get(position - 1).getBlog_id();
                if (blogShowFragment == null) {
                    blogShowFragment = new BlogShowFragment();
                }
                //传递数据
                Bundle bundle = new Bundle();
                bundle.putString("blog_id", blog_id);
                blogShowFragment.setArguments(bundle);
                //替换fragment
                fragmentTransaction.replace(R.id.ll_fragment_show, blogShowFragment).addToBackStack(null).commit();
            }
        });
        loadMasterBlogsData();
    }

    /**
     * 从网络上加载大师博客列表
     */
    private void loadMasterBlogsData() {
        String url = Config.baseUrl + Config.url_master_blogs;
        // The fragment needs an arguments bundle; without one, getArguments() returns null and
        // this call fails.
        final String master_id = getArguments().getString("master_id");
        System.out.println("===loadMasterBlogsData.master_id=" + master_id);
        // The configured URL is a format string filled with the master id first and the page
        // second.
        String MasterBlogsUrl = String.format(url, master_id, curPage);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(MasterBlogsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // After onDestroyView has unbound the views, a late reply is dropped instead of
                // touching views that are gone.
                if (llProgressBar == null) return; //已离开该页面
                System.out.println("=====blogs=" + response);
                Gson gson = new Gson();
                // Gson maps the whole reply body; the error number inside it picks the branch
                // below.
                MasterBlogsEntity masterBlogsEntity = gson.fromJson(response, MasterBlogsEntity.class);
                int errNum = masterBlogsEntity.getErrNum();
                if (errNum == 0) {
                    List<MasterBlogsEntity.RetDataEntity> list_blogs = masterBlogsEntity.getRetData();
                    //刷新listView界面
                    maserBlogsAdapter.reloadListView(list_blogs);
                    //隐形progressBar
                    llProgressBar.setVisibility(View.INVISIBLE);
                } else if (errNum == 102) {//102,null
                    llProgressBar.setVisibility(View.INVISIBLE);
                    ivNull.setVisibility(View.VISIBLE);
                } else {
                    // For any other error number the progress bar stays visible beside the toast.
                    Toast.makeText(getActivity(), "大师不存在", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged, the progress bar is hidden and a toast shown.
                System.out.println("====blogs.VolleyError=" + error);
                if (llProgressBar == null) return;
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Added to the app-wide queue. Volley delivers both callbacks later on the main thread.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
