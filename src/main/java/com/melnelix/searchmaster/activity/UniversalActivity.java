/*
 * Acts as one shell screen that shows a single fragment chosen by the integer "tag" extra in its
 * starting intent. onCreate inflates the layout and binds the back button and title view, then
 * init reads the extras, builds the matching fragment with any arguments it needs, and commits one
 * replace into the ll_fragment_show container. The back button hides the soft keyboard if a view
 * has focus and then calls onBackPressed. Touches that reach the activity hide the keyboard the
 * same way.
 */
package com.melnelix.searchmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.fragment.AstroDictionaryFragment;
import com.melnelix.searchmaster.fragment.AstroMasterFragment;
import com.melnelix.searchmaster.fragment.BindPhoneNumberFragment;
import com.melnelix.searchmaster.fragment.ConstellationLuckFragment;
import com.melnelix.searchmaster.fragment.LoginFragment;
import com.melnelix.searchmaster.fragment.MasterLoginFragment;
import com.melnelix.searchmaster.fragment.MasterPersonalHomepageFragment;
import com.melnelix.searchmaster.fragment.MasterShowFragment;
import com.melnelix.searchmaster.fragment.PersonalHomepageFragment;
import com.melnelix.searchmaster.fragment.ServiceIndexFragment;
import com.melnelix.searchmaster.fragment.SettingPasswordFragment;
import com.melnelix.searchmaster.fragment.TopNewsFragment;

public class UniversalActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Package-private so the generated binder in the same package can assign it.
     */
    @Bind(R.id.ib_show_back)
    ImageButton ibShowBack;
    /**
     * Public, unlike ibShowBack; init sets its text only in the tag 3 case.
     */
    @Bind(R.id.tv_show_name)
    public TextView tvShowName;
    private MasterShowFragment masterShowFragment;
    private PersonalHomepageFragment personalHomepageFragment;
    private ServiceIndexFragment serviceIndexFragment;
    private TopNewsFragment topNewsFragment;
    /**
     * Static, so the value read from the most recently initialised instance's intent is shared by
     * every UniversalActivity instance.
     */
    private static String name;
    private String mid;
    private String master_tid;
    private BindPhoneNumberFragment bindPhoneNumberFragment;
    private SettingPasswordFragment settingPasswordFragment;
    private LoginFragment loginFragment;
    private MasterLoginFragment masterLoginFragment;
    private MasterPersonalHomepageFragment masterPersonalHomepageFragment;
    private AstroMasterFragment astroMasterFragment;
    private AstroDictionaryFragment astroDictionaryFragment;
    private ConstellationLuckFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal);
        // Binding must come before init, which calls setOnClickListener on ibShowBack and, for tag
        // 3, setText on tvShowName; if init ran first, both fields would still be null.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        mid = intent.getStringExtra("mid");
        master_tid = intent.getStringExtra("master_tid");
        // Defaults to -1 when the extra is absent; -1 and any value outside 0 to 12 match no case,
        // so an empty transaction is committed and the container stays empty.
        int tag = intent.getIntExtra("tag", -1);
        String consName = intent.getStringExtra("consName");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // init is called only from onCreate, so the cached fragment fields are still null here and
        // each case creates a new fragment before putting it in the container.
        switch (tag) {
            case 0://最新大师文章列表,也有可能是相关推荐页的大师文章列表
                if (masterShowFragment == null) {
                    masterShowFragment = new MasterShowFragment();
                }
                // Forwards the name, master_tid and mid extras, any of which may be null, and
                // fixes tag to 0 for the fragment.
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("master_tid", master_tid);
                bundle.putString("mid", mid);
                bundle.putInt("tag", 0);
                masterShowFragment.setArguments(bundle);
                // replace removes any fragment already in the container before adding this one.
                transaction.replace(R.id.ll_fragment_show, masterShowFragment);
                break;
            case 1://占卜師个人主页
                if (personalHomepageFragment == null) {
                    personalHomepageFragment = new PersonalHomepageFragment();
                }
                transaction.replace(R.id.ll_fragment_show, personalHomepageFragment);
                break;
            case 2://客服小助手
                System.out.println("=====tag=2=");
                if (serviceIndexFragment == null) {
                    serviceIndexFragment = new ServiceIndexFragment();
                }
                transaction.replace(R.id.ll_fragment_show, serviceIndexFragment);
                break;
            case 3://热门新闻列表
                // Only this case sets the title; the other cases leave tvShowName with the text
                // the layout gives it.
                tvShowName.setText(getString(R.string.app_name));
                if (topNewsFragment == null) {
                    topNewsFragment = new TopNewsFragment();
                }
                transaction.replace(R.id.ll_fragment_show, topNewsFragment);
                break;
            case 4://已登录 用户未绑定手机
                if (bindPhoneNumberFragment == null) {
                    bindPhoneNumberFragment = new BindPhoneNumberFragment();
                }
                transaction.replace(R.id.ll_fragment_show, bindPhoneNumberFragment);
                break;
            case 5://大师列表
                if (astroMasterFragment == null) {
                    astroMasterFragment = new AstroMasterFragment();
                }
                transaction.replace(R.id.ll_fragment_show, astroMasterFragment);
                break;
            case 6://星座词典列表
                if (astroDictionaryFragment == null) {
                    astroDictionaryFragment = new AstroDictionaryFragment();
                }
                // Cases 6 and 7 use the same fragment class and field, and differ only in the
                // cate_type argument: astro here and tarot below.
                Bundle bundle6 = new Bundle();
                bundle6.putString("cate_type", "astro");
                astroDictionaryFragment.setArguments(bundle6);
                transaction.replace(R.id.ll_fragment_show, astroDictionaryFragment);
                break;
            case 7://塔羅牌词典列表
                if (astroDictionaryFragment == null) {
                    astroDictionaryFragment = new AstroDictionaryFragment();
                }
                Bundle bundle7 = new Bundle();
                bundle7.putString("cate_type", "tarot");
                astroDictionaryFragment.setArguments(bundle7);
                transaction.replace(R.id.ll_fragment_show, astroDictionaryFragment);
                break;
            case 8://星座运势
                if (fragment == null) {
                    fragment = new ConstellationLuckFragment();
                }
                // consName comes straight from the intent and is null if the caller did not supply
                // it.
                Bundle bundlee = new Bundle();
                bundlee.putString("consName", consName);
                fragment.setArguments(bundlee);
                transaction.replace(R.id.ll_fragment_show, fragment);
                break;
            /**以下为登录注册和手机验证调整的页面*************************************************************************************************************************/
            case 9: //重设密码
                if (settingPasswordFragment == null) {
                    settingPasswordFragment = new SettingPasswordFragment();
                }
                transaction.replace(R.id.ll_fragment_show, settingPasswordFragment);
                break;
            case 10: //占星师登陆
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                }
                transaction.replace(R.id.ll_fragment_show, loginFragment);
                break;
            case 11: // 大师登陆
                if (masterLoginFragment == null) {
                    masterLoginFragment = new MasterLoginFragment();
                }
                transaction.replace(R.id.ll_fragment_show, masterLoginFragment);
                break;
            case 12: // 大师登陆成功跳转大师个人主页
                if (masterPersonalHomepageFragment == null) {
                    masterPersonalHomepageFragment = new MasterPersonalHomepageFragment();
                }
                transaction.replace(R.id.ll_fragment_show, masterPersonalHomepageFragment);
                break;
        }
        // Commits on every path, including when no case matched.
        transaction.commit();
        ibShowBack.setOnClickListener(this);


    }

    //监听屏幕事件，实现点击软件盘外区域自动隐藏软件盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When a view holds focus, the touch is not passed to super; the result is whether the
        // keyboard was actually hidden, so a touch while no keyboard is showing returns false.
        boolean result;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            result = super.onTouchEvent(event);
        }
        return result;


    }

    /**
     * init registers this listener only on the back button. It hides the keyboard before going
     * back, using the same focus check as onTouchEvent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_show_back:
                if (getCurrentFocus() != null) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                onBackPressed();
                break;
        }
    }
}
