/*
 * Shows an order the server creates for the master and service ids passed as arguments, and lets
 * the user pick a channel and pay. onCreateView binds the views, reads the ids, selects WeChat and
 * starts a background GET. The JSON is parsed on that thread; the outcome is applied on the UI
 * thread, where a successful result is stored in order. The buy button pays the stored order
 * through BillingClient with the current channel, and refuses while no order has arrived.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing.BillingClient;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.CreateOrderEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;

/**
 * 创建订单页面：显示服务器为大师和服务生成的订单，选择微信或支付宝支付
 */
public class CreateOrderFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.iv_create_order)
    ImageView ivCreateOrder;
    @Bind(R.id.tv_service_tag)
    TextView tvServiceTag;
    @Bind(R.id.tv_service_master_name)
    TextView tvServiceMasterName;
    @Bind(R.id.tv_price_create_order)
    TextView tvPriceCreateOrder;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.iv_icon_wechat)
    ImageView ivIconWechat;
    @Bind(R.id.tv_wechat)
    TextView tvWechat;
    @Bind(R.id.iv_icon_alipay)
    ImageView ivIconAlipay;
    @Bind(R.id.tv_alipay)
    TextView tvAlipay;
    @Bind(R.id.bt_buy)
    Button btBuy;
    @Bind(R.id.iv_order_wechat)
    ImageView ivOrderWechat;
    @Bind(R.id.rl_order_wechat)
    RelativeLayout rlOrderWechat;
    @Bind(R.id.iv_order_alipay)
    ImageView ivOrderAlipay;
    @Bind(R.id.rl_order_alipay)
    RelativeLayout rlOrderAlipay;

    private String master_id;
    private String service_id;
    /**
     * Starting on WeChat means the first chooseChannel call shows that tick.
     */
    private String channel = BillingClient.WECHAT;//支付方式
    /**
     * Stays null until a response with errNum 0 arrives; the buy branch checks this.
     */
    private CreateOrderEntity.RetDataEntity order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_order, container, false);
        ButterKnife.bind(this, view);
        ((UniversalActivity) getActivity()).tvShowName.setText("确认订单");
        // The fragment must be created with arguments holding both keys, because getArguments() is
        // dereferenced directly.
        master_id = getArguments().getString("master_id");
        service_id = getArguments().getString("service_id");
        // Both ticks get the same checkbox image. chooseChannel then decides which one is visible.
        ivOrderWechat.setImageResource(android.R.drawable.checkbox_on_background);
        ivOrderAlipay.setImageResource(android.R.drawable.checkbox_on_background);
        // Applies the default channel so the ticks match the channel field from the start.
        chooseChannel(channel);
        rlOrderWechat.setOnClickListener(this);
        rlOrderAlipay.setOnClickListener(this);
        btBuy.setOnClickListener(this);
        // Runs last, after all three click listeners are set.
        loadNetworkData();
        return view;
    }

    /**
     * 服务器按大师id和服务id生成订单
     */
    private void loadNetworkData() {
        // The format string must take two placeholders, filled with master_id first and service_id
        // second.
        final String url = String.format(Config.baseUrl + Config.url_create_order, master_id, service_id);
        // A plain thread, because Android forbids network I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty body ends the thread without any message, and order stays null.
                String json = HttpClientHelper.loadTextByHttpGetWithCookie(getActivity(), url);
                if (json != null && json.length() > 0) {
                    final CreateOrderEntity entity = new Gson().fromJson(json, CreateOrderEntity.class);
                    // View and Toast work is posted to the main thread, the only thread allowed to
                    // touch views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // errNum 0 means success. Any other value shows errMsg and leaves
                            // order null, so buying stays refused.
                            if (entity.getErrNum() == 0) {
                                showOrder(entity.getRetData());
                            } else {
                                Toast.makeText(getActivity(), entity.getErrMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void showOrder(CreateOrderEntity.RetDataEntity retData) {
        // Kept so the buy click can pass its id and amount to BillingClient.
        order = retData;
        tvServiceTag.setText(retData.getService_name());
        tvServiceMasterName.setText(retData.getMaster_name());
        // The same amount fills both price views, and the unit text is fixed in code.
        tvPriceCreateOrder.setText(retData.getOrder_amount());
        tvUnit.setText("元");
        tvPrice.setText(retData.getOrder_amount());
        // Same placeholders and caching as the master list, but without a fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(Config.imagesBaseUrl + retData.getMaster_face(), ivCreateOrder, options);
    }

    //勾选跟随所选的支付方式
    private void chooseChannel(String channel) {
        // Stored so the buy click uses this channel. Hidden ticks use INVISIBLE, which keeps their
        // space, so the rows do not shift.
        this.channel = channel;
        ivOrderWechat.setVisibility(BillingClient.WECHAT.equals(channel) ? View.VISIBLE : View.INVISIBLE);
        ivOrderAlipay.setVisibility(BillingClient.ALIPAY.equals(channel) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_order_wechat:
                chooseChannel(BillingClient.WECHAT);
                break;
            case R.id.rl_order_alipay:
                chooseChannel(BillingClient.ALIPAY);
                break;
            case R.id.bt_buy:
                // pay receives the channel, order id and amount. A true result shows a success
                // toast and false shows the unpaid-order toast.
                if (order == null) {
                    Toast.makeText(getActivity(), "订单尚未生成", Toast.LENGTH_SHORT).show();
                } else if (BillingClient.pay(channel, order.getOrder_id(), order.getOrder_amount())) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "未支付，订单待付款", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's bindings after the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }
}
