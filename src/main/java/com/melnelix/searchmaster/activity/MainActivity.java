/*
 * Hosts the main screen: a content area holding one of three fragments, chosen by the bottom radio
 * buttons, plus a login icon. onCreate binds views, then init wires the listeners and puts the
 * luck fragment in place. onClick swaps fragments through one transaction per tap and toggles the
 * progress bar. The login icon routes by the login_body value that LoginActivity saves in the "c"
 * preferences. onKeyUp and onKeyDown share priTime so that back exits only on a second press
 * within two seconds.
 */
package com.melnelix.searchmaster.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.fragment.ConstellationFragment;
import com.melnelix.searchmaster.fragment.HomepageFragment;
import com.melnelix.searchmaster.fragment.LuckyFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
    public TextView tv_tag;
    /**
     * Starts at 0, so the first back press always measures a gap far over 2000 ms and only shows
     * the toast.
     */
    private long priTime;//上次松开返回键的时间
    private RadioButton rb_master;//智者按钮
    private RadioButton rb_luck;//运势按钮
    private RadioButton rb_constellation;//星座按钮
    private RadioButton rb_mid;//中间的按钮
    private ImageButton ib_login;//登录按钮
    /**
     * Tag values sent to UniversalActivity: LOGIN for a user and MASTERLOGIN for a master,
     * matching the login_body value found.
     */
    private int LOGIN=1;
    private String login_category;
    private final int MASTERLOGIN=12;//登录类型码
    private ConstellationFragment constellationFragment;
    private LuckyFragment luckyFragment;
    private HomepageFragment fragment_homepage;
    @Bind(R.id.ll_progressBar)
    public LinearLayout llProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tv_tag = (TextView)findViewById(R.id.tv_tag);
        ImageButton ib_back = (ImageButton) findViewById(R.id.iv_back);//返回按钮
        ib_login = (ImageButton) findViewById(R.id.iv_login);//登录图片按钮,切换登录界面
        rb_master = (RadioButton) findViewById(R.id.ib_main_master);//智者导航按钮
        rb_luck = (RadioButton) findViewById(R.id.ib_main_luck);//运势导航按钮
        rb_mid = (RadioButton) findViewById(R.id.ib_main_mid);//中间导航按钮
        rb_constellation = (RadioButton) findViewById(R.id.ib_main_constellation);//星座导航按钮
        //设置监听
        ib_login.setOnClickListener(this);
        rb_master.setOnClickListener(this);
        rb_luck.setOnClickListener(this);
        rb_constellation.setOnClickListener(this);

        //获取注册后的用户类型值
        Intent intent = getIntent();
        login_category = intent.getStringExtra("login_category");
        System.out.println("====init().login_category="+login_category);
        ib_back.setVisibility(View.INVISIBLE);//设置返回按钮不可见
        //设置默认显示运势界面
       FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        // The null check keeps a single instance that onClick later reuses for the luck button.
        if(luckyFragment==null){
            luckyFragment=new LuckyFragment();
        }
        // replace keeps exactly one fragment in ll_content; the progress bar is left as the layout
        // set it.
        transaction.replace(R.id.ll_content,luckyFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b=false;
            // Example: back released at 1000 ms and pressed again at 2500 ms gives a gap of 1500,
            // which is not over 2000, so the activity finishes. A press at 3500 ms would only show
            // the toast again.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                long priTime2 = System.currentTimeMillis();
                // 如果两次按键时间间隔大于2000毫秒，则不退出
                if (priTime2 - priTime > 2000) {
                    Toast.makeText(MainActivity.this,"再按一次退出",Toast.LENGTH_SHORT).show();
                } else {
                    // 退出程序
                    this.finish();
                }
                // Returning true consumes the back press, so the superclass never sees it.
                return true;
            }else{
                b=super.onKeyDown(keyCode,event);
            }
        return b;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // The release time is recorded here, not on press, so the two-second window is
            // measured from the previous key-up.
            priTime = System.currentTimeMillis();
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // A new transaction is opened on every tap. Cases that return early leave it uncommitted,
        // and all others reach the commit at the end, including the login icon and default cases
        // with nothing added.
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.iv_login://登录按钮
                SharedPreferences sharedPreferences = getSharedPreferences("c", MODE_PRIVATE);
                //判断用户身份
                String loginBody = sharedPreferences.getString("login_body", null);
                System.out.println("======sharedPreferences中loginBody="+loginBody);
                // A missing or empty marker means neither a user nor a master is logged in, so a
                // dialog asks whether to open the login screen.
                if(loginBody==null||loginBody.equals("")){
                    //当用户和智者尚未登录时
                    //弹出提示对话框，让用户选择是否所为用户登录，登录需要跳转到登录页面
                    //故弹出窗口，跳出对话框，提示是否所为用户登录
                    AlertDialog.Builder dialog=new AlertDialog.Builder(MainActivity.this);
                    //设置对话框的标题
                    dialog.setTitle("提示：");
                    //设置对话框的提示信息
                    dialog.setMessage("你尚未登录，是否现在登录···");
                    //设置点击对话框的"确定"按钮执行的操作
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //确定尚未登录，需要跳转页面，进入登录界面
                            Intent intent1 = new Intent(BaseApplication.getContext(), LoginActivity.class);
                            startActivity(intent1);
                        }
                    }).setNegativeButton("取消", null);//设置点击取消按钮时的操作,为空时默认关闭对话框
                    //设置按返回键是否可取消对话框
                    dialog.setCancelable(true).create().show();

                }else{

                    // Only "user" and "master" lead anywhere; any other stored value makes the tap
                    // do nothing.
                    if("user".equals(loginBody)){
                        //如果用户已登录，则跳转到用户信息界面
                        Intent intent = new Intent(BaseApplication.getContext(), UniversalActivity.class);
                        intent.putExtra("tag",LOGIN);
                        startActivity(intent);
                    }else if("master".equals(loginBody)){
                        //如果智者已登录，则跳转到智者个人界面
                        Intent intent=new Intent(BaseApplication.getContext(), UniversalActivity.class);
                        intent.putExtra("tag",MASTERLOGIN);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.ib_main_master://第一个智者导航按钮
                // rb_luck is unchecked by hand because the luck button sets it checked itself.
                if(rb_luck.isChecked()){
                    rb_luck.setChecked(false);
                }
                if(fragment_homepage==null){
                    fragment_homepage=new HomepageFragment();
                }
                // If the fragment is already shown, the method returns, so the same fragment is
                // never replaced with itself.
                if(!fragment_homepage.isAdded()){
                    if(llProgressBar.getVisibility()==View.INVISIBLE){
                        llProgressBar.setVisibility(View.VISIBLE);
                    }
                    transaction.replace(R.id.ll_content,fragment_homepage);
                }else{
                    return;
                }
                break;
            case R.id.ib_main_constellation://星座按钮
                if(rb_luck.isChecked()){
                    rb_luck.setChecked(false);
                }
                if(llProgressBar.getVisibility()==View.VISIBLE){
                    llProgressBar.setVisibility(View.INVISIBLE);
                }
                if(constellationFragment==null){
                    constellationFragment=new ConstellationFragment();
                }
                if(!constellationFragment.isAdded()){
                    transaction.replace(R.id.ll_content,constellationFragment);
                }else{
                    return;
                }
                break;
            case R.id.ib_main_luck://运势按钮(第三个)
                // Both rb_mid and rb_luck are checked so the middle and luck buttons appear
                // selected together.
                rb_mid.setChecked(true);
                rb_luck.setChecked(true);
                if(luckyFragment==null){
                    luckyFragment=new LuckyFragment();
                }
                if(!luckyFragment.isAdded()){
                    if(llProgressBar.getVisibility()==View.INVISIBLE){
                        llProgressBar.setVisibility(View.VISIBLE);
                    }
                    transaction.replace(R.id.ll_content,luckyFragment);
                }else {
                    return;
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed finishes this activity, the home-category intent brings the
        // device's home screen to the front.
        Intent home=new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
