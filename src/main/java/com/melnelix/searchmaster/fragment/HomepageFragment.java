/*
 * Builds the home screen: a pull-to-refresh list whose header holds an auto-scrolling slide pager
 * with dot indicators, a headline banner and a category grid. onCreateView inflates the list and
 * the header and wires the views in initView. It then fires Volley requests for the recommended
 * list, slides, headline and categories on the application's shared queue, and each response is
 * parsed with Gson and fills its own part. Clicks on list rows, the headline or the grid open
 * UniversalActivity with a different "tag" extra. Once slides arrive, a background thread advances
 * the pager every two seconds until onDestroyView clears mThread, and a null ivNull tells the list
 * and slide callbacks that the view is gone.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.GridViewAdapter;
import com.melnelix.searchmaster.adapter.ImagePageAdapter;
import com.melnelix.searchmaster.adapter.ListViewAdapter;
import com.melnelix.searchmaster.entities.GridViewEntity;
import com.melnelix.searchmaster.entities.ListViewEntity;
import com.melnelix.searchmaster.entities.TopNewsEntity;
import com.melnelix.searchmaster.entities.ViewPagerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomepageFragment extends Fragment {

    /**
     * Root view from onCreateView; the list callback casts its context to MainActivity, and the
     * slide adapter is built from that context.
     */
    private View view;
    /**
     * Header layout inflated without a parent and attached to the list in initView; it holds the
     * pager, dots, headline and grid.
     */
    private View headerView;
    private PullToRefreshListView listView_homepage;
    private ListViewAdapter adapter;
    /**
     * Backing list given to ListViewAdapter at creation; row clicks look up the tapped master
     * here.
     */
    private List<ListViewEntity.RetDataEntity> list_listview_homepage;
    private List<ViewPagerEntity.RetDataEntity> list_viewpager;
    private ViewPager vp_header;
    private TextView tv_headline;
    private LinearLayout ll_circle;
    private ImageView iv_headline;
    private GridView gv_header;
    private List<GridViewEntity.RetDataEntity> list_gridView;
    /**
     * Next slide the auto-scroll thread moves to; both that thread and onPageSelected write it,
     * and it wraps to 0 when it reaches the slide count.
     */
    private int index;
    /** The auto-scroll thread; it runs while it is this field, and onDestroyView clears it. */
    private volatile Thread mThread;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Article id from the headline response; it stays null until that response arrives, so an
     * earlier headline click sends a null article_id.
     */
    private String advert_article_id;
    /**
     * Values put in the "tag" extra: 3 for the headline, 0 (RECOMMEND) for list rows and 2
     * (serviceIndex) for grid items.
     */
    private int topNews = 3;
    private int RECOMMEND = 0;
    /**
     * Progress bar inside this fragment's own layout, hidden with GONE in initView; the list
     * callback hides MainActivity's bar instead.
     */
    LinearLayout llProgressBar;
    /**
     * Empty-state image, shown when the list response reports errNum 102; unbinding sets it to
     * null, and the list and slide callbacks read that as a destroyed view.
     */
    @Bind(R.id.iv_null)
    ImageView ivNull;
    private int serviceIndex = 2;

    /**
     * 初始化参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载图片配置参数
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)            //加载默认图片
                .showImageForEmptyUri(R.drawable.default_img)        //指定不存在图片
                .showImageOnFail(R.drawable.default_img)             //加载失败的图片
                .cacheInMemory(true)                                    //加载在内存
                .cacheOnDisk(true)                                      //加在到文件夹
                .considerExifParams(true)                               //考虑图片的EXIF参数
                .displayer(new FadeInBitmapDisplayer(500))              //图片渐显，持续时间（500毫秒）
                .build();
        //ImageLoader初始化，加载单例模式
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Inflated with a null parent because the list itself attaches it as a header view in
        // initView.
        headerView = inflater.inflate(R.layout.item_header_homepage, null);
        // Fills ivNull from the root view; onDestroyView unbinds it again.
        ButterKnife.bind(this, view);
        // Order matters here. headerView must exist before initView looks up its children, and
        // initView must run before initGridView, which sets a listener on gv_header at once. The
        // request callbacks also use the adapter and header views that initView assigns.
        initView(view);
        loadNetworkData();
        initTopNews();
        initGridView();
        return view;
    }

    /**
     * 初始化分类信息
     */
    private void initGridView() {
        // Fetches the categories; each response replaces list_gridView and gives the grid a new
        // adapter built from it.
        String gridViewUrl = Config.baseUrl + Config.url_master_tag;
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(gridViewUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                GridViewEntity gridViewEntity = gson.fromJson(response, GridViewEntity.class);
                list_gridView = gridViewEntity.getRetData();
                GridViewAdapter adapter = new GridViewAdapter(list_gridView, gv_header.getContext());
                gv_header.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("==error=" + error);
            }
        });
        requestQueue.add(stringRequest);
        // Grid clicks take the name from list_gridView and send position + 1 as service_id, so the
        // first cell sends 1. The listener is set before the response, but the grid has no cells
        // until the response arrives.
        gv_header.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("=====initGridView.setOnItemClickListener=");
                Intent intent = new Intent(view.getContext(),UniversalActivity.class);
                String service_name = list_gridView.get(position).getService_name();
                intent.putExtra("service_name", service_name);
                intent.putExtra("service_id",position+1);
                intent.putExtra("tag",serviceIndex);
                startActivity(intent);
            }
        });
    }

    /**
     * 首页头条信息
     */
    private void initTopNews() {
        // Loads the headline banner. The text goes to tv_headline, and the image path is appended
        // to Config.imagesBaseUrl and shown through the shared ImageLoader with the options from
        // onCreate. The article id is kept for the headline click.
        String TopNewsUrl = Config.baseUrl + Config.url_top_news;
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(TopNewsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                TopNewsEntity topNewsEntity = gson.fromJson(response, TopNewsEntity.class);
                String topNews_imageUrl = Config.imagesBaseUrl + topNewsEntity.getRetData().getAdvert_image();
                String topNews_text = topNewsEntity.getRetData().getAdvert_text();
                advert_article_id = topNewsEntity.getRetData().getAdvert_article_id();
                tv_headline.setText(topNews_text);
                imageLoader.displayImage(topNews_imageUrl, iv_headline, options);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("==error=" + error);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 装载网络数据
     */
    private void loadNetworkData() {
        // Requests the recommended list; it is called from onCreateView and again after each
        // pull-down refresh.
        String listViewUrl = Config.baseUrl + Config.listViewUrl;
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(listViewUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // ivNull is null once onDestroyView has unbound, so a response that lands after
                // the view is gone is dropped.
                if (ivNull == null) return;
                Gson gson = new Gson();
                ListViewEntity listViewEntity = gson.fromJson(response, ListViewEntity.class);
                int errNum = listViewEntity.getErrNum();
                // errNum 0 replaces the list rows and hides MainActivity's progress bar; 102 hides
                // the bar and shows the empty-state image; any other value changes nothing. Both
                // casts need the host activity to be MainActivity.
                if (errNum == 0) {
                    List<ListViewEntity.RetDataEntity> list_master_recommend = listViewEntity.getRetData();
                    adapter.reloadListView(list_master_recommend);
                    ((MainActivity) view.getContext()).llProgressBar.setVisibility(View.INVISIBLE);
                } else if (errNum == 102) {
                    ((MainActivity) view.getContext()).llProgressBar.setVisibility(View.INVISIBLE);
                    ivNull.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the error is only printed and the list keeps its
                // current rows.
                System.out.println("==error=" + error);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Caches the list, the header and its children, and sets MainActivity's title text to the app
     * name. It then wires the list adapter, header, click handlers and refresh listeners; the
     * slide request also starts here through initViewPager.
     */
    private void initView(View view) {
        ((MainActivity) view.getContext()).tv_tag.setText(getString(R.string.app_name));
        listView_homepage = (PullToRefreshListView) view.findViewById(R.id.listView);
        llProgressBar = (LinearLayout) view.findViewById(R.id.ll_progressBar);
        vp_header = (ViewPager) headerView.findViewById(R.id.vp_header);
        ll_circle = (LinearLayout) headerView.findViewById(R.id.ll_circle);
        tv_headline = (TextView) headerView.findViewById(R.id.tv_headline);
        iv_headline = (ImageView) headerView.findViewById(R.id.iv_headline);
        gv_header = (GridView) headerView.findViewById(R.id.gv_header);
        RelativeLayout ll_topnews = (RelativeLayout) headerView.findViewById(R.id.ll_topnews);

        llProgressBar.setVisibility(View.GONE);

        list_listview_homepage = new ArrayList<>();
        // The adapter starts on an empty list; rows appear when loadNetworkData's response reloads
        // it.
        adapter = new ListViewAdapter(list_listview_homepage, view.getContext());
        initViewPager(vp_header);
        ll_topnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), UniversalActivity.class);
                intent.putExtra("article_id", advert_article_id);
                intent.putExtra("tag", topNews);
                startActivity(intent);
            }
        });
        // The header goes on the inner ListView that PullToRefreshListView wraps, and it is added
        // before setAdapter is called.
        listView_homepage.getRefreshableView().addHeaderView(headerView);
        listView_homepage.setAdapter(adapter);
        // Positions count the refresh view's own loading row and headerView first, so adapter row
        // 0 is position 2; for example, a tap at position 5 opens list entry 3.
        listView_homepage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and loading rows hold no master and open nothing.
                if (position < 2 || position - 2 >= list_listview_homepage.size()) return;
                Intent intent = new Intent(view.getContext(), UniversalActivity.class);
                String master_tid = list_listview_homepage.get(position - 2).getMaster_tid();
                String mid = list_listview_homepage.get(position - 2).getMid();
                String name = list_listview_homepage.get(position - 2).getMaster_name();
                intent.putExtra("master_tid", master_tid);
                intent.putExtra("mid", mid);
                intent.putExtra("name", name);
                intent.putExtra("tag", RECOMMEND);
                startActivity(intent);
            }
        });
        // BOTH enables pulling down and pulling up, but only pull-down reloads data; pull-up just
        // ends the indicator after two seconds.
        listView_homepage.setMode(PullToRefreshBase.Mode.BOTH);
        listView_homepage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) { //下拉刷新
                // GetDataTask waits two seconds off the main thread, then reloads the list and
                // ends the refresh.
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) { //上拉刷新
                // A Handler built with no arguments binds to the calling thread's looper, so the
                // delayed onRefreshComplete runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(final ViewPager vp_header) {
        // Fetches the slides. On a response it builds one dot per slide, sets the pager adapter
        // and page listener, then starts auto-scrolling. A failure is ignored, which leaves the
        // pager empty and no scroll thread running.
        String viewPagerUrl = Config.baseUrl + Config.url_index_slide;
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(viewPagerUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // 视图已销毁：不再启动轮播线程
                if (ivNull == null) return;
                Gson gson = new Gson();
                ViewPagerEntity viewPagerEntity = gson.fromJson(response, ViewPagerEntity.class);
                list_viewpager = viewPagerEntity.getRetData();
                // Dots are built before the page listener is set, so onPageSelected finds one dot
                // per slide at the same index.
                initViewPagerCircle(list_viewpager);
                ImagePageAdapter adapter = new ImagePageAdapter(list_viewpager, view.getContext());
                vp_header.setAdapter(adapter);
                vp_header.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    /**
                     * 当前页面的切换
                     * @param position 当前页码的索引
                     */
                    @Override
                    public void onPageSelected(int position) {
                        // Turns every dot off, then the selected one on; getChildAt(position)
                        // relies on the dot count matching the slide count.
                        int count = ll_circle.getChildCount();
                        for (int j = 0; j < count; j++) {
                            ImageView iv_circle = (ImageView) ll_circle.getChildAt(j);
                            iv_circle.setImageResource(R.drawable.master_main_kv_dot_off);
                        }
                        ImageView iv_circle = (ImageView) ll_circle.getChildAt(position);
                        iv_circle.setImageResource(R.drawable.master_main_kv_dot_on);
                        // The next auto-scroll shows the page after this one.
                        index = position + 1;
                    }

                    /**
                     * 滚动状态发生改变
                     */
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Starts the scroll thread only after list_viewpager is set, because the thread
                // reads its size.
                recycleViewPager();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * viewpager循环滚动
     */
    private void recycleViewPager() {
        // At most one thread starts while mThread is set; onDestroyView clearing the field lets
        // the loop end and lets the next view start a new thread.
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The identity check ends the loop once mThread is cleared or replaced. A
                    // thread that is already asleep first finishes its two-second wait and posts
                    // one more move.
                    while (mThread == Thread.currentThread()) {
                        int len = list_viewpager.size();
                        // Wraps before sleeping: with 3 slides, index 3 becomes 0 and the next
                        // post shows the first slide again.
                        if (index == len) {
                            index = 0;
                        }
                        SystemClock.sleep(2000);
                        // setCurrentItem must run on the main thread, so the move is posted to the
                        // pager. index++ hands over the current value and moves index on to the
                        // next page.
                        vp_header.post(new Runnable() {
                            @Override
                            public void run() {
                                vp_header.setCurrentItem(index++);
                            }
                        });
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * 初始化ViewPager中的小圆点
     *
     * @param list_retData 数据源
     */

    private void initViewPagerCircle(List<ViewPagerEntity.RetDataEntity> list_retData) {
        // Adds one wrap-content dot per slide to ll_circle, with 20 px side padding and all dots
        // off, then turns the first one on. An empty slide list adds nothing, and the length check
        // skips index 0.
        ImageView[] imageViews = new ImageView[list_retData.size()];
        for (int i = 0; i < list_retData.size(); i++) {
            imageViews[i] = new ImageView(gv_header.getContext());
            imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViews[i].setPadding(20, 0, 20, 0);
            imageViews[i].setImageResource(R.drawable.master_main_kv_dot_off);
            ll_circle.addView(imageViews[i]);
        }
        if (imageViews.length > 0) {
            imageViews[0].setImageResource(R.drawable.master_main_kv_dot_on);
        }
    }

    /**
     * Waits two seconds on a background thread, then on the main thread re-requests the list and
     * ends the pull-down indicator. doInBackground returns null, which onPostExecute does not
     * read.
     */
    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // 模拟一些load数据的动作

            try {
                // An interrupt only cuts the wait short.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            loadNetworkData();
            // The indicator ends right away, before the new list response comes back.
            listView_homepage.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    /**
     * 注销视图绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets ivNull to null, the signal the list and slide callbacks check before they
        // touch any views.
        ButterKnife.unbind(this);
        // Ends the auto-scroll loop; the next view's slides start a new one.
        mThread = null;
    }
}
