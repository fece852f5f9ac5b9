/*
 * Shows one master's page as a pull-to-refresh comment list. The list's header holds the master's
 * info, the selected service, the master's other services, a rating, an online state and a follow
 * button. onCreateView first calls init, which reads the arguments, finds the header widgets,
 * starts the follow-list check on a thread and the online-state request, and sets the listeners.
 * onCreateView then sends the show request and the intro request through the app's Volley queue.
 * The responses fill the header and the comment adapter and hide the progress bar. Clicks replace
 * R.id.ll_fragment_show with the comments, blogs or order fragment, or follow or unfollow the
 * master after a profile check, with UNFOCUSED deciding which request is sent.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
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
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.CommentLVAdapter;
import com.melnelix.searchmaster.adapter.RecyclerViewAdapter;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.MasterContentEntity;
import com.melnelix.searchmaster.entities.MasterShowEntity;
import com.melnelix.searchmaster.entities.MyFollowEntity;
import com.melnelix.searchmaster.entities.ProfileEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;
import com.melnelix.searchmaster.utils.ImageCommendIndex;
import com.melnelix.searchmaster.utils.RaidusImagView;
import com.melnelix.searchmaster.utils.RecyclerViewSpaceItemDecoration;
import com.melnelix.searchmaster.utils.StringSplitAndSort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大师展示Fragment
 */
public class MasterShowFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated from fragment_listview; init finds the pull-to-refresh list in it.
     */
    private View view;//总视图
    /**
     * Inflated without a parent and given only to CommentLVAdapter; every header widget below is
     * looked up in it, not in view.
     */
    private View headerView;//listView的顶部自定义视图
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private FragmentTransaction transaction;
    private MasterBlogsFragment masterBlogsFragment;//大师博客Fragment
    /**
     * Created on the first comment click and reused afterwards; the blogs and order fragments are
     * created anew on each click.
     */
    private MasterCommentsFragment masterCommentsFragment;//大师评论Fragment
    private OrderShowFragment orderShowFragment;//预约Fragment
    /**
     * Five rating drawables, assigned in init and passed together with the parsed commend_index to
     * ImageCommendIndex.
     */
    private int[] imageViews;//评分图片
    private int errNum;//错误码
    /**
     * Never assigned in this class, so focusSetting formats the follow-list URL with its default
     * value of 0.
     */
    private int curPage;//分页所需的当前页数
    /**
     * Filled from the show response and passed to OrderShowFragment; it is still null if the order
     * dialog is confirmed before that response arrives.
     */
    private String master_name;//大师名称

    //paramsArgs
    private String master_id;//大师的id
    /**
     * Read only when the arguments carry tag 0; the initial service id is then derived from it.
     */
    private String master_tid;//大师的tid
    /**
     * Initial service from the arguments; it is used in the show request and as the fallback when
     * the order page is opened.
     */
    private String service_id;//传递过来的服务的id
    /**
     * Null until the user taps one of the other services; once set, the order dialog sends it
     * instead of service_id.
     */
    private String service_id1;//点击其他服务时更换的服务的id

    //listView中顶部自定义View中的控件
    private RaidusImagView ivShowFace;//大师头像
    private ImageView ivShowIcon;//预约
    private ImageView ivShowLineState;//大师上下线状态
    private TextView tvCommentCount;//评论数量
    private TextView tvServiceName;//当前的服务名称
    private TextView tvServiceIntro;//当前的服务简介
    private TextView tvPriceMarket;//当前的服务市场价
    private RecyclerView rvShowService;//大师提供的除本服务的其他服务
    private TextView tvShowFanscount;//粉丝数
    private TextView tvShowOrdercount;//预约数
    private TextView tvShowMasterName;//大师姓名
    private TextView tvShowMasterIntro;//大师简介
    private TextView tvShowMasterContent;//大师介绍
    private ImageButton ibShowFocus;//关注or取关
    private ImageButton ibShowBlogs;//博客
    private ImageView ivShowCommentIndex;//评分
    /**
     * True means the next focus click sends the follow request. It becomes false when the follow
     * list already holds master_id or a follow succeeds, and true again after an unfollow
     * succeeds.
     */
    private boolean UNFOCUSED = true;//关注标记

    //数据加载进度控件
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;

    //listView的自定义adapter
    private CommentLVAdapter adapter;

    //重写的生命周期方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The display options are built once per fragment. default_img is shown while loading, for
        // an empty URI and on failure; images are cached in memory and on disk and fade in over
        // 500 ms.
        super.onCreate(savedInstanceState);

        //imageLoader
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        // Shared loader instance; DisplayMasterInfo uses it with these options to load the
        // master's face.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化View控件
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // A null parent is used because this view is never added to the fragment layout directly;
        // init gives it to the adapter.
        headerView = inflater.inflate(R.layout.fragment_master_show_header, null);
        // Binds llProgressBar before any request is sent; a show response that finds the field
        // null is dropped.
        ButterKnife.bind(this, view);

        // Must run first, because it reads master_id and service_id from the arguments, and every
        // request below formats them into its URL.
        init();

        //网络数据加载
        loadNetworkData();

        //大师介绍加载
        initMasterContent();

        return view;
    }

    //介绍简介
    private void initMasterContent() {
        // Formats master_id into the intro URL pattern. The request goes on the app-wide Volley
        // queue, whose listeners run on the main thread.
        String url = Config.baseUrl + Config.url_master_content;
        final String MasterContentUrl = String.format(url,master_id);

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(MasterContentUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("===initMasterContent.response="+response);
                        Gson gson = new Gson();
                        // The whole body is mapped to MasterContentEntity; the intro text is
                        // written for any errNum except 103, and only when the header view has
                        // been looked up.
                        MasterContentEntity masterContentEntity = gson.fromJson(response, MasterContentEntity.class);
                        System.out.println("====masterContentEntity.getErrNum()=="+masterContentEntity.getErrNum());
                        if (masterContentEntity.getErrNum() != 103 && tvShowMasterContent != null) {
                            tvShowMasterContent.setText(masterContentEntity.getRetData().getMaster_content());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only printed, and tvShowMasterContent is left unchanged.
                System.out.println("==error="+error);
            }
        });

        requestQueue.add(stringRequest);
    }

    //网络数据加载方法
    private void loadNetworkData() {

        //大师"showFrament"接口请求地址
        String url = Config.baseUrl + Config.url_show;
        // Formats master_id and then service_id into the show pattern, in that order; the same
        // call is repeated on each pull-down refresh.
        String showUrl = String.format(url, master_id, service_id);

        System.out.println("===showUrl=="+showUrl);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(showUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // ButterKnife.unbind in onDestroyView sets llProgressBar to null, so a
                        // late response, from the first load or from a refresh, stops here instead
                        // of writing to released views.
                        if (llProgressBar == null) return;//页面已离开
                        System.out.println("===showFragment.response="+response);
                        //gson解析
                        Gson gson = new Gson();
                        // Gson maps the whole body to MasterShowEntity; retData is read only when
                        // errNum is 0.
                        MasterShowEntity masterShowEntity = gson.fromJson(response, MasterShowEntity.class);

                        //解析数据
                        int errNum = masterShowEntity.getErrNum();

                        // On errNum 0 the header sections are filled in this order and then the
                        // comment count. On 101 a parameter-error toast is shown, and on any other
                        // value a master-not-found toast.
                        if (errNum == 0) {
                            //大师信息
                            DisplayMasterInfo(masterShowEntity);
                            //当前服务信息
                            DisplayThisService(masterShowEntity);
                            //大师其他服务信息
                            DisplayMasterService(masterShowEntity);
                            //评论信息及评论数量
                            String comment_count = masterShowEntity.getRetData().getComment_count();
                            // comment_count is shown as given and then parsed, so it must be a
                            // decimal integer string. For example, "12" leads to
                            // DisplayCommentList, while "0" only hides the progress bar.
                            tvCommentCount.setText(comment_count);

                            //若评论数量不为0，则请求评论列表
                            if (Integer.parseInt(comment_count) != 0) {
                                DisplayCommentList(masterShowEntity);
                            } else {

                                // When there are no comments to load, the progress bar is hidden
                                // here; otherwise DisplayCommentList hides it.
                                if (llProgressBar != null) {
                                    //隐藏数据加载progressbar
                                    llProgressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else if (errNum == 101) {
                            Toast.makeText(MasterShowFragment.this.getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MasterShowFragment.this.getActivity(), "该大师不存在", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing on screen changes; the error is only printed.
                System.out.println("==error="+error);
            }
        });

        requestQueue.add(stringRequest);

    }

    //评论列表获得（加载数据）
    private void DisplayCommentList(MasterShowEntity masterShowEntity) {
        // Gives the parsed comments to the adapter and hides the progress bar only when the list
        // is non-null and non-empty; otherwise both are left as they are.
        List<MasterShowEntity.RetDataEntity.CommentListEntity> comment_list = masterShowEntity.getRetData().getComment_list();
        if (comment_list != null && comment_list.size() > 0) {
            //更新数据
            adapter.reloadListView(comment_list);
            //隐藏progressbar
            llProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    //大师提供的其他服务（横向RecyclerView实现）
    private void DisplayMasterService(MasterShowEntity masterShowEntity) {
        // Declared final so that the click callback below can read the tapped entry from it.
        final List<MasterShowEntity.RetDataEntity.MasterServiceEntity> list_master_service = masterShowEntity.getRetData().getMaster_service();

        //设置线性布局方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Each call sets a new horizontal layout manager and a new adapter, so a refresh replaces
        // the service row rather than adding to it.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShowService.setLayoutManager(linearLayoutManager);
        //设置适配器
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(list_master_service, rvShowService.getContext());
        recyclerViewAdapter.setOnItemClickListener(new RecyclerViewAdapter.CallBack() {
            // Tapping a service rewrites the service name, intro and market price in the header
            // and stores its id in service_id1 for the order dialog. No request is sent, so the
            // comment list and counts stay those of the initial load.
            @Override//监听RecyclerView的item点击实现
            public void clickListener(View view, int position) {
                //更换当前服务相关信息
                String service_name = list_master_service.get(position).getService_name();
                tvServiceName.setText(service_name);
                tvServiceIntro.setText(list_master_service.get(position).getService_intro());
                tvPriceMarket.setText(list_master_service.get(position).getPrice_market());
                //设置service_id1
                service_id1 = list_master_service.get(position).getService_id();
            }
        });

        //设置RecyclerView的Adapter
        rvShowService.setAdapter(recyclerViewAdapter);

    }

    //当前服务详情
    private void DisplayThisService(MasterShowEntity masterShowEntity) {

        // Fills the three service views from this_service; the click handler in
        // DisplayMasterService writes the same views when another service is tapped.
        MasterShowEntity.RetDataEntity.ThisServiceEntity this_service = masterShowEntity.getRetData().getThis_service();
        tvServiceName.setText(this_service.getService_name());
        tvServiceIntro.setText(this_service.getService_intro());
        tvPriceMarket.setText(this_service.getPrice_market());
    }

    //大师信息详情
    private void DisplayMasterInfo(MasterShowEntity masterShowEntity) {

        //获取大师信息
        MasterShowEntity.RetDataEntity.MasterInfoEntity master_info = masterShowEntity.getRetData().getMaster_info();

        //设置大师信息
            //姓名
        master_name = master_info.getMaster_name();
        // Also kept in a field, because the order dialog passes it to OrderShowFragment.
        tvShowMasterName.setText(master_name);
            //简介
        tvShowMasterIntro.setText(master_info.getMaster_intro());
            //粉丝数
        tvShowFanscount.setText(master_info.getMaster_fans());
            //预约数
        tvShowOrdercount.setText(master_info.getMaster_order());
            //评分及头像
        String url_face = master_info.getMaster_face();
        // The face path from the response is appended to Config.imagesBaseUrl to form the image
        // URL.
        String url_master_face = Config.imagesBaseUrl + url_face;

        //大师评分
        int commend_index = Integer.parseInt(master_info.getCommend_index());
        // commend_index arrives as a string and must parse as an integer. For example, "4" becomes
        // 4 and is passed, with the drawables assigned in init, to ImageCommendIndex, which sets
        // ivShowCommentIndex.
        ImageCommendIndex.createCommendIndex(ivShowCommentIndex,commend_index,imageViews);

        // Loads the face asynchronously with the shared options, so default_img shows until the
        // image arrives or fails.
        imageLoader.displayImage(url_master_face, ivShowFace, options);

    }

    //初始化相关数据
    private void init() {

        //获取从上一层Activity传递过来的参数
        Bundle bundle = getArguments();
        // The caller must set the arguments; name becomes the title and tag selects which id keys
        // are read.
        String name = bundle.getString("name");
        int tag = bundle.getInt("tag");
        // With tag 1, master_id and service_id are read directly. With tag 0, the master id is
        // stored under "mid" and the service id is the first element of the list
        // StringSplitAndSort builds from master_tid. Any other tag leaves both ids null.
        if (tag == 1) {
            master_id = bundle.getString("master_id");//大师id
            service_id = bundle.getString("service_id");//服务id
        } else if (tag == 0) {
            master_tid = bundle.getString("master_tid");//大师tid
            master_id = bundle.getString("mid");//大师id
            service_id = StringSplitAndSort.splitStringSort(master_tid).get(0);//服务id
        }

        //设置ActionBar的中间标题
        ((UniversalActivity)getActivity()).tvShowName.setText(name);

        //初始化listView
        PullToRefreshListView listView = (PullToRefreshListView) this.view.findViewById(R.id.listView);

        //初始化listview自定义的头文件View中的控件
        ImageView ivShowComment = (ImageView) headerView.findViewById(R.id.iv_show_comment);
        ivShowFace = (RaidusImagView) headerView.findViewById(R.id.iv_show_face);
        ivShowIcon = (ImageView) headerView.findViewById(R.id.iv_show_icon);
        ivShowLineState = (ImageView) headerView.findViewById(R.id.iv_show_lineState);
        tvServiceName = (TextView) headerView.findViewById(R.id.tv_show_service_name);
        tvServiceIntro = (TextView) headerView.findViewById(R.id.tv_show_service_intro);
        tvPriceMarket = (TextView) headerView.findViewById(R.id.tv_show_pricemarket);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_show_comment_count);
        // The spacing decoration is added once here rather than in DisplayMasterService, so
        // repeated refreshes do not stack extra spacing.
        rvShowService = (RecyclerView) headerView.findViewById(R.id.rv_show_service);
        //设置RecyclerView的item之间的间距
        rvShowService.addItemDecoration(new RecyclerViewSpaceItemDecoration(120));
        tvShowFanscount = (TextView) headerView.findViewById(R.id.tv_show_fanscount);
        tvShowOrdercount = (TextView) headerView.findViewById(R.id.tv_show_ordercount);
        tvShowMasterName = (TextView) headerView.findViewById(R.id.tv_show_master_name);
        tvShowMasterIntro = (TextView) headerView.findViewById(R.id.tv_show_master_intro);
        ivShowCommentIndex = (ImageView) headerView.findViewById(R.id.iv_fragment_commendindex);
        tvShowMasterContent = (TextView) headerView.findViewById(R.id.tv_show_master_content);
        ibShowFocus = (ImageButton) headerView.findViewById(R.id.ib_show_focus);
        // The follow check and the online check below start only after master_id is set and every
        // header widget is found, because their callbacks write to ibShowFocus and
        // ivShowLineState.
        ibShowBlogs = (ImageButton) headerView.findViewById(R.id.ib_show_blogs);

        //设置关注按钮
        focusSetting();

        //检验大师是否在线
        checkOnlineState();

        //初始化adapter
        List<MasterShowEntity.RetDataEntity.CommentListEntity> list = new ArrayList<>();
        // Starts the adapter with one empty entry before any comments arrive; headerView is also
        // passed in and is not attached anywhere else in this class.
        list.add(new MasterShowEntity.RetDataEntity.CommentListEntity());
        adapter = new CommentLVAdapter(list, getActivity(), headerView);
        listView.setAdapter(adapter);
        // Assigned here, so it is already set when a show response, delivered later on the main
        // thread, reaches DisplayMasterInfo.
        imageViews = new int[]{
                R.drawable.set_guanzhu_yige,
                R.drawable.set_guanzhu_liangge,
                R.drawable.set_guanzhu_sange,
                R.drawable.set_guanzhu_sige,
                R.drawable.set_guanzhu_wuge};

        //设置监听器
        ivShowComment.setOnClickListener(this);
        ibShowBlogs.setOnClickListener(this);
        ibShowFocus.setOnClickListener(this);
        ivShowIcon.setOnClickListener(this);
        // BOTH enables pull-down and pull-up; only pull-down loads data again.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After a delay of 2000 ms the show request is sent again and the refresh
                // indicator is closed right away, because loadNetworkData only queues the request
                // and returns before the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //网络数据加载(顶部刷新)
                        loadNetworkData();
                        // 刷新完成后调用,通知View刷新状态
                        refreshView.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Pull-up only closes the indicator after 2000 ms; no further page is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 2000);
            }
        });
    }


    //获取服务器接口判断大师在线状态
    private void checkOnlineState() {
        //获取大师的在线状态
        String url = Config.baseUrl + Config.url_check_online;
        // Formats master_id into the online-check URL; this request is sent only once, from init.
        String onlineUrl = String.format(url, master_id);

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, onlineUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //errNum
                    int errNum = jsonObject.getInt("errNum");
                    System.out.println("====在线状态.errNum=="+errNum);
                    if (errNum == 0) {
                        //online状态
                        JSONObject retDataObject = jsonObject.getJSONObject("retData");
                        // status arrives as a string and is parsed. Only 1 switches
                        // ivShowLineState to the online drawable; any other status or errNum
                        // leaves the view as it is.
                        int status = Integer.parseInt(retDataObject.getString("status"));

                        if (status == 1) {
                            //在线
                            ivShowLineState.setBackgroundResource(R.drawable.master_online);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is printed and the state is left unchanged; the error
                    // listener below also does nothing, so a network failure has the same result.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest);
    }

    //大师关注设置
    private void focusSetting() {
        //我关注的大师列表
        String url = Config.baseUrl + Config.url_follow_default;
        // curPage is formatted in as the page of the current user's follow list; only that page is
        // searched for master_id.
        final String myFollowUrl = String.format(url, curPage);
        // HttpClientHelper returns the body directly, so the call runs on a plain background
        // thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //访问网络
                String json = HttpClientHelper.loadTextByHttpGetWithCookie(getActivity(), myFollowUrl);

                //Gson解析
                Gson gson = new Gson();

                // Gson returns null for a null body, which is the case handled just below.
                MyFollowEntity myFollowEntity = gson.fromJson(json, MyFollowEntity.class);
                //请求失败时没有数据
                if (myFollowEntity == null) {
                    return;
                }
                //获取数据
                int errNum = myFollowEntity.getErrNum();

                // Any errNum other than 0 leaves the button in its unfollowed state.
                if (errNum == 0) {
                    List<MyFollowEntity.RetDataEntity> list_myfollow = myFollowEntity.getRetData();
                    final List<String> list_mid = new ArrayList<>();
                    for (int i = 0; i < list_myfollow.size(); i++) {
                        String mid = list_myfollow.get(i).getMid();
                        list_mid.add(mid);
                    }

                    //UI更新
                    ((UniversalActivity) ibShowFocus.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list_mid.contains(master_id)) {
                                ibShowFocus.setImageResource(R.drawable.master_button_blog_yet);
                                UNFOCUSED = false;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the ViewBinder's unbind, which sets llProgressBar to null; pending show responses
        // check that field.
        ButterKnife.unbind(this);
    }


    @Override
    public void onClick(View view) {

        // A new transaction is begun on every click and committed at the end of this method,
        // whichever case ran; only the comments and blogs cases add anything to it.
        transaction = getActivity().getSupportFragmentManager().beginTransaction();

        switch (view.getId()) {

            case R.id.iv_show_comment://点击进入大师评论界面
                // The comments fragment is kept after the first click and given fresh arguments on
                // each click.
                if (masterCommentsFragment == null) {
                    masterCommentsFragment = new MasterCommentsFragment();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("master_id", master_id);
                masterCommentsFragment.setArguments(bundle1);
                // Replacing into R.id.ll_fragment_show with addToBackStack lets Back return to
                // this page.
                transaction.replace(R.id.ll_fragment_show, masterCommentsFragment).addToBackStack(null);
                break;

            case R.id.iv_show_icon://点击显示预约方式
                // The order page opens only after Confirm; the dialog can also be dismissed
                // without opening it.
                AlertDialog.Builder icon_builder = new AlertDialog.Builder(ivShowIcon.getContext());
                icon_builder.setTitle("提示：");
                icon_builder.setMessage("预约QQ：123456789");
                icon_builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确认后进入服务订单页面
                        // The transaction from onClick is committed before the user can confirm,
                        // so a separate transaction is begun and committed here.
                        orderShowFragment = new OrderShowFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("master_id", master_id);
                        // The tapped other service, if any, takes priority over the initial one.
                        bundle.putString("service_id", service_id1 == null ? service_id : service_id1);
                        bundle.putString("master_name", master_name);
                        orderShowFragment.setArguments(bundle);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment_show, orderShowFragment).addToBackStack(null).commit();
                    }
                });
                icon_builder.setCancelable(true).create().show();
                break;

            case R.id.ib_show_blogs://点击进入大师博客界面
                // A new blogs fragment is created on every click.
                masterBlogsFragment = new MasterBlogsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("master_id", master_id);
                masterBlogsFragment.setArguments(bundle);
                transaction.replace(R.id.ll_fragment_show, masterBlogsFragment).addToBackStack(null);
                break;

            case R.id.ib_show_focus:
                //大师关注or取消关注
                //获取当前用户的信息
                HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_user_profile, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // 页面已离开或请求失败时不再处理；线程用这里取到的activity
                        final Activity activity = getActivity();
                        if (activity == null || baseEntity == null) return;
                        // The cast holds because ProfileEntity.class is the type passed with this
                        // request.
                        final ProfileEntity entity = (ProfileEntity) baseEntity;
                        int errNum = entity.getErrNum();
                        if (errNum == 0) {

                            // UNFOCUSED picks the request: true sends follow and false sends
                            // unfollow. The flag changes only after the server answers with errNum
                            // 0.
                            if (UNFOCUSED) {
                                //关注大师URL
                                String followMasterUrl = Config.baseUrl + Config.url_master_focus;
                                final String followUrl = String.format(followMasterUrl, master_id);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uses the activity captured in onSuccess, not
                                        // getActivity(), because the fragment can detach while
                                        // this thread runs.
                                        String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, followUrl);

                                        System.out.println("=====focus.json="+json);

                                        // A null body or a JSONException ends the attempt without
                                        // any toast.
                                        if (json != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                final int errNum = jsonObject.getInt("errNum");
                                                // Posted back to the main thread. The toasts mean: 0
                                                // followed, 101 no such master, 102 not logged in,
                                                // 103 already a fan, and any other value a failed
                                                // operation.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getActivity() == null) return;//页面已离开
                                                        if (errNum == 0) {
                                                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                                                            ibShowFocus.setImageResource(R.drawable.master_button_blog_yet);
                                                            UNFOCUSED = false;
                                                        } else if (errNum == 101) {
                                                            Toast.makeText(getActivity(), "大师不存在", Toast.LENGTH_SHORT).show();
                                                        } else if (errNum == 102) {
                                                            Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
                                                        } else if (errNum == 103) {
                                                            Toast.makeText(getActivity(), "已经是该大师粉丝", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            } else {
                                //取关大师URL
                                String url_unfocus = Config.baseUrl + Config.url_master_unfocus;
                                // Follows the same flow as following, but with the unfollow URL;
                                // success restores the add drawable and sets UNFOCUSED back to
                                // true.
                                final String unFocusUrl = String.format(url_unfocus, master_id);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, unFocusUrl);

                                        System.out.println("=====unfocus.json="+json);

                                        if (json != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(json);
                                                final int errNum = jsonObject.getInt("errNum");
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getActivity() == null) return;//页面已离开
                                                        if (errNum == 0) {
                                                            Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                                                            ibShowFocus.setImageResource(R.drawable.master_button_addas);
                                                            UNFOCUSED = true;
                                                        } else if (errNum == 101) {
                                                            Toast.makeText(getActivity(), "大师不存在", Toast.LENGTH_SHORT).show();
                                                        } else if (errNum == 102) {
                                                            Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
                                                        } else if (errNum == 103) {
                                                            Toast.makeText(getActivity(), "还不是该大师粉丝", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).start();
                            }


                        } else if (errNum == 102) {
                            //尚未登录
                            AlertDialog.Builder focus_builder = new AlertDialog.Builder(ivShowIcon.getContext());
                            focus_builder.setTitle("提示：");
                            focus_builder.setMessage("你尚未登录，是否现在登录···");
                            // Confirm starts LoginActivity through the fragment's startActivity;
                            // Cancel only closes the dialog.
                            focus_builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", null);
                            focus_builder.setCancelable(true).create().show();
                        }

                    }
                }, ProfileEntity.class);


                break;
        }

        // Commits whatever the switch added; for the dialog and focus cases the transaction is
        // empty.
        transaction.commit();
    }


}
