/*
 * Shows a profile page: it inflates the layout, binds the views, sets the title on the host
 * UniversalActivity, and requests the profile from Config.url_master_profile with cookies. On a
 * response with errNum 0 the callback fills the id, the name, four order figures and the face
 * image; any other response leaves the views as laid out. The request starts in onCreateView
 * through initView and may finish after onDestroyView has unbound the views, which is why the
 * callback tests a bound field for null first. A tap on the setting row replaces the content of
 * ll_fragment_show with PHSettingFragment and pushes the change onto the back stack.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.MasterProfileEntity;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;
import com.melnelix.searchmaster.utils.RaidusImagView;

/**
 * The fragment is its own click listener, so both clickable rows share onClick, which chooses its
 * action by view id.
 */
public class MasterPersonalHomepageFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.imageView_personal_homepage)
    RaidusImagView imageViewPersonalHomepage;
    @Bind(R.id.textView_ph_name)
    TextView textViewPhName;
    @Bind(R.id.textView_ph_id)
    TextView textViewPhId;
    @Bind(R.id.textView_ph_str)
    TextView textViewPhStr;
    @Bind(R.id.textView_ph_idvalue)
    TextView textViewPhIdvalue;
    @Bind(R.id.rl_ph_data)
    RelativeLayout rlPhData;
    @Bind(R.id.imageView_ph_follow)
    ImageView imageViewPhFollow;
    @Bind(R.id.textView_ph_follow)
    TextView textViewPhFollow;
    @Bind(R.id.tv_ph_master_all_list)
    TextView tvPhMasterAllList;
    @Bind(R.id.rl_follow)
    RelativeLayout rlFollow;
    @Bind(R.id.imageView_ph_grade)
    ImageView imageViewPhGrade;
    @Bind(R.id.textView_ph_grade)
    TextView textViewPhGrade;
    @Bind(R.id.tv_ph_master_finished_list)
    TextView tvPhMasterFinishedList;
    @Bind(R.id.rl_ph_fav)
    RelativeLayout rlPhFav;
    @Bind(R.id.imageView_ph_unpay_list)
    ImageView imageViewPhUnpayList;
    @Bind(R.id.textView_ph_unpay_list)
    TextView textViewPhUnpayList;
    @Bind(R.id.tv_ph_master_unpay_list)
    TextView tvPhMasterUnpayList;
    @Bind(R.id.rl_ph_unpay_list)
    RelativeLayout rlPhUnpayList;
    @Bind(R.id.imageView_ph_list)
    ImageView imageViewPhList;
    @Bind(R.id.textView_ph_list)
    TextView textViewPhList;
    @Bind(R.id.tv_ph_master_all_fee)
    TextView tvPhMasterAllFee;
    @Bind(R.id.tv_ph_master_unit)
    TextView tvPhMasterUnit;
    @Bind(R.id.rl_ph_list)
    RelativeLayout rlPhList;
    @Bind(R.id.imageView_ph_contact)
    ImageView imageViewPhContact;
    @Bind(R.id.textView_ph_contact)
    TextView textViewPhContact;
    @Bind(R.id.tv_ph_contact)
    TextView tvPhContact;
    @Bind(R.id.ll_ph_contact)
    RelativeLayout llPhContact;
    @Bind(R.id.imageView_ph_setting)
    ImageView imageViewPhSetting;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.rl_ph_setting)
    RelativeLayout rlPhSetting;
    /**
     * Root of the inflated layout, reassigned on each onCreateView.
     */
    private View view;
    /**
     * Passed to PHSettingFragment as the value of its category argument.
     */
    private final String MASTER = "master";

    /**
     * Kept across clicks, so repeated taps on the setting row reuse one PHSettingFragment instance
     * instead of creating a new one each time.
     */
    private PHSettingFragment phSettingFragment;
    private PersonalDataFragment personalDataFragment;
    private MyFavFragment myFavFragment;
    private MyFollowFragment myFollowFragment;
    /**
     * options and imageLoader are set once in onCreate, which runs before onCreateView, so both
     * exist by the time the profile callback displays the face image.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(500)) //可以在内部显示图片，并定义淡入淡出的逐渐显示时间
                .build();

        // getInstance returns the process-wide loader; it has to be initialised with a
        // configuration before displayImage is called, or the library throws.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_personal_homepage_master, container, false);
        // Binding has to come before initView, which sets listeners on the bound rows and starts
        // the request that writes to them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        ((UniversalActivity) getActivity()).tvShowName.setText(R.string.title_personal_homepage);
        llPhContact.setOnClickListener(this);
        rlPhSetting.setOnClickListener(this);

        //专家个人中心基本信息数据加载
        HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_master_profile,
                new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                    // The listener only receives the parsed response; MasterProfileEntity.class,
                    // passed as the last argument, names the type the response is parsed into.
                    @Override
                    public void onSuccess(BaseEntity response) {
                        if (textViewPhIdvalue == null) return; // the view was left and unbound
                        // instanceof is also false for a null response, so a failed request
                        // changes nothing on screen.
                        if (response instanceof MasterProfileEntity) {
                            MasterProfileEntity entity = (MasterProfileEntity) response;
                            int errNum = entity.getErrNum();
                            // Only errNum 0 updates the views; every other code is silently
                            // ignored.
                            if (errNum == 0) {
                                MasterProfileEntity.RetDataEntity retData = entity.getRetData();

                                //设置专家基本信息
                                MasterProfileEntity.RetDataEntity.MasterInfoEntity master_info = retData.getMaster_info();
                                textViewPhIdvalue.setText(master_info.getMid());
                                textViewPhName.setText(master_info.getMaster_name());

                                //设置专家订单信息
                                MasterProfileEntity.RetDataEntity.OrderInfoEntity order_info = retData.getOrder_info();
                                tvPhMasterAllList.setText(order_info.getOrder_all());
                                tvPhMasterFinishedList.setText(order_info.getOrder_finished());
                                tvPhMasterUnpayList.setText(order_info.getOrder_waitpay());
                                tvPhMasterAllFee.setText(order_info.getAmount_sum());

                                //设置专家头像
                                String imgUrl = Config.imagesBaseUrl + master_info.getMaster_face();
                                // displayImage loads asynchronously with the options built in
                                // onCreate, so default_img shows while the image loads or if
                                // loading fails.
                                imageLoader.displayImage(imgUrl, imageViewPersonalHomepage, options);
                            }
                        }
                    }
                }, MasterProfileEntity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which lets a profile callback that arrives after this
        // point return early.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, including a tap on llPhContact, which matches no
        // case below, so that tap commits a transaction with no operations.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_ph_setting://设置
                if (phSettingFragment == null) {
                    phSettingFragment = new PHSettingFragment();
                }
                Bundle bundle = new Bundle();
                // The key category with the value master is the only argument passed to the
                // setting fragment.
                bundle.putString("category", MASTER);
                phSettingFragment.setArguments(bundle);
                // replace removes whatever ll_fragment_show holds and adds the setting fragment;
                // addToBackStack(null) lets Back bring this page back.
                transaction.replace(R.id.ll_fragment_show, phSettingFragment);
                transaction.addToBackStack(null);
                break;
        }

        transaction.commit();
    }
}
