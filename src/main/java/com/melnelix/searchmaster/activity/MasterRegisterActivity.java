/*
 * Runs the master registration screen: the user enters a phone number, asks for an SMS code, then
 * submits that code for checking. Both requests are posted from new background threads through
 * HttpClientHelper. JsonParseForErrNum turns each reply into an error number, and the result is
 * shown as a toast on the UI thread. Only a check that returns 0 moves on, opening
 * UniversalActivity with the phone number, tag 9 and the category "master". The field phone_code
 * is set on the UI thread before its worker reads it, and msg is written and read only inside
 * UI-thread callbacks.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.utils.AllClearEditText;
import com.melnelix.searchmaster.utils.CommonHelper;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

public class MasterRegisterActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.ib_register_back)
    ImageButton ibRegisterBack;
    @Bind(R.id.tv_register_login)
    TextView tvRegisterLogin;
    @Bind(R.id.et_register_phone)
    AllClearEditText etRegisterPhone;
    @Bind(R.id.et_register_check)
    AllClearEditText etRegisterCheck;
    @Bind(R.id.bt_register_code)
    Button btRegisterCode;
    @Bind(R.id.bt_register_confirm)
    Button btRegisterConfirm;

    /**
     * Text of the latest SMS-request result; it is set and shown inside the same UI-thread
     * callback.
     */
    private String msg;
    /**
     * Code typed by the user, stored when confirm is tapped and read by the worker thread that
     * sends it.
     */
    private String phone_code;
    /**
     * Sent as the action parameter of the SMS request.
     */
    private final String MASTER_REGISTER = "master_register";//大师注册的标识
    /**
     * Passed to UniversalActivity as the tag extra after a successful check.
     */
    private final int CHECKCODE = 9;//验证码标识
    /**
     * Passed as the register_category extra alongside the tag.
     */
    private final String REGISTER_CATEGORY="master";//注册类别



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_register);
        // Must follow setContentView, because binding looks views up in the inflated layout, and
        // must come before init, which uses the bound fields.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Registers this activity as the click listener for the back, get-code and confirm buttons;
     * tvRegisterLogin gets no listener here.
     */
    private void init() {
        btRegisterCode.setOnClickListener(this);
        btRegisterConfirm.setOnClickListener(this);
        ibRegisterBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click and kept final so the worker runnables capture the number as it was
        // typed at the moment of the tap.
        final String phoneNumber = etRegisterPhone.getText().toString();
        switch (v.getId()) {
            case R.id.ib_register_back:
                finish();
                break;

            case R.id.bt_register_code:
                // Only a number accepted by CommonHelper.isMobileNO starts a request; any other
                // input gets a long toast and nothing is sent.
                if (CommonHelper.isMobileNO(phoneNumber)) {
                    // Network calls run on a new thread because Android rejects network access on
                    // the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = Config.baseUrl + Config.url_sms;
                            System.out.println("===大师验证码url=" + url);
                            Map<String, Object> map = new HashMap<>();
                            System.out.println("==========大师phoneNum===" + phoneNumber);
                            map.put("phone_number", phoneNumber);
                            map.put("action", MASTER_REGISTER);
                            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(MasterRegisterActivity.this, url, map);
                            // A null or empty reply ends the thread without showing a toast.
                            if (bytes != null && bytes.length > 0) {
                                // Decodes with the platform default charset, which is UTF-8 on
                                // Android.
                                String s = new String(bytes);
                                System.out.println("===大师register_code.s=" + s);
                                final int errNum = JsonParseForErrNum.parseJson(MasterRegisterActivity.this, s);
                                System.out.println("====大师注册.errNum=" + errNum);
                                // Toasts must be shown from the UI thread, so the error number is
                                // handed back through runOnUiThread.
                                MasterRegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Maps known codes to messages; for example 107 gives the
                                        // one-minute-interval message, and any code not listed,
                                        // such as 105, falls through to the generic send-failure
                                        // text.
                                        if (errNum == 0) {
                                            msg = "发送短信成功";
                                        }
                                        //手机号错误
                                        else if (errNum == 101) {
                                            msg = "手机号错误";
                                        }
                                        //此手机号已经注册过大师用户
                                        else if (errNum == 110) {
                                            msg = "此手机号已经注册过大师用户";
                                        }
                                        //今日发送短信次数已达上限
                                        else if (errNum == 106) {
                                            msg = "今日发送短信次数已达上限";

                                        }
                                        //两次发送短信时间间隔不能少于1分钟
                                        else if (errNum == 107) {
                                            msg = "两次发送短信时间间隔不能少于1分钟";
                                        }
                                        //错误码
                                        else if (errNum == 108) {
                                            msg = "action error";
                                        }
                                        //服务器短信发送失败
                                        else {
                                            msg = "短信发送失败";
                                        }
                                        // The toast is built after the if-chain so every branch
                                        // shares one display call.
                                        Toast.makeText(MasterRegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(MasterRegisterActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.bt_register_confirm:
                final String confirmUrl = Config.baseUrl + Config.url_check_sms;
                System.out.println("====大师confirmUrl=" + confirmUrl);
                phone_code = etRegisterCheck.getText().toString();
                // Only emptiness is checked here, not the phone format, unlike the get-code
                // button.
                if (phoneNumber.length() > 0 && phone_code.length() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("phone_number", phoneNumber);
                            map.put("phone_code", phone_code);
                            byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(MasterRegisterActivity.this, confirmUrl, map);
                            System.out.println("===confirm.bytes=" + bytes);
                            // As with the SMS request, a null or empty reply shows nothing.
                            if (bytes != null && bytes.length > 0) {
                                String s = new String(bytes);
                                System.out.println("===confirm.s=" + s);
                                final int errNum = JsonParseForErrNum.parseJson(MasterRegisterActivity.this, s);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the next screen is started without finishing
                                        // this one, so going back returns to the filled-in form.
                                        if (errNum == 0) {
                                            Toast.makeText(MasterRegisterActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(MasterRegisterActivity.this, UniversalActivity.class);
                                            intent.putExtra("phone_number", phoneNumber);
                                            intent.putExtra("tag", CHECKCODE);
                                            intent.putExtra("register_category",REGISTER_CATEGORY);
                                            startActivity(intent);
                                        }
                                        //验证码输入有误
                                        else if (errNum == 102) {
                                            Toast.makeText(MasterRegisterActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                                        }
                                        //参数错误
                                        else if (errNum == 101) {
                                            Toast.makeText(MasterRegisterActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                                        }
                                        //短信验证码过期
                                        else {
                                            Toast.makeText(MasterRegisterActivity.this, "短信验证码过期", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(MasterRegisterActivity.this, "手机号和验证码不能为空", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
