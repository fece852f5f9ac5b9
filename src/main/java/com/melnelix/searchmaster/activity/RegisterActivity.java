/*
 * Drives a registration screen with two paths. On the phone path, the number is posted to an SMS
 * endpoint to request a code; the number and the typed code are then posted to a check endpoint,
 * and on success UniversalActivity opens with the number. On the third-party path, a ShareSDK
 * Platform is authorized and reports back through onComplete, onError or onCancel; onComplete
 * uploads the account data to an OAuth endpoint, and its status code picks the next screen.
 * Network calls run on new threads and return through runOnUiThread, while SDK status codes go
 * through UIHandler to handleMessage.
 */
package com.melnelix.searchmaster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.fragment.LoginFragment;
import com.melnelix.searchmaster.utils.CommonHelper;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends FragmentActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * These message codes are posted to UIHandler with this activity as the callback, so they
     * arrive in handleMessage; MSG_LOGIN also carries the platform name in obj.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * The bound view fields are package-private so RegisterActivity$$ViewBinder can assign them in
     * ButterKnife.bind and null them in unbind.
     */
    @Bind(R.id.tv_register_cancel)
    TextView tvRegisterCancel;
    @Bind(R.id.tv_register_login)
    TextView tvRegisterLogin;
    @Bind(R.id.et_register_phone)
    EditText etRegisterPhone;
    @Bind(R.id.et_register_check)
    EditText etRegisterCheck;
    @Bind(R.id.bt_register_confirm)
    Button btRegisterConfirm;
    @Bind(R.id.iv_login_weixin)
    ImageView ivLoginWeixin;
    @Bind(R.id.iv_login_weibo)
    ImageView ivLoginWeibo;
    @Bind(R.id.iv_login_qq)
    ImageView ivLoginQq;
    @Bind(R.id.bt_register_code)
    Button btRegisterCode;
    /**
     * Written only inside the runOnUiThread callback for the SMS request, then shown as a toast.
     */
    private String msg;
    /**
     * CHECKCODE, LOGIN and BINDPHONENUMBER are sent as the "tag" extra to UniversalActivity, which
     * tells it which screen to show after a code check, a login request or a third-party login.
     */
    private final int CHECKCODE = 9;
    private final int LOGIN = 10;
    /**
     * Set on the UI thread when confirm is clicked, then read by the background thread started
     * right after, so each request sends the code typed at click time.
     */
    private String phone_code;
    private String phoneNum;
    private LoginActivity loginActivity;
    private LoginFragment loginFragment;
    private int BINDPHONENUMBER = 4;
    private String phoneNumber;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must follow setContentView, because the views are looked up in the inflated layout; the
        // listener calls below need these fields to be non-null.
        ButterKnife.bind(this);

        // All seven clickable views share onClick, which dispatches on the view id.
        tvRegisterCancel.setOnClickListener(this);
        tvRegisterLogin.setOnClickListener(this);
        btRegisterCode.setOnClickListener(this);
        btRegisterConfirm.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        ivLoginWeibo.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
    }

    /**
     * 点击手机屏幕以外的地方，软键盘消失
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        // If a view has focus, the touch only hides the keyboard and returns that call's result,
        // and super.onTouchEvent is not called.
        if (getCurrentFocus() != null) {//有焦点时隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        //将EditText转化为String
        String phoneNumber = etRegisterPhone.getText().toString();
        switch (view.getId()) {
            // 微信登录
            case R.id.iv_login_weixin:
                // Each third-party button builds a fresh Platform for its service and hands it to
                // authorize.
                Platform weChatPlatform = new Wechat(RegisterActivity.this);
                authorize(weChatPlatform);
                break;
            // 微博登录
            case R.id.iv_login_weibo:
                Platform weibo = new SinaWeibo(RegisterActivity.this);
                authorize(weibo);
                break;
            // QQ登录
            case R.id.iv_login_qq:
                Platform qq = new QQ(RegisterActivity.this);
                authorize(qq);
                break;

            //回到用户登录页
            case R.id.tv_register_login:
                // Opens UniversalActivity with tag LOGIN (10) and leaves this activity on the back
                // stack.
                Intent intentRegisterLogin = new Intent(RegisterActivity.this, UniversalActivity.class);
                intentRegisterLogin.putExtra("tag", LOGIN);
                startActivity(intentRegisterLogin);

                break;
            //获取验证码
            case R.id.bt_register_code:
                //判断手机号码是否合法
                if (CommonHelper.isMobileNO(phoneNumber)) {
                    // The POST runs off the UI thread, and toasts are posted back with
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final String url = Config.baseUrl + Config.url_sms;
                            System.out.println("===验证码url=" + url);
                            Map<String, Object> params = new HashMap<String, Object>();
                            System.out.println("==========phoneNum===" + phoneNumber);
                            params.put("phone_number", phoneNumber);
                            params.put("action", "register");
                            // The request carries the number and action "register"; a null or
                            // empty response gives no toast at all.
                            final byte[] bytess = HttpClientHelper.doPostSubmitWithCookie(RegisterActivity.this, url, params);
                            if (bytess != null && bytess.length > 0) {
                                final String s = new String(bytess);
                                System.out.println("===register_code.s=" + s);
                                final int errNum = JsonParseForErrNum.parseJson(RegisterActivity.this, s);
                                RegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Known errNum values map to fixed messages, and any other
                                        // value, including one the parser returns on bad JSON,
                                        // gets the generic send-failure text.
                                        if (errNum == 0) {
                                            msg = "发送短信成功";
                                        } else if (errNum == 101) {
                                            msg = "手机号错误";
                                        } else if (errNum == 102) {
                                            msg = "该手机号码已注册";
                                        } else if (errNum == 106) {
                                            msg = "今日发送短信次数已达上限";
                                        } else if (errNum == 107) {
                                            msg = "两次发送短信时间间隔不能少于1分钟";
                                        } else if (errNum == 108) {
                                            msg = "action error";
                                        } else {
                                            msg = "短信发送失败";
                                        }
                                        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        // Reads "sid" from the private preferences file "c", using
                                        // the placeholder text as default, and only logs whether a
                                        // real value is stored.
                                        SharedPreferences c = getSharedPreferences("c", MODE_PRIVATE);
                                        String sid = c.getString("sid", "暂无数据！");
                                        System.out.println("注册SharedPreferences中c文件中KEY_SID存在=" + !"暂无数据！".equals(sid));

                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_LONG).show();
                }

                break;
            //验证码确定
            case R.id.bt_register_confirm:
                // The URL is built on the UI thread before validation and captured by the thread
                // below.
                final String confirmUrl = Config.baseUrl + Config.url_check_sms;
                System.out.println("====confirmUrl=" + confirmUrl);
                phone_code = etRegisterCheck.getText().toString();
                //判断手机号码和验证码是否为为空
                if (phoneNumber.length() > 0 && phone_code.length() > 0) {
                    //开启线程，请求网络，验证验证码
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("phone_number", phoneNumber);
                            params.put("phone_code", phone_code);
                            final byte[] bytesConfirm = HttpClientHelper.doPostSubmitWithCookie(RegisterActivity.this, confirmUrl, params);
                            System.out.println("===confirm.bytes=" + bytesConfirm);
                            if (bytesConfirm != null && bytesConfirm.length > 0) {
                                final String s = new String(bytesConfirm);
                                System.out.println("===confirm.s=" + s);
                                final int errNum = JsonParseForErrNum.parseJson(RegisterActivity.this, s);
                                RegisterActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success, the checked number goes to UniversalActivity
                                        // with tag CHECKCODE (9); this screen stays open.
                                        if (errNum == 0) {
                                            Toast.makeText(RegisterActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
                                            //验证成功后跳转
                                            Intent intentBindPhone = new Intent(RegisterActivity.this, UniversalActivity.class);
                                            intentBindPhone.putExtra("phone_number", phoneNumber);
                                            intentBindPhone.putExtra("tag", CHECKCODE);
                                            startActivity(intentBindPhone);
                                        } else if (errNum == 102) {
                                            Toast.makeText(RegisterActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                                        } else if (errNum == 101) {
                                            Toast.makeText(RegisterActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any code other than 0, 101 and 102 is reported as an
                                            // expired code.
                                            Toast.makeText(RegisterActivity.this, "短信验证码过期", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    Toast.makeText(RegisterActivity.this, "手机号和验证码不能为空", Toast.LENGTH_LONG).show();
                }

                break;
            //关闭注册页
            case R.id.tv_register_cancel:
                finish();
                break;
        }
    }

    /**
     * If the platform already holds valid credentials with a user id, the third-party screen is
     * skipped and the stored user goes through onComplete, which uploads it. The account is then
     * removed, so the next tap goes through showUser again.
     */
    public void authorize(Platform plat) {
        // isValid together with a non-empty stored user id means earlier credentials can be reused
        // without a new authorization.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                // Called directly on the current thread with a null result map, so onComplete must
                // not rely on res.
                onComplete(plat, Platform.ACTION_USER_INFOR, null);
                plat.removeAccount(true);

                return;
            }
        }
        // The listener is set before showUser, so the result of the user-info request reaches
        // onComplete, onError or onCancel on this activity.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    /**
     * Only posts MSG_LOGIN with the platform name to handleMessage; userId and userInfo are not
     * read.
     */
    private void login(String plat, String userId,
                       HashMap<String, Object> userInfo) {
        System.out.println("------login-----");
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }


    /*********
     * 根据第三方登录返回的数据结构，获取信息
     *****************/
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only user-info results are handled; other actions just log res.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            PlatformDb db = platform.getDb();

            String userId = db.getUserId();

            String userName = db.getUserName();
            String token = db.getToken();
            // Keeps the first ten decimal digits of the expiry time, so 1500000000123 becomes
            // 1500000000, and parses them as an int before widening to long.
            long expires_in = Integer.parseInt(String.valueOf(db.getExpiresTime()).substring(0, 10));
            String userIcon = db.getUserIcon();

            //获取第三方平台名字
            String platformName = platform.getName();
            // Sets the name field before uploadLoginInfo runs, because that method reads name into
            // its params; a platform that is neither QQ nor Wechat is sent as "weibo".
            if (platformName.equals("QQ")) {
                name = "qq";
            } else if (platformName.equals("Wechat")) {
                name = "weixin";
            } else {
                name = "weibo";
            }
            System.out.println("----平台：userName=" + name + ":" + userName + ",userId=" + userId + ",userIcon="
                    + userIcon + ",expiresTime=" + expires_in);
            uploadLoginInfo(userId, userName, token, expires_in, userIcon);
            login(platformName, userId, res);
        }
        System.out.println("------res=" + res);

    }

    /**
     * The params map is filled on the calling thread before the worker starts, so it holds the
     * name value current at this call.
     */
    private void uploadLoginInfo(String userId, String userName, String token, long expires_in, String userIcon) {
        final String url = Config.baseUrl + Config.url_user_oauth;
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("openid", userId);
        params.put("access_token", token);
        params.put("expires_in", expires_in);
        params.put("nickname", userName);
        params.put("user_face", userIcon);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context for the request, the parsing and the toasts, rather
                // than this activity.
                byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(BaseApplication.getContext(), url, params);
                if (bytes != null && bytes.length > 0) {
                    String json = new String(bytes);
                    System.out.println("-------oauth.json---" + json);
                    final int errNum = JsonParseForErrNum.parseJson(BaseApplication.getContext(), json);
                    RegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Codes 0, 10 and 11 all mark the session as a user login in
                            // preferences file "c" before the next screen opens.
                            if (errNum == 0 || errNum == 10 || errNum == 11) {
                                getSharedPreferences("c", MODE_PRIVATE).edit().putString("login_body", "user").commit();
                            }
                            // Codes 0 and 10 both go to UniversalActivity with tag BINDPHONENUMBER
                            // (4), and only 0 also shows a toast; 11 goes straight to
                            // MainActivity.
                            if (errNum == 0) {
                                Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(BaseApplication.getContext(), UniversalActivity.class);
                                intent.putExtra("tag", BINDPHONENUMBER);
                                startActivity(intent);
                            } else if (errNum == 10) {
                                Intent intent = new Intent(BaseApplication.getContext(), UniversalActivity.class);
                                intent.putExtra("tag", BINDPHONENUMBER);
                                startActivity(intent);
                            } else if (errNum == 11) {
                                Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
                                startActivity(intent);
                            } else if (errNum == 101) {
                                Toast.makeText(BaseApplication.getContext(), "请求方法错误", Toast.LENGTH_SHORT).show();
                            } else if (errNum == 102) {
                                Toast.makeText(BaseApplication.getContext(), "参数错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(BaseApplication.getContext(), "不是合法用户", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        }).start();

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only failures of the user-info request post MSG_AUTH_ERROR; every error is printed.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        System.out.println("------onError-----");
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancelled user-info request posts MSG_AUTH_CANCEL, which shows the auth_cancel toast
        // in handleMessage.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        System.out.println("------onCancel-----");

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                //取消
                Toast.makeText(this, R.string.auth_cancel,
                        Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                //授权失败
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
            case MSG_LOGIN: {
                getString(R.string.logining, msg.obj);
                System.out.println("---------------");

            }
            break;
        }

        // Always returns false whichever case ran.
        return false;
    }

}
