/*
 * Shows one master's blog posts in a pull-to-refresh list. onCreateView inflates the layout, binds
 * the views, gives the list an empty adapter and then requests the posts with Volley. Gson parses
 * the reply, which either fills the adapter or shows the empty-state image, and tapping a row
 * opens that post in a detail fragment. onDestroyView clears the bound views, and both network
 * callbacks test llProgressBar for null first, so a reply that arrives after the view is gone does
 * nothing.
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
import com.melnelix.searchmaster.adapter.AstroMaterArticleAdapter;
import com.melnelix.searchmaster.entities.AstroMasterArticlesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 大师博文列表fragment
 */
public class AstroMaterArticleFragment extends Fragment{
    /**
     * Root view from onCreateView; initView and loadNetwork both read it, so it must be set before
     * either runs.
     */
    private View view;
    private AstroMaterArticleAdapter astroMaterArticleAdapter;
    /**
     * Created on the first row tap and reused for later taps, with only its arguments replaced.
     */
    private AstroArticleShowFragment astroArticleShowFragment;
    /**
     * Page number passed as the second format argument of the request URL.
     */
    private int curPage;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding has to come before initView and loadNetwork, since the response callbacks use
        // llProgressBar and ivNull.
        ButterKnife.bind(this, view);
        initView();
        loadNetwork();
        return view;
    }

    private void initView(){
        PullToRefreshListView lv_astro_master_article = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The click listener reads blog ids from this same list object that the adapter was given.
        final ArrayList<AstroMasterArticlesEntity.RetDataEntity> list_blog = new ArrayList<>();
        astroMaterArticleAdapter = new AstroMaterArticleAdapter(getActivity(), list_blog);
        lv_astro_master_article.setAdapter(astroMaterArticleAdapter);

        lv_astro_master_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the list index, so tapping position 1
                // reads list_blog.get(0).
                String blog_id = list_blog.get(position - 1).getBlog_id();

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                if(astroArticleShowFragment == null){
                    astroArticleShowFragment = new AstroArticleShowFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("blog_id", blog_id);
                astroArticleShowFragment.setArguments(bundle);
                // Adding the replace to the back stack lets Back undo it and show this list again.
                fragmentTransaction.replace(R.id.ll_fragment_show, astroArticleShowFragment).addToBackStack(null).commit();
            }
        });
    }
    private void loadNetwork(){
        // Precondition: the fragment was created with arguments holding mid and name; without
        // arguments getArguments() returns null and the next line throws.
        Bundle bundle = getArguments();
        String mid = bundle.getString("mid");
        String name = bundle.getString("name");
        // The host must be a UniversalActivity, whose title view shows the master's name.
        UniversalActivity universalActivity = (UniversalActivity) view.getContext();
        universalActivity.tvShowName.setText(name);

        String url = Config.baseUrl + Config.url_astro_master_articles;
        // mid fills the template's first placeholder and curPage the second.
        String astroMasterBlogUrl = String.format(url, mid, curPage);

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(astroMasterBlogUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (llProgressBar == null) return; //已离开该页面
                Gson gson = new Gson();
                AstroMasterArticlesEntity astroMasterArticlesEntity = gson.fromJson(response, AstroMasterArticlesEntity.class);
                int errNum = astroMasterArticlesEntity.getErrNum();
                // 0 fills the list, and 102 shows the empty-state image. Other codes leave the
                // progress bar showing; network errors hide it.
                if(errNum == 0){
                    List<AstroMasterArticlesEntity.RetDataEntity> retData = astroMasterArticlesEntity.getRetData();

                    astroMaterArticleAdapter.reloadListView(retData);

                    if(llProgressBar.getVisibility() == View.VISIBLE){
                        llProgressBar.setVisibility(View.INVISIBLE);
                    }
                }else if(errNum == 102){
                    llProgressBar.setVisibility(View.INVISIBLE);
                    ivNull.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (llProgressBar == null) return;
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, which is why they can change views
        // directly.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the response callbacks return early once they are null.
        ButterKnife.unbind(this);
    }
}
