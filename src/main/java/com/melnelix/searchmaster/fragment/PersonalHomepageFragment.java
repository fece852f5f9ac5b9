/*
 * Personal homepage: shows the user's nickname, uid and avatar, and opens the profile, follow,
 * favourites and settings pages. onCreate builds the avatar display options once. onCreateView
 * binds the views and calls initView, which registers click listeners and starts a worker thread.
 * That thread fetches the profile with the stored cookie, parses it with Gson and, on errNum 0,
 * posts the text and image updates to the UI thread. onClick replaces the content of
 * ll_fragment_show with a cached child fragment and adds a back-stack entry.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.ProfileEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.NetworkHelper;
import com.melnelix.searchmaster.utils.RaidusImagView;

/**
 * 个人主页
 */
public class PersonalHomepageFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.imageView_personal_homepage) RaidusImagView imageViewPersonalHomepage;
    @Bind(R.id.textView_ph_name)
    TextView textViewPhName;
    @Bind(R.id.textView_ph_idvalue) TextView textViewPhIdvalue;
    @Bind(R.id.tv_ph_contact) TextView tvPhContact;
    @Bind(R.id.ll_ph_contact)
    RelativeLayout llPhContact;
    @Bind(R.id.rl_ph_data)
    RelativeLayout rlPhData;
    @Bind(R.id.rl_follow) RelativeLayout rlFollow;
    @Bind(R.id.rl_ph_list) RelativeLayout rlPhList;
    @Bind(R.id.rl_ph_setting) RelativeLayout rlPhSetting;
    @Bind(R.id.rl_ph_fav) RelativeLayout rlPhFav;  //收藏
    /**
     * The root view is kept so that the worker thread can reach the host activity through its
     * context.
     */
    private View view;

    /**
     * This and the three child pages below are created on their first click and reused afterwards.
     */
    private PersonalDataFragment personalDataFragment;
    private MyFavFragment myFavFragment;    //收藏
    private PHSettingFragment phSettingFragment;//设置
    private MyFollowFragment myFollowFragment;  //关注者

    private ImageLoader imageLoader;
    private DisplayImageOptions options;        //头像显示配置


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; default_img is shown while loading, for an empty URI
        // and when loading fails.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)            //将图片放在内存上
                .cacheOnDisk(true)              //将图片缓存在disk上，便于重新启动后不用联网重新加载
                .considerExifParams(true)       //将考虑EXIF信息
                .displayer(new FadeInBitmapDisplayer(500))      //设置图片在500毫秒内淡入
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_personal_homepage,container,false);
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {
        ((UniversalActivity)getActivity()).tvShowName.setText(R.string.title_personal_homepage);

        rlPhData.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        rlPhFav.setOnClickListener(this);
        rlPhList.setOnClickListener(this);
        llPhContact.setOnClickListener(this);
        rlPhSetting.setOnClickListener(this);
        // The URL is built on the UI thread before the thread starts, and the thread only captures
        // it.
        final String profileUrl=Config.baseUrl+Config.url_user_profile;
        //从服务器获取个人主页信息
        new Thread(new Runnable() {
            @Override
            public void run() {
                //网络判断
                if (NetworkHelper.isNetworkConnected(getActivity())) {
                    String responseText=HttpClientHelper.loadTextByHttpGetWithCookie(getActivity(),profileUrl);
                    Gson gson=new Gson();
                    // A null response means the request failed, and the screen is left unchanged.
                    if(responseText!=null){
                        // Gson maps the JSON into ProfileEntity. Any errNum other than 0 skips the
                        // update.
                        ProfileEntity profileEntity=gson.fromJson(responseText,ProfileEntity.class);
                        int errNum=profileEntity.getErrNum();
                        if(errNum==0){
                            final ProfileEntity.RetDataEntity data=profileEntity.getRetData();
                            System.out.println("======个人主页内容="+data.toString());
                            ((UniversalActivity)view.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // textViewPhName is null once ButterKnife.unbind has run,
                                    // which means the view was destroyed while the request was
                                    // pending. All bound fields are nulled together, so checking
                                    // this one covers the others.
                                    if(textViewPhName!=null){
                                        textViewPhName.setText(data.getNick_name());
                                        textViewPhIdvalue.setText(data.getUid());
                                        String user_face=data.getUser_face();//网络用户头像
                                        if(!TextUtils.isEmpty(user_face)) {
                                            if (user_face.contains("://")) {//http:// 或 https://
                                                imageLoader.displayImage(user_face, imageViewPersonalHomepage, options);
                                            }  else {
                                                String userFaceUrl = Config.imagesBaseUrl + user_face;//完整的url地址
                                                imageLoader.displayImage(userFaceUrl, imageViewPersonalHomepage, options);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // One transaction per click, committed once at the end of the method.
        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            //个人资料
            case R.id.rl_ph_data:
                if(personalDataFragment==null){
                    personalDataFragment=new PersonalDataFragment();
                }
                transaction.replace(R.id.ll_fragment_show,personalDataFragment);
                transaction.addToBackStack(null);
                break;
            //关注者
            case R.id.rl_follow:
                if(myFollowFragment==null){
                    myFollowFragment=new MyFollowFragment();
                }
                transaction.replace(R.id.ll_fragment_show,myFollowFragment);
                transaction.addToBackStack(null);
                break;
            //我的收藏
            case R.id.rl_ph_fav:
                if(myFavFragment==null){
                    myFavFragment=new MyFavFragment();
                }
                transaction.replace(R.id.ll_fragment_show,myFavFragment).addToBackStack(null);
                break;
            //设置
            case R.id.rl_ph_setting:
                if(phSettingFragment ==null){
                    phSettingFragment =new PHSettingFragment();
                }
                // The category "user" makes the settings page use the ordinary reset-password tag
                // and the ordinary logout URL. The bundle is set again on each click, also on the
                // reused instance.
                Bundle b=new Bundle();
                b.putString("category","user");//区分身份：用户和大师
                phSettingFragment.setArguments(b);
                transaction.replace(R.id.ll_fragment_show, phSettingFragment);
                transaction.addToBackStack(null);
                break;

        }
        // Commits whatever the branch added; clicks on ids without a case commit an empty
        // transaction.
        transaction.commit();
    }
}
