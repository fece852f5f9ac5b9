/*
 * Shown on first launch. Its enter button stores isFirstIn=false in the private "first_pref"
 * preferences, opens LoginActivity, and finishes so that Back does not return to the guide.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.melnelix.searchmaster.R;

/**
 * 引导界面：首次启动时显示，进入后不再显示
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.bt_guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
                editor.putBoolean("isFirstIn", false);
                // commit writes to disk synchronously before the next screen starts, so the flag
                // is stored even if the process ends right after.
                editor.commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
