/*
 * Builds a topic page: a header with the topic's name, intro and icon and its recommended masters,
 * above a pull-to-refresh list of recommended blogs. onCreateView inflates the main layout and a
 * separate header, binds the ButterKnife fields and wires the views in initView, then
 * loadServiceIndexData fetches the topic by its intent id with Volley and fills everything from
 * the Gson-parsed reply. The bound llProgressBar doubles as a liveness flag: every async callback
 * returns early once unbind has set it to null. Tapping a master or a blog swaps the activity's
 * ll_fragment_show container to a reused detail fragment and pushes the change on the back stack.
 */
package com.melnelix.searchmaster.fragment;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.ServiceIndexAdapter;
import com.melnelix.searchmaster.adapter.ServiceIndexHeaderListViewAdapter;
import com.melnelix.searchmaster.adapter.ServiceIndexRecyclerViewAdapter;
import com.melnelix.searchmaster.entities.ServiceIndexEntity;
import com.melnelix.searchmaster.utils.RecyclerViewSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/*专题详情*/
public class ServiceIndexFragment extends Fragment{
    @Bind(R.id.iv_null)
    ImageView ivNull;
    /**
     * Built once in onCreate and used only for the topic icon: default_img is shown while loading,
     * for an empty URI and on failure, images are cached in memory and on disk, and each one fades
     * in over 500 ms.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    private String service_id1;
    /**
     * Read from the intent in every load, and -1 when the extra is absent. It is formatted into
     * the request URL and passed as a string to MasterShowFragment.
     */
    private int service_id;
    private int index;
    private ImageView ivCommendMore;
    private View view,headerView;
    private TextView textViewServiceName;
    private TextView textViewServiceIntro;
    private ImageView imageViewIcon;
    private ListView lv_header;
    /**
     * Both detail fragments are created on the first tap only and then reused, with their
     * arguments replaced on each tap.
     */
    private MasterShowFragment masterShowFragment;
    private BlogShowFragment blogShowFragment;
    /**
     * Only written when the recommended list is non-empty, so an empty reply leaves the previous
     * value in place.
     */
    private String mid;//推荐主播中第一个主播的id值
    private RecyclerView rvCommendMaster;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Inflated without a parent so that initView can later attach it as the blog list's header
        // row.
        headerView=inflater.inflate(R.layout.fragment_service_index_header,null);
        // Binding must come before the load starts, because the response handlers read
        // llProgressBar and ivNull.
        ButterKnife.bind(this, view);
        initView();
        // Runs on every view creation, so coming back to this fragment through the back stack
        // fetches the topic again.
        loadServiceIndexData();
        return view;
    }

    /**
     * Shows the recommended masters as a horizontal strip. A new adapter is set on each load, and
     * a tap opens MasterShowFragment with master_id, name, the topic id as a string and tag 1, the
     * same arguments the header ListView sends.
     */
    private void initRecyclerView(final List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvCommendMaster.setLayoutManager(llm);
        ServiceIndexRecyclerViewAdapter siadAdapter=new ServiceIndexRecyclerViewAdapter(list,getActivity());
        siadAdapter.setOnItemClickListener(new ServiceIndexRecyclerViewAdapter.CallBack() {
            @Override
            public void clickListener(View view,int position) {
                String mid=list.get(position).getMid();
                String name=list.get(position).getMaster_name();
                if(masterShowFragment==null){
                    masterShowFragment=new MasterShowFragment();
                }
                // Casts the tapped item's context, so the host activity has to be a
                // UniversalActivity.
                FragmentTransaction fragmentTransaction=((UniversalActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
                //主播专辑
                Bundle bundle=new Bundle();
                bundle.putString("master_id", mid);
                bundle.putString("name",name);
                bundle.putString("service_id",String.valueOf(service_id));
                bundle.putInt("tag",1);
                masterShowFragment.setArguments(bundle);
                // Pushed on the back stack so that Back returns to this topic page.
                fragmentTransaction.replace(R.id.ll_fragment_show,masterShowFragment).addToBackStack(null).commit();
            }
        });
        rvCommendMaster.setAdapter(siadAdapter);
    }

    /**
     * Puts the intent's service_name into the activity's title view, then formats the Config URL
     * template with service_id and queues a GET. The same method serves both the first load and
     * pull-down refresh.
     */
    private void loadServiceIndexData() {
        Intent intent=getActivity().getIntent();
        String service_name=intent.getStringExtra("service_name");
        ((UniversalActivity)getActivity()).tvShowName.setText(service_name);
        service_id=intent.getIntExtra("service_id", -1);
        String url_service_index= Config.baseUrl +Config.url_service_index;
        String serviceIndexUrl=String.format(url_service_index,service_id);
        System.out.println("======serviceIndexUrl=="+serviceIndexUrl);
        RequestQueue requestQueue= BaseApplication.getRequestQueue();
        StringRequest stringRequest=new StringRequest(serviceIndexUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Volley can deliver the reply after onDestroyView, when the bound views are
                // already null.
                if(llProgressBar==null) return;//界面已销毁（unbind）
                System.out.println("===专题.json=="+s);
                Gson gson=new Gson();
                ServiceIndexEntity serviceIndexEntity=gson.fromJson(s, ServiceIndexEntity.class);
                int errNum=serviceIndexEntity.getErrNum();
                // errNum 0 fills the page, 101 shows a parameter-error toast, and 102 reveals the
                // empty-state image. Any other code only hides the progress bar.
                if(errNum==0){
                    String service_name=serviceIndexEntity.getRetData().getService_info().getService_name();
                    String service_intro=serviceIndexEntity.getRetData().getService_info().getService_intro();
                    String icon=serviceIndexEntity.getRetData().getService_info().getService_icon();
                    // The reply carries a relative icon path, which is appended to the image host
                    // base.
                    String serviceIconUrl=  Config.imagesBaseUrl+icon;
                    textViewServiceName.setText(service_name);
                    textViewServiceIntro.setText(service_intro);
                    imageLoader.displayImage(serviceIconUrl, imageViewIcon, options);
                    List<ServiceIndexEntity.RetDataEntity.CommendBlogEntity> list_commend_blog=serviceIndexEntity.getRetData().getCommend_blog();
                    // Hands the blogs to the adapter created in initView. That adapter must
                    // already exist, which holds because initView runs before the first load.
                    serviceIndexAdapter.reloadListView(list_commend_blog);
                    if(llProgressBar==null){
                        return;
                    }


                    List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list_commend_master=serviceIndexEntity.getRetData().getCommend_master();
                    if(!list_commend_master.isEmpty()) mid=list_commend_master.get(0).getMid();
                    //头部listView
                    initHeaderListView(list_commend_master);
                    initRecyclerView(list_commend_master);

                }else if(errNum==101){
                    Toast.makeText(getActivity(),"参数错误",Toast.LENGTH_SHORT).show();
                }else if(errNum==102){
                    ivNull.setVisibility(View.VISIBLE);
                }
                //让进度条消失
                llProgressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(llProgressBar==null) return;//界面已销毁（unbind）
                // A failed request gives only a toast, and the current content stays on screen.
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
                llProgressBar.setVisibility(View.INVISIBLE);
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * lv_header has no header rows of its own, so the click position i indexes list_commend_master
     * directly.
     */
    private void initHeaderListView(final List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list_commend_master) {
        //头部listView的adapter
        ServiceIndexHeaderListViewAdapter siHlvAdapter=new ServiceIndexHeaderListViewAdapter(list_commend_master,headerView.getContext());
        lv_header.setAdapter(siHlvAdapter);

        lv_header.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(masterShowFragment==null){
                    masterShowFragment=new MasterShowFragment();
                }
                FragmentTransaction fragmentTransaction=((UniversalActivity)view.getContext()).getSupportFragmentManager().beginTransaction();
                //主播专辑
                Bundle bundle=new Bundle();
                bundle.putString("master_id", list_commend_master.get(i).getMid());
                bundle.putString("name", list_commend_master.get(i).getMaster_name());
                bundle.putString("service_id",String.valueOf(service_id));
                bundle.putInt("tag",1);
                masterShowFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.ll_fragment_show,masterShowFragment).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Created once in initView and refilled by each successful load.
     */
    private ServiceIndexAdapter serviceIndexAdapter;
    private void initView() {
        textViewServiceName=(TextView)headerView.findViewById(R.id.textView_service_name);
        textViewServiceIntro=(TextView)headerView.findViewById(R.id.textView_service_intro);
        imageViewIcon=(ImageView)headerView.findViewById(R.id.imageView_icon);
        lv_header=(ListView)headerView.findViewById(R.id.listView);
        rvCommendMaster=(RecyclerView)headerView.findViewById(R.id.rv_commend_master);
        // Added here, once, rather than in initRecyclerView, which runs on every load and would
        // otherwise stack one more decoration each time.
        rvCommendMaster.addItemDecoration(new RecyclerViewSpaceItemDecoration(150));

        PullToRefreshListView listViewCommendBlog=(PullToRefreshListView)view.findViewById(R.id.listView);
        final List<ServiceIndexEntity.RetDataEntity.CommendBlogEntity> list_commendBlogEntities=new ArrayList<>();
        serviceIndexAdapter=new ServiceIndexAdapter(list_commendBlogEntities,getActivity());
        // The header is added before setAdapter, the order ListView has long needed for header
        // rows.
        listViewCommendBlog.getRefreshableView().addHeaderView(headerView);
        listViewCommendBlog.setAdapter(serviceIndexAdapter);
        //点击item,跳转到相应的界面
        listViewCommendBlog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                // Positions count two rows ahead of the blogs, the pull-to-refresh loading header
                // and headerView, so a tap on the first blog arrives as i=2 and reads index 0.
                String blog_id=list_commendBlogEntities.get(i-2).getBlog_id();
                if(blogShowFragment==null){
                    blogShowFragment=new BlogShowFragment();
                }
                Bundle bundle=new Bundle();
                bundle.putString("blog_id",blog_id);
                blogShowFragment.setArguments(bundle);

                // Replaced and pushed on the back stack so that Back returns here.
                fragmentTransaction.replace(R.id.ll_fragment_show,blogShowFragment);

                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        // Enables both pull directions, which the two callbacks below handle.
        listViewCommendBlog.setMode( PullToRefreshBase.Mode.BOTH );
        listViewCommendBlog.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // After 2000 ms this starts a fresh load and ends the refresh animation at once,
                // without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Guards against the delay outliving the view.
                        if(llProgressBar==null) return;//界面已销毁（unbind）
                        //刷新界面
                        loadServiceIndexData();
                        refreshView.onRefreshComplete();

                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A pull-up loads nothing and only ends the animation after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 2000);
            }
        });

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound fields here is what turns the pending null checks into early returns.
        ButterKnife.unbind(this);
    }
}
