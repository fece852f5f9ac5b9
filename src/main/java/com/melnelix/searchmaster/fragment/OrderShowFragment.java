/*
 * Shows one master's service offer: a header with master and service details above a list of
 * comments, all loaded from one JSON request. onCreate prepares the image display options, and
 * onCreateView inflates the list page and a separate header layout. initView finds the views,
 * reads master_id and service_id from the arguments and attaches the header and adapter.
 * loadNetworkData then requests the data on a worker thread and fills the views on the UI thread.
 * The buy, attention and more-comments controls each replace this page in the host's
 * ll_fragment_show container and push it on the back stack.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.OrderCommentLVAdapter;
import com.melnelix.searchmaster.entities.OrderShowEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;
import com.melnelix.searchmaster.utils.RaidusImagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单展示页面
 */

public class OrderShowFragment extends Fragment implements View.OnClickListener {

    /**
     * These views are found by hand in initView, and all of them come from the header layout
     * rather than the page layout.
     */
    TextView textViewTag;
    TextView textViewPriceMarket;
    TextView textViewPriceVip;
    TextView tvMasterName;
    TextView textViewMasterOrder;
    TextView tvMasterTag;
    TextView tvMasterIntrod;
    TextView tvPrice;
    TextView tvCommentCount;
    TextView tvBuy;
    TextView tvAttention;
    ImageView ivCommentMore;
    /**
     * The progress bar is one of only two views taken from the page layout itself; the list is the
     * other.
     */
    LinearLayout llProgressBar;
    RaidusImagView imageViewMasterFace;

    /**
     * Inflated separately and added as the first row of the list, so the details scroll together
     * with the comments.
     */
    private View headerView;
    private View view;

    /**
     * Read from the arguments in initView, formatted into the request URL and forwarded to the
     * order and comments pages.
     */
    private String master_id;
    private String service_id;


    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The three target fragments are created on first click and kept for later clicks.
     */
    private AskAttentionFragment askAttentionFragment;
    private CreateOrderFragment createOrderFragment;

    private OrderCommentLVAdapter adapter;

    private MasterCommentsFragment masterCommentsFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //图片的显示形式
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        // The shared loader singleton. displayImage later uses the options above, which show
        // default_img while loading, for an empty URI and on failure, cache in memory and on disk,
        // and fade the bitmap in over 500 ms.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);

        // Inflated with no parent so it can be handed to the list as a header view.
        headerView = inflater.inflate(R.layout.fragment_order_show, null);

        // initView must run first, because it sets master_id and service_id, which loadNetworkData
        // formats into the URL.
        initView();
        loadNetworkData();

        return view;
    }

    private void initView() {

        textViewTag = (TextView) headerView.findViewById(R.id.textView_tag);
        textViewPriceMarket = (TextView) headerView.findViewById(R.id.textView_price_market);
        textViewPriceVip = (TextView) headerView.findViewById(R.id.textView_price_vip);
        tvMasterName = (TextView) headerView.findViewById(R.id.tv_master_name);
        tvMasterTag = (TextView) headerView.findViewById(R.id.tv_master_tag);
        tvMasterIntrod = (TextView) headerView.findViewById(R.id.tv_master_introd);
        tvPrice = (TextView) headerView.findViewById(R.id.tv_price);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);
        tvBuy = (TextView) headerView.findViewById(R.id.tv_buy);
        textViewMasterOrder = (TextView) headerView.findViewById(R.id.textView_master_order);
        tvAttention = (TextView) headerView.findViewById(R.id.tv_attention);
        ivCommentMore = (ImageView) headerView.findViewById(R.id.iv_comment_more);
        imageViewMasterFace = (RaidusImagView) headerView.findViewById(R.id.imageView_master_face);

        llProgressBar = (LinearLayout) view.findViewById(R.id.ll_progressBar);

        PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        //获取Bundle中传递的参数
        Bundle bundle = getArguments();
        // getArguments must return non-null. If the master_name key is missing, getString gives
        // null, and string concatenation turns that into the word null in the title.
        master_id = bundle.getString("master_id");
        service_id = bundle.getString("service_id");
        ((UniversalActivity) getActivity()).tvShowName.setText(bundle.getString("master_name") + "图文咨询");

        //listView的适配器
        ArrayList<OrderShowEntity.RetDataEntity.CommentListEntity> list_lv = new ArrayList<>();
        adapter = new OrderCommentLVAdapter(list_lv, getActivity());

        // The header is added before setAdapter, because older Android versions reject ListView
        // headers added after an adapter is set.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(adapter);

        tvAttention.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        ivCommentMore.setOnClickListener(this);
    }

    /**
     * 网络请求数据
     */
    private void loadNetworkData() {
        // The pattern is filled with master_id first and then service_id, so their order must
        // match the placeholders in Config.url_order_show.
        String url_order_show = Config.baseUrl + Config.url_order_show;
        //传参获取请求的URL
        final String orderUrl = String.format(url_order_show, master_id, service_id);
        System.out.println("=====orderUrl==" + orderUrl);

        // Taken once while attached: the user may leave before the reply.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, orderUrl);
                System.out.println("===orderShowFragment.json=" + json);
                if (json == null) return; // failed request: nothing to parse
                // Only errNum is parsed on the worker thread; the full entity is parsed on the UI
                // thread, and only when errNum is 0.
                final int errNum = JsonParseForErrNum.parseJson(activity, json);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return; // the page was left

                        //根据errNum判断请求结果
                        if (errNum == 0) {

                            //将JSON数据解析成实体
                            Gson gson = new Gson();
                            // The whole reply is mapped into the entity, whose retData carries
                            // master_info, service_info, comment_count and comment_list.
                            OrderShowEntity orderShowEntity = gson.fromJson(json, OrderShowEntity.class);
                            //大师信息实体
                            OrderShowEntity.RetDataEntity.MasterInfoEntity master_info = orderShowEntity.getRetData().getMaster_info();
                            //加载大师名字
                            tvMasterName.setText(master_info.getMaster_name());

                            //加载大师号
                            String master_order = master_info.getMaster_order();
                            System.out.println("====master_order=" + master_order);
                            textViewMasterOrder.setText(master_order);

                            //加载大师图片
                            String master_face = master_info.getMaster_face();
                            String bg_img_url = Config.imagesBaseUrl + master_face;
                            // master_face is a path appended to imagesBaseUrl, and the loader
                            // shows default_img until the image arrives or if it fails.
                            imageLoader.displayImage(bg_img_url, imageViewMasterFace, options);

                            //服务项目实体
                            OrderShowEntity.RetDataEntity.ServiceInfoEntity service_info = orderShowEntity.getRetData().getService_info();
                            //加载市场价
                            textViewPriceMarket.setText(service_info.getPrice_market());
                            // The market price fills both of these views; in the same way, the
                            // service name fills both tvMasterTag and textViewTag below.
                            tvPrice.setText(service_info.getPrice_market());
                            //加载vip价格
                            textViewPriceVip.setText(service_info.getPrice_vip());
                            //服务标签
                            tvMasterTag.setText(service_info.getService_name());
                            //图片上的标签
                            textViewTag.setText(service_info.getService_name());
                            //服务介绍加载
                            String service_intro = service_info.getService_intro();
                            tvMasterIntrod.setText(service_intro);

                            //加载评论数
                            String comment_count = orderShowEntity.getRetData().getComment_count();
                            tvCommentCount.setText(comment_count);

                            //加载评论列表
                            List<OrderShowEntity.RetDataEntity.CommentListEntity> comment_list = orderShowEntity.getRetData().getComment_list();
                            // The comments go through the adapter, and because the header occupies
                            // the first row, the first comment appears below it.
                            adapter.reloadListView(comment_list);

                            //隐藏加载进度条
                            llProgressBar.setVisibility(View.INVISIBLE);

                        } else if (errNum == 101) {
                            // Errors show a toast but leave the progress bar visible, since only
                            // success hides it. 101 reports bad master data, and any other
                            // non-zero value reports bad service data.
                            Toast.makeText(getActivity(), "大师数据异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "服务项目数据异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }

    @Override
    public void onClick(View view) {
        // One transaction is begun for every click and committed after the switch; a click on any
        // other id commits an empty transaction.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tv_buy:
                if (createOrderFragment == null) {
                    createOrderFragment = new CreateOrderFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("master_id", master_id);
                bundle.putString("service_id", service_id);
                // The order page gets both ids, the comments page gets only master_id, and the
                // attention page gets no arguments.
                createOrderFragment.setArguments(bundle);
                transaction.replace(R.id.ll_fragment_show, createOrderFragment).addToBackStack(null);
                break;

            case R.id.tv_attention:
                if (askAttentionFragment == null) {
                    askAttentionFragment = new AskAttentionFragment();
                }
                // Each branch pushes onto the back stack, so the back key returns to this offer
                // page.
                transaction.replace(R.id.ll_fragment_show, askAttentionFragment).addToBackStack(null);
                break;

            case R.id.iv_comment_more:
                if (masterCommentsFragment == null) {
                    masterCommentsFragment = new MasterCommentsFragment();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("master_id", master_id);
                masterCommentsFragment.setArguments(bundle1);
                transaction.replace(R.id.ll_fragment_show, masterCommentsFragment).addToBackStack(null);
                break;
        }
        transaction.commit();
    }
}
