/*
 * Settings page of the personal homepage, shared by ordinary users and masters; the "category"
 * argument picks which. onCreateView inflates the layout, binds the views and calls init, which
 * sets the host title, makes this fragment the click listener of four views and chooses the
 * reset-password tag. onClick begins one transaction on the activity's fragment manager, fills it
 * according to the clicked view and commits it at the end. Password and about-us pages replace the
 * content of ll_fragment_show with a back-stack entry, sort shows a dialog, and exit sends a
 * logout request on a worker thread.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页-设置
 * 用户名和大师使用
 */
public class PHSettingFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.imageButton_sort)
    ImageButton imageButtonSort;    //排序
    @Bind(R.id.imageButton_exit)
    Button imageButtonExit;         //退出
    @Bind(R.id.ll_update_password)
    LinearLayout llUpdatePassword;  //修改密码
    @Bind(R.id.ll_about_us)
    LinearLayout llAboutUs;          //关于我们

    /**
     * Both values are passed to ResetPasswordFragment under the key "tag"; init picks one of them
     * from category.
     */
    private final String RESET_PASSWORD = "reset_password";//重置密码
    private final String MASTER_RESET_PASSWORD = "master_reset_password";//大师重置密码
    /**
     * Only the exact string "master" selects the master paths. Any other value, null included,
     * falls to the ordinary-user paths, because the comparison is called on the literal.
     */
    private String category;    //用来区分身份：普通用户和大师
    private String TAG;         //标签
    /**
     * Reassigned on every exit click before the worker thread starts, and the thread reads this
     * field when it builds the URL.
     */
    private String logoutUrl;   //注销url
    /**
     * Created on the first about-us click and reused afterwards, so later clicks replace in the
     * same instance.
     */
    private AboutUsFragment aboutUsFragment;    //关于我们

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ph_setting,container,false);
        // Binding must come before init, since init reads the bound fields.
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    private void init() {
        ((UniversalActivity)getActivity()).tvShowName.setText(getString(R.string.setting_personal_homepage));//显示标题

        llUpdatePassword.setOnClickListener(this);
        imageButtonSort.setOnClickListener(this);
        llAboutUs.setOnClickListener(this);
        imageButtonExit.setOnClickListener(this);
        // The caller must set an arguments bundle before showing this fragment. For example,
        // PersonalHomepageFragment passes "user", which gives TAG = RESET_PASSWORD.
        category=getArguments().getString("category");
        if ("master".equals(category)) {
            TAG = MASTER_RESET_PASSWORD;
        } else {
            TAG = RESET_PASSWORD;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, including sort and exit, which add no operation
        // to it; the commit at the end still runs for them.
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            //修改密码
            case R.id.ll_update_password:
                ResetPasswordFragment resetPasswordFragment=new ResetPasswordFragment();
                //传递tag参数
                Bundle b=new Bundle();
                b.putString("tag",TAG);
                resetPasswordFragment.setArguments(b);
                fragmentTransaction.replace(R.id.ll_fragment_show, resetPasswordFragment).addToBackStack(null);
               break;

            //排序（功能待开发）
            case R.id.imageButton_sort:
                // The dialog takes its context from the sort button, which belongs to the host
                // activity.
                AlertDialog.Builder builder =new AlertDialog.Builder(imageButtonSort.getContext());
                builder.setTitle("提示：");
                builder.setMessage("敬请期待···");
                builder.setNegativeButton("确认", null);
                builder.setCancelable(true).create().show();
                break;

            //退出
            case R.id.imageButton_exit:
                if ("master".equals(category)) {
                    logoutUrl = Config.url_master_logout;
                } else {
                    logoutUrl = Config.url_logout;
                }
                // The logout request runs on a worker thread. The toast and finish() are posted
                // back to the UI thread, since views and activity calls must run there. The activity
                // is taken once, so the logout still ends when the user has left this screen.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseJson = HttpClientHelper.loadTextByHttpGetWithCookie(activity, Config.baseUrl+logoutUrl);
                        System.out.println("====退出登录.json=" + responseJson);
                        if (responseJson == null) return; // failed request: nothing to parse
                        try {
                            JSONObject jsonObject = new JSONObject(responseJson);
                            // A missing or non-numeric errNum or errMsg throws JSONException,
                            // which the catch below only prints, so the user sees no message.
                            final int errNum = jsonObject.getInt("errNum");
                            final String errMsg = jsonObject.getString("errMsg");
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(errNum==0){
                                        Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
                                        // Clears the stored login_body before finishing the
                                        // activity. commit writes synchronously, so the value is
                                        // already empty when finish runs.
                                        activity.getSharedPreferences("c", Context.MODE_PRIVATE)
                                                .edit().putString("login_body", "").commit();
                                        activity.finish();
                                    }else {
                                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            // Every id other than the three cases above lands here. Of the four registered views,
            // only llAboutUs is left.
            default:
                //关于我们
                if(aboutUsFragment ==null){
                    aboutUsFragment =new AboutUsFragment();
                }
                fragmentTransaction.replace(R.id.ll_fragment_show , aboutUsFragment).addToBackStack(null);
                break;

        }
        // The single commit covers whichever branch ran.
        fragmentTransaction.commit();
    }
}
