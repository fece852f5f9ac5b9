/*
 * Runs the master login screen. It binds its views, sets the host's title and handles clicks on
 * three views. A click either swaps in ResetPasswordFragment, opens the master registration
 * activity, or posts the phone number and password from a new thread. The reply comes back on the
 * UI thread, where its errNum chooses a toast, a dialog or navigation to MainActivity. Every click
 * opens a fragment transaction and commits it at the end, but only the forgotten-password branch
 * adds an operation to it.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.MasterRegisterActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.AllClearEditText;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

public class MasterLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * No longer written: each reply is kept in a local of its worker thread.
     */
    private String s;

    private int mLastY;
    private String phoneNum;
    private String password;
    private final String FORGET_PASSWORD = "find_password";
    private final String BACKFAV = "backToFav";

    private final String BACKCOMMENT = "backToComment";
    private final String BACKTOASTROMATERFAV = "backToAstroMaterFav";
    private String BACKTOTARORCOMMENT = "backToTarorComment";
    /**
     * Passed as the "tag" argument so ResetPasswordFragment knows it was opened from the master
     * login.
     */
    private final String MASTER_FIND_PASSWORD = "master_find_password";
    /**
     * Created on the first forgotten-password click and reused afterwards, with fresh arguments
     * set on each click.
     */
    private ResetPasswordFragment resetPasswordFragment;

    /**
     * Sent as the "login_category" extra and saved as the "login_body" preference after a
     * successful login.
     */
    private final String MASTER = "master";
    @Bind(R.id.et_fragment_phone)
    AllClearEditText etFragmentPhone;
    @Bind(R.id.et_fragment_password)
    AllClearEditText etFragmentPassword;
    @Bind(R.id.bt_fragment_use)
    Button btFragmentUse;
    @Bind(R.id.tv_fragment_forgetpassword)
    TextView tvFragmentForgetpassword;
    @Bind(R.id.tv_login_master_reg)
    TextView tvLoginMasterReg;
    private LinearLayout linearLayout;
    private ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_master,container,false);
        ButterKnife.bind(this,view);
        ((UniversalActivity) getActivity()).tvShowName.setText(getString(R.string.login));
            // Runs after bind, because it registers listeners on the bound fields.
            initView();
        return view;
    }

    private void initView() {
        btFragmentUse.setOnClickListener(this);
        tvFragmentForgetpassword.setOnClickListener(this);
        tvLoginMasterReg.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(final View view) {
        // The transaction is begun for every click and committed at the end of the method
        // whichever branch ran.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_fragment_forgetpassword:
                if (resetPasswordFragment == null) {
                    resetPasswordFragment = new ResetPasswordFragment();
                }

                Bundle bundle2 = new Bundle();
                bundle2.putString("tag",MASTER_FIND_PASSWORD);

                resetPasswordFragment.setArguments(bundle2);
                // Puts the reset fragment into the ll_fragment_show container in place of what is
                // there now.
                transaction.replace(R.id.ll_fragment_show, resetPasswordFragment);
                break;

                case R.id.tv_login_master_reg:
                    Intent intent = new Intent(getActivity(), MasterRegisterActivity.class);
                startActivity(intent);
                break;


            case R.id.bt_fragment_use:
                final String loginUrl = Config.baseUrl +Config.url_master_login;
                final String phone_number = etFragmentPhone.getText().toString();
                // This local shadows the password field, which is left untouched.
                final String password = etFragmentPassword.getText().toString();
                // Both fields must be non-empty; a value made only of spaces still passes.
                if (phone_number.length()>0 && password.length()>0){
                    // The post runs on a new thread, off the main thread; its result is handed
                    // back to the UI thread below.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Map<String, Object> map = new HashMap<>();
                            map.put("phone_number",phone_number);
                            map.put("password",password);
                            // The map's two keys, phone_number and password, make up the posted
                            // data.
                            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie
                                            (view.getContext(),loginUrl,map);

                            // A null or empty reply ends the thread silently, with no toast and no
                            // navigation.
                            if ( bytes != null && bytes .length>0){
                                final String s = new String(bytes);
                                System.out.println("===loginCheck.s="+ s);

                                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 用户已离开登录页，视图已解绑
                                        if (btFragmentUse == null) return;
                                        // Only errNum values 0, 103, 104 and 105 lead to an
                                        // action; any other value does nothing.
                                        int errNum = JsonParseForErrNum.parseJson(getActivity(), s);
                                        System.out.println("=======大师登录.errNum="+errNum);

                                        if (errNum == 0){
                                            Toast.makeText(getActivity(),"登录成功",Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(getActivity(), MainActivity.class);

                                            // MainActivity starts first; the preference write
                                            // below still runs, because startActivity returns at
                                            // once.
                                            intent.putExtra("login_category",MASTER);
                                            startActivity(intent);
                                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("c",Context.MODE_PRIVATE);
                                            SharedPreferences.Editor edit = sharedPreferences.edit();
                                            // commit writes the "login_body" entry of preferences
                                            // file "c" synchronously before returning.
                                            edit.putString("login_body",MASTER).commit();
                                        }else if (errNum == 103){
                                            Toast.makeText(getActivity(),"该手机号尚未注册",Toast.LENGTH_SHORT).show();

                                        }else if (errNum == 104){
                                            Toast.makeText(getActivity(),"密码错误",Toast.LENGTH_SHORT).show();

                                        }else if (errNum == 105){
                                            // Built from the button's context, which is still
                                            // bound because of the null check above.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(btFragmentUse.getContext());
                                            builder.setTitle("提示：");
                                            builder.setMessage("大师尚未激活···");
                                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                        Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                                        startActivity(intent);

                                                }
                                            });
                                            // Being cancelable, the dialog can be dismissed
                                            // without confirming, in which case LoginActivity is
                                            // not opened.
                                            builder.setCancelable(true).create().show();

                                        }

                                    }
                                });



                            }
                        }
                    }).start();

                }else {
                    // With an empty field, no thread is started and only this toast is shown.
                    Toast.makeText(getActivity(),"手机号和密码不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // For the registration and login branches, this commits an empty transaction.
        transaction.commit();

    }
}
