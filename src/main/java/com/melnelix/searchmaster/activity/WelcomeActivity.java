/*
 * Shows the welcome layout for SPLASH_DISPLAY_LENGHT milliseconds (2000), then opens one of three
 * screens and finishes itself. A first run, judged by the isFirstIn flag in first_pref, goes to
 * GuideActivity. Otherwise a non-empty login_body in the c preferences leads to MainActivity, and
 * anything else leads to LoginActivity.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.melnelix.searchmaster.R;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {

    private boolean isFirstIn;
    private Intent intent;
    private long SPLASH_DISPLAY_LENGHT = 2000; //2秒后进入系统

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        splash();
    }

    private void splash(){
        SharedPreferences pref = getSharedPreferences("first_pref", MODE_PRIVATE);
        // A missing flag reads as true, so a fresh install counts as a first run; this class never
        // writes the flag.
        isFirstIn = pref.getBoolean("isFirstIn", true);
        new Handler().postDelayed(new Runnable(){
            public void run(){
                if (isFirstIn){
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                }else {
                    // 获取登录信息做判断
                    SharedPreferences sp = getSharedPreferences("c", Context.MODE_PRIVATE);
                    String loginBody = sp.getString("login_body", null);
                    if(loginBody == null || "".equals(loginBody)) {
                        intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    }else{
                        intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    }
                }
                startActivity(intent);
                // finish removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

}
