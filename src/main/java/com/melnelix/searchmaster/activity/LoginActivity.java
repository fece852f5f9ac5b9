/*
 * Shows the login choices and turns a third-party sign-in into a server session. Tapping the
 * WeChat, Weibo or QQ icon calls authorize, which either reuses a stored authorization or asks the
 * ShareSDK platform for the user. In both cases onComplete reads the platform's stored account,
 * maps the platform to a short name and hands it to uploadLoginInfo. That method posts the data on
 * a background thread and routes on the server's error number back on the UI thread. Status
 * changes travel as UIHandler messages to handleMessage, which shows toasts.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.JsonParseForErrNum;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements View.OnClickListener ,Handler.Callback,PlatformActionListener{
    /**
     * Value sent as the "tag" extra to UniversalActivity for account login; MainActivity sends its
     * own numbers (1 and 12) under the same key.
     */
    private final int LOGIN=10;
    /**
     * Short platform name ("qq", "weixin" or "weibo") that onComplete sets and uploadLoginInfo
     * copies into the request map, so it must be set before the upload is built.
     */
    private String name;
    /**
     * Codes sent through UIHandler and switched on in handleMessage; MSG_USERID_FOUND has no case
     * there, so it reaches the handler without showing anything.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR= 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Tag sent to UniversalActivity when the server answers with error number 0 or 10.
     */
    private int BINDPHONENUMBER=4;
    private final int MASTERLOGIN=11;
    /**
     * Both are read from the launching intent and passed on unchanged when account login is
     * chosen; they are null if the launcher did not supply them.
     */
    private String backTag;
    private String blogId;
    //布局文件中的控件
    @Bind(R.id.tv_login_login)
    TextView tvLoginLogin;
    @Bind(R.id.iv_login_weixin)
    ImageView ivLoginWeixin;
    @Bind(R.id.iv_login_weibo)
    ImageView ivLoginWeibo;
    @Bind(R.id.iv_login_qq)
    ImageView ivLoginQq;
    @Bind(R.id.tv_login_enter)
    TextView tvLoginEnter;
    @Bind(R.id.bt_login_register)
    Button btLoginRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the generated binder looks the views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        Intent intent=getIntent();
        backTag = intent.getStringExtra("backTag");
        blogId=intent.getStringExtra("blog_id");
        btLoginRegister.setOnClickListener(this);
        tvLoginLogin.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        ivLoginWeibo.setOnClickListener(this);
        ivLoginQq.setOnClickListener(this);
        tvLoginEnter.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login_register://注册按钮
                Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_login://登录按钮
                Intent intent2=new Intent(LoginActivity.this,UniversalActivity.class);
                intent2.putExtra("tag",LOGIN);
                intent2.putExtra("backTag",backTag);
                intent2.putExtra("blog_id",blogId);
                startActivity(intent2);
                break;
            case R.id.iv_login_weixin://微信按钮
                System.out.println("=====wechat.onclick=====");
                Platform wechat = new Wechat(this);
                authorize(wechat);
                break;
            case R.id.iv_login_weibo://微博按钮
                Platform weibo = new SinaWeibo(this);
                authorize(weibo);
                break;
            case R.id.iv_login_qq://Qq按钮
                Platform qq = new QQ(this);
                authorize(qq);
                break;
            case R.id.tv_login_enter://进入按钮
                // Finishing first removes this screen, so going back from the main screen does not
                // return here.
                finish();
                Intent intent1 =new Intent(LoginActivity.this,MainActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_login_master://智者登录按钮
                Intent intent3 = new Intent(LoginActivity.this,UniversalActivity.class);
                intent3.putExtra("tag",MASTERLOGIN);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    // 执行授权,获取用户信息
    public void authorize(Platform plat) {

        // plat.isValid() is true when the platform still holds a stored authorization from an
        // earlier login.
        System.out.println("=====authorize.plat.isValid()="+plat.isValid());
        // If a valid stored authorization with a user id exists, the platform UI flow is skipped.
        // The stored user goes through onComplete, which uploads it as after showUser.
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            System.out.println("=======authorize.userId==");
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                onComplete(plat, Platform.ACTION_USER_INFOR, null);
                // This runs after onComplete has read the stored user and queued the upload.
                // Removing the stored account makes the next tap authorize again.
                plat.removeAccount(true);
                return;
            }
        }
        // Only reached when there is no stored user id; registering this activity routes the
        // platform's result to onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        // 获取用户资料
       plat.showUser(null);
        System.out.println("================");
    }

    /**
     * Posts MSG_LOGIN carrying only the platform name, so handleMessage can format the logining
     * string with it on the UI thread; userId and userInfo are not put into the message.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        System.out.println("------login-----");
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 授权、登入成功处理平台返回数据
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action is handled, and every field is read from the platform's stored
        // account, not from res. This is why authorize can call this with res null.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            PlatformDb db = platform.getDb();
            String userId = db.getUserId();//获取用户账号
            String userName = db.getUserName();//获取用户名字
            String token = db.getToken();//用户的token
            // Keeps the first ten digits of the expiry time and parses them as seconds; for
            // example 1234567890123 becomes "1234567890". A value with fewer than ten digits makes
            // substring throw.
            long expires_in = Integer.parseInt(String.valueOf(db.getExpiresTime()).substring(0, 10));//tokenexpires_in
            String userIcon = db.getUserIcon();//用户的icon图片
            String platformName = platform.getName();//获取平台名称

            // Any platform name other than QQ or Wechat, including the Weibo platform, is sent as
            // "weibo".
            if(platformName.equals("QQ")){
                name="qq";
            }else if(platformName.equals("Wechat")){
                name="weixin";
            }else{
                name="weibo";
            }
            System.out.println("----平台："+name+":"+userName+",userId=" + userId + ",userIcon=" + userIcon + ",expiresTime=" +expires_in);
           //上传用户信息，并保存返回的cookie
            uploadLoginInfo(userId, userName, token,expires_in,userIcon);
            login(platformName, userId, res);
        }
        System.out.println("------res="+res);
    }

    /**
     * 上传用户登陆信息，并保存cookie至本地
     * @param uid
     * @param userName
     * @param token
     * @param expiresTime
     * @param userIcon
     */
    private void  uploadLoginInfo(final String uid,final String userName,final  String token,final long expiresTime,final String userIcon){
        // The map is filled on the calling thread, so it captures the current name before the
        // background thread runs.
        final String url= Config.baseUrl + Config.url_user_oauth;
        final Map<String, Object> map=new HashMap<>();
        map.put("name",name);
        map.put("openid",uid);
        map.put("access_token",token);
        map.put("expires_in",expiresTime);
        map.put("nickname",userName);
        map.put("user_face",userIcon);
        // The network post runs off the main thread. Any UI work after it is posted back with
        // runOnUiThread, because the result screens and toasts must be shown on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body = HttpClientHelper.doPostSubmitWithCookie(BaseApplication.getContext(),url, map);
                // A null or empty response body ends the thread silently: no toast, no navigation
                // and no saved login state.
                if(body!=null&&body.length>0){
                    final String json=new String(body);
                    System.out.println("-------oauth.json---"+json);
                    //解析返回的json数据，得到错误码
                    final int errNum = JsonParseForErrNum.parseJson(BaseApplication.getContext(),json);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error numbers 0 and 10 both open the phone-binding screen. They also
                            // store login_body "user" in the "c" preferences, which MainActivity
                            // reads to decide what its login icon opens.
                            if (errNum == 0) {
                                Intent intent = new Intent(BaseApplication.getContext(), UniversalActivity.class);
                                intent.putExtra("tag",BINDPHONENUMBER);
                                startActivity(intent);
                                //保存用户类型到sharedPreferences中
                                SharedPreferences sharedPreferences = getSharedPreferences("c", MODE_PRIVATE);
                                sharedPreferences.edit().putString("login_body", "user").commit();
                            } else if (errNum == 10) {
                                Intent intent = new Intent(BaseApplication.getContext(), UniversalActivity.class);
                                intent.putExtra("tag",BINDPHONENUMBER);
                                startActivity(intent);
                                //保存用户类型到sharedPreferences中
                                SharedPreferences sharedPreferences = getSharedPreferences("c", MODE_PRIVATE);
                                sharedPreferences.edit().putString("login_body", "user").commit();
                            }else if(errNum==11){
                                Toast.makeText(BaseApplication.getContext(),"登录成功",Toast.LENGTH_SHORT).show();
                                //保存用户类型到sharedPreferences中
                                SharedPreferences sharedPreferences = getSharedPreferences("c", MODE_PRIVATE);
                                sharedPreferences.edit().putString("login_body", "user").commit();
                                //跳转主页面
                                Intent intent = new Intent(BaseApplication.getContext(), MainActivity.class);
                                startActivity(intent);
                            }else if(errNum==101){
                                Toast.makeText(BaseApplication.getContext(),"请求方法错误",Toast.LENGTH_SHORT).show();
                            }else if(errNum==102){
                                Toast.makeText(BaseApplication.getContext(),"参数错误",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(BaseApplication.getContext(),"不是合法用户",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        }).start();
    }
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Error and cancel reports are forwarded to the handler only for the user-info action.
        // Other actions are just printed.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        System.out.println("------onError-----");
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
        System.out.println("------onCancel-----");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_LOGIN and MSG_AUTH_CANCEL show a toast; the other codes are printed. Returning
        // false reports the message as not consumed.
        switch(msg.what) {
            case MSG_LOGIN: {
                // Formats the logining string resource with the platform name that login put in
                // msg.obj.
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                System.out.println("---------------");
            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        return false;
    }



    }
