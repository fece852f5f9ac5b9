/*
 * Drives the password screen: the user enters a phone number, asks for an SMS code, then submits
 * that code with a new password. initView reads the "tag" argument and picks an action. That
 * action is sent with the SMS request, and it also chooses the reset endpoint and the login screen
 * shown after success. Each network call runs on a plain background thread and posts its result
 * back through runOnUiThread. Confirm makes two chained requests: the password is posted only if
 * the SMS code check returns 0.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.CommonHelper;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.et_reset_phone)
    EditText etResetPhone;
    @Bind(R.id.et_reset_check)
    EditText etResetCheck;
    @Bind(R.id.bt_reset_code)
    Button btResetCode;
    @Bind(R.id.et_reset_newcode)
    EditText etResetNewcode;
    @Bind(R.id.bt_reset_confirm)
    Button btResetConfirm;
    /**
     * Created on the first successful public reset and reused after that, so repeated resets swap
     * in the same LoginFragment instance.
     */
    private LoginFragment loginFragment;
    private View view;
    /**
     * Written only inside UI-thread callbacks, where it holds the text of the toast being shown.
     */
    private String msg;

    /**找回密码*/
   private final String FIND_PASSWORD="find_password";
   /**修改密码*/
   private final String RESET_PASSWORD="reset_password";

    /**找回密码*/
    private final String MASTER_FIND_PASSWORD="master_find_password";
    /**修改密码*/
    private final String MASTER_RESET_PASSWORD="master_reset_password";
    /**
     * Set once in initView, then read by both background threads and UI callbacks to choose
     * request parameters and the follow-up screen.
     */
    private String action;
    /**
     * Chosen again on every confirm click before its thread starts, then read from inside that
     * thread.
     */
    private String url_reset_password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resetpassword,container,false);
        // Binding must come before initView, because initView attaches listeners to the bound
        // buttons.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void initView() {
        ((UniversalActivity)getActivity()).tvShowName.setText(getString(R.string.reset_password));
        Bundle arguments = getArguments();
        // The fragment must be created with arguments that contain "tag"; with no arguments or no
        // tag, getString or equals throws here.
        String tag = arguments.getString("tag");
        System.out.println("===resetpasssword.tag="+tag);
        // Only the three named tags are matched; any other value falls through to RESET_PASSWORD.
        // For example, "master_reset_password" gives MASTER_RESET_PASSWORD, and an unknown tag
        // gives RESET_PASSWORD.
        if(tag.equals(FIND_PASSWORD))
        {
            action= FIND_PASSWORD;
        }else if(tag.equals(MASTER_FIND_PASSWORD))
        {
            action=MASTER_FIND_PASSWORD;
        }else if(tag.equals(MASTER_RESET_PASSWORD)){
            action=MASTER_RESET_PASSWORD;
        }else {
            action= RESET_PASSWORD;
        }

        btResetCode.setOnClickListener(this);
        btResetConfirm.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five bound fields; later callbacks check getActivity rather than these fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // Read on the UI thread and captured as a final value, so the request in flight keeps the
        // number as it was when the button was clicked.
        final String phone_number = etResetPhone.getText().toString();
        System.out.println("====Resetpassword.phone_number=="+ phone_number);
        switch (view.getId()) {
            case R.id.bt_reset_code:
                boolean isMobile = CommonHelper.isMobileNO(phone_number);
                if (isMobile) {
                    // The request runs off the UI thread, and the toast is shown later through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url= Config.baseUrl+Config.url_sms;
                            System.out.println("===验证码url="+url);
                            Map<String,Object> map = new HashMap<>();
                            map.put("phone_number",phone_number);
                            // Tells the server which flow the code is for, so the same SMS
                            // endpoint serves all four actions.
                            map.put("action",action);
                            System.out.println("======忘记或重设密码.action="+action);
                            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url, map);
                            String s = new String(bytes);
                            System.out.println("===s="+s);
                            final int errNum = JsonParseForErrNum.parseJson(getActivity(), s);
                            System.out.println("======忘记或重设密码.errNum=="+errNum);
                            ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The response can arrive after the fragment has left its
                                    // activity; when getActivity is null, nothing is shown.
                                    if (getActivity() == null) return;
                                    // Each listed errNum has its own message; for example, 107
                                    // shows the one-minute interval text. Any other nonzero value
                                    // gets the generic failure text.
                                    if (errNum == 0) {
                                        msg = "发送短信成功";
                                    } else if(errNum == 103) {
                                        msg="该手机号码尚未注册";
                                    }else if(errNum == 107) {
                                        msg="两次发送短信时间间隔不能少于1分钟";
                                    }else if(errNum == 112) {
                                        msg="输入的手机号与当前账号不一致";
                                    }else {
                                        msg = "短信发送失败";
                                    }
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }).start();
                } else {
                    Toast.makeText(getActivity(), "请输入正确格式的手机号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.bt_reset_confirm:
                final String url_check_sms= Config.baseUrl+Config.url_check_sms;
                String url_public_reset_password =Config.baseUrl+Config.url_reset_password;
                String url_master_reset_password = Config.baseUrl+Config.url_master_reset_password;
                // Both non-master actions use the public reset endpoint and both master actions
                // use the master endpoint; with these boolean operands, the non-short-circuit |
                // gives the same result as ||.
                if(action.equals(FIND_PASSWORD)|action.equals(RESET_PASSWORD))
                {
                   url_reset_password=url_public_reset_password;
                }else{
                    url_reset_password=url_master_reset_password;
                }
                final String resetCode = etResetCheck.getText().toString();
                final String newPassword = etResetNewcode.getText().toString();
                // Client-side checks only: a valid mobile number and a non-empty code and
                // password. Failing any of them shows one combined toast and sends nothing.
                if(CommonHelper.isMobileNO(phone_number) && resetCode.length() > 0 && newPassword.length() > 0)
                {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String,Object> map_code = new HashMap<>();
                            map_code.put("phone_number", phone_number);
                            map_code.put("phone_code", resetCode);
                            // First request: ask the server whether this code matches this phone
                            // number.
                            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url_check_sms, map_code);
                            String s = new String(bytes);
                            System.out.println("===ResetCode.s="+s);
                            int errNum = JsonParseForErrNum.parseJson(getActivity(), s);
                            System.out.println("=====忘记或重设密码验证短信.errNum=="+errNum);
                            // Any nonzero result from the code check, whatever its cause, shows
                            // the same "get the SMS code first" toast, and no password request is
                            // sent.
                            if (errNum == 0) {
                                Map<String, Object> map_password = new HashMap<String, Object>();
                                map_password.put("phone_number", phone_number);
                                map_password.put("password", newPassword);
                                // Reads the field set on this click; a second confirm click before
                                // this line runs could overwrite it.
                                byte[] bytes_password = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url_reset_password, map_password);
                                String json = new String(bytes_password);
                                System.out.println("===Resetpassword.json=" + json);
                                final int errNum_pw = JsonParseForErrNum.parseJson(getActivity(), json);
                                System.out.println("=========忘记或重设密码="+errNum_pw);
                                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        if (errNum_pw == 0) {
                                            msg = "密码重设成功";
                                            // On success, the content container is replaced with
                                            // the login screen that matches the flow: the shared
                                            // LoginFragment for public actions, or a new
                                            // MasterLoginFragment for master actions.
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            if (action.equals(FIND_PASSWORD)|action.equals(RESET_PASSWORD)) {
                                                if (loginFragment == null) {
                                                    loginFragment = new LoginFragment();
                                                }
                                                transaction.replace(R.id.ll_fragment_show, loginFragment);
                                            } else {
                                                MasterLoginFragment masterLoginFragment = new MasterLoginFragment();
                                                transaction.replace(R.id.ll_fragment_show, masterLoginFragment);
                                            }

                                            // This runs whenever the response arrives, possibly
                                            // after the activity has saved its state;
                                            // commitAllowingStateLoss commits without throwing in
                                            // that case.
                                            transaction.commitAllowingStateLoss();
                                        } else {
                                            msg = "密码重设失败";
                                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }else{
                                ((Activity) view.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), "请先获取短信验证码", Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }

                        }
                    }).start();

                }else{
                    Toast.makeText(getActivity(), "手机号、验证码不正确或新密码为空", Toast.LENGTH_SHORT).show();
                }

                break;
        }


    }
}
