/*
 * Links a phone number to the signed-in account: one button asks the server to text a verification
 * code, another submits the number with that code, and a third gives up and returns to the main
 * screen. Each request is posted by MyRunable on a new background thread through HttpClientHelper.
 * The errNum read from the reply is then turned, on the UI thread, into a toast or, on success,
 * into a call to success().
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号绑定手机号fragment
 */
public class BindPhoneNumberFragment extends Fragment implements View.OnClickListener{
    @Bind(R.id.et_bind_phone)
    EditText etBindPhone;
    @Bind(R.id.et_bind_check)
    EditText etBindCheck;
    @Bind(R.id.bt_bind_code)
    Button btBindCode;
    @Bind(R.id.bt_bind_confirm)
    Button btBindConfirm;
    @Bind(R.id.bt_bind_cancel)
    Button btBindCancel;

    /**
     * The two request kinds MyRunable can carry; success() treats any type other than
     * TYPE_SEND_MSG as a finished binding.
     */
    private static final int TYPE_SEND_MSG = 0x1001;  //发送短信
    private static final int TYPE_BIND_PHONE = 0x1003; //绑定手机
    /**
     * Sent as the action field of the code request.
     */
    private final String BIND_PHONE = "bind_phone";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oauth_bind, container, false);
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    private void init(){
        // The host must be a UniversalActivity, whose title view is set here.
        UniversalActivity universalActivity = (UniversalActivity) getActivity();
        universalActivity.tvShowName.setText(R.string.bind_phonenum);

        btBindCode.setOnClickListener(this);
        btBindConfirm.setOnClickListener(this);
        btBindCancel.setOnClickListener(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bind_code:  //点击获取验证码
                Map<String, Object> map_send = new HashMap<>();
                map_send.put("phone_number", etBindPhone.getText().toString());
                map_send.put("action", BIND_PHONE);

                // Each click starts a new thread, so repeated taps send repeated code requests;
                // the server's 107 reply covers sends less than a minute apart.
                new Thread(new MyRunable(etBindPhone.getContext(), Config.baseUrl + Config.url_sms, map_send, TYPE_SEND_MSG)).start();
                break;
            case R.id.bt_bind_confirm:  //点击确认绑定
                Map<String, Object> map_check = new HashMap<>();
                map_check.put("phone_number", etBindPhone.getText().toString());
                map_check.put("phone_code", etBindCheck.getText().toString());

                new Thread(new MyRunable(etBindPhone.getContext(), Config.baseUrl + Config.url_oauth_check_sms, map_check, TYPE_BIND_PHONE)).start();
                break;
            case R.id.bt_bind_cancel:  //点击取消绑定
                // The host is finished before MainActivity is started, so Back from the main
                // screen does not return to this form.
                getActivity().finish();
                Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void success(Context context, int type){
        if(type == TYPE_SEND_MSG){
            Toast.makeText(context, "发送短信成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
            // Unlike the cancel path, a successful binding opens MainActivity without finishing
            // the current activity.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts one form to one URL on a worker thread and reports the result on the UI thread.
     * context must be an Activity, because run() casts it to post back.
     */
    class MyRunable implements Runnable{
        private Context context;
        private String url;
        private Map<String, Object> map;
        private int type;

        public MyRunable(Context context, String url, Map<String, Object> map, int type){
            this.context = context;
            this.url = url;
            this.map = map;
            this.type = type;
        }

        @Override
        public void run() {
            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(context, url, map);
            // A null or empty reply ends the thread with no toast.
            if(bytes != null && bytes.length > 0){
                String result = new String(bytes);
                final int errNum = JsonParseForErrNum.parseJson(context, result);
                System.out.println("=====第三方登录绑定手机号.errNum=" + errNum);

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "短信发送失败";
                        switch (errNum){
                            // errNum 0 calls success() and returns before the toast below. Any
                            // code other than 0, 105, 101 or 107 keeps the default failure text,
                            // for either request type; for example, 107 on a code request shows
                            // the one-minute interval message.
                            case 0: success(context, type); return;
                            case 105: msg="该手机号已经被绑定"; break;
                            case 101: msg="参数错误"; break;
                            case 107: msg="两次发送短信时间间隔不能少于1分钟"; break;
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
