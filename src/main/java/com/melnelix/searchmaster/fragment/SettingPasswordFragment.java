/*
 * Final registration step: reads the phone number and an optional register_category from the host
 * activity's intent and picks the ordinary or the master register endpoint. A click posts the
 * phone number and the typed password from a background thread, takes errNum from the JSON reply,
 * and goes back to the UI thread to show a toast. On success it replaces the ll_fragment_show
 * container with the matching login fragment.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

/*
此页面负责注册成功之后，跳转到登录页面
* */
public class SettingPasswordFragment extends Fragment {
    private String phone_number;
    private String password;

    private String registerUrl;
    private String masterRegisterUrl;
    private LoginFragment loginFragment;
    /**
     * Stays null when register_category is set to anything other than "master".
     */
    private String url;
    private String category;
    /**
     * Fragments need a public no-argument constructor so that the system can recreate them.
     */
    public SettingPasswordFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settingpassword, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        final EditText et_fragment_settingpassword = (EditText) view.findViewById(R.id.et_settingpassword);
        Button bt_fragment_settingpassword = (Button) view.findViewById(R.id.bt_settingpassword);
        registerUrl= Config.baseUrl +Config.url_register;
        masterRegisterUrl=Config.baseUrl+Config.url_master_register;
        //上个Fragment通过intent的方式传过来的值
        Intent intent = getActivity().getIntent();
        /*电话号码*/
        phone_number = intent.getStringExtra("phone_number");
        category=intent.getStringExtra("register_category");
        // A missing category means an ordinary user; "master" selects the master endpoint.
        if (category==null){
            url=registerUrl;
        }else if (category.equals("master")){
            url=masterRegisterUrl;
        }
        bt_fragment_settingpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //创建线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获取用户输入的密码
                        password = et_fragment_settingpassword.getText().toString();

                        System.out.println("===="+"settingpassword.phone_number="+phone_number);
                        // An empty password sends nothing and gives the user no feedback.
                        if (password.length()>0) {
                            //1.把请求参数，封装到以Map为数据类型的集合中
                            Map<String, Object> params = new HashMap<>();
                            params.put("phone_number", phone_number);
                            params.put("password", password);
                            //2.提交数据到服务器
                            byte[] buffer = HttpClientHelper.doPostSubmitWithCookie(getActivity(), url, params);
                            // The reply bytes are decoded with the platform default charset.
                            String s = new String(buffer);

                            System.out.println("===s="+s);
                            //解析json
                            final int errNum = JsonParseForErrNum.parseJson(getActivity(), s);
                            System.out.println("======注册.errNum="+errNum);
                            //必须运行在主线程中
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        // Only 0 (success) and 103 (parameter error) are handled.
                                        // Any other code is silently ignored.
                                        if (errNum==0){
                                            //errNum==0,表示success,注册成功
                                            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();

                                            //1.同时获取FragmentManager以及事务
                                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            //跳转到另一个Fragment
                                            if (category==null){
                                                // The ordinary login fragment is created once and
                                                // reused, while a new MasterLoginFragment is made
                                                // for each success.
                                                if (loginFragment == null) {
                                                    loginFragment = new LoginFragment();
                                                }
                                                fragmentTransaction.replace(R.id.ll_fragment_show, loginFragment);
                                            }else  if (category.equals("master")){
                                                MasterLoginFragment masterLoginFragment=new MasterLoginFragment();
                                                fragmentTransaction.replace(R.id.ll_fragment_show, masterLoginFragment);
                                            }

                                            //提交事物
                                            fragmentTransaction.commit();
                                        }else if (errNum==103){
                                            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                                        }

                                }
                            });
                        }
                    }
                }).start();

            }
        });
    }
}
