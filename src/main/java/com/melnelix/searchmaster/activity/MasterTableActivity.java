/*
 * Shows a list of masters in the ll_list container and swaps it for a search fragment when the
 * search button is tapped. A non-null searchFragment means search results are showing. The first
 * tap replaces the list with a new SearchFragment, and later taps ask it to reload. The back key
 * swaps the kept list fragment back in before it lets the activity close.
 */
package com.melnelix.searchmaster.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.fragment.MasterListFragment;
import com.melnelix.searchmaster.fragment.SearchFragment;

public class MasterTableActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.et_table_search)
    EditText etTableSearch;
    @Bind(R.id.ib_table_back)
    ImageView ibTableBack;
    @Bind(R.id.bt_search)
    Button btSearch;
    @Bind(R.id.ll_list)
    LinearLayout llList;

    private FragmentTransaction transaction;
    private MasterListFragment masterListFragment;
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_table);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // After a recreation (e.g. rotation) the manager has already restored the fragment shown in
        // ll_list; it is kept instead of adding a second list.
        transaction = getSupportFragmentManager().beginTransaction();
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.ll_list);
        //获取大师列表界面
        masterListFragment = restored instanceof MasterListFragment ? (MasterListFragment) restored : new MasterListFragment();
        // Keeps search mode if the restored fragment was the search one, so back still returns to
        // the list.
        searchFragment = restored instanceof SearchFragment ? (SearchFragment) restored : null;
        if (restored == null) {
            transaction.add(R.id.ll_list, masterListFragment);
        } else {
            transaction.show(masterListFragment);
        }
        transaction.commit();
        ibTableBack.setOnClickListener(this);
        btSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_table_back:
                finish();
                break;
            //搜索栏搜索大师按钮
            case R.id.bt_search:
                // On the first tap the fragment is only installed; loadSearchData is called only
                // on later taps, while it is already showing.
                if (searchFragment == null) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    searchFragment = new SearchFragment();
                    transaction.replace(R.id.ll_list, searchFragment).commit();
                } else {
                    searchFragment.loadSearchData();
                }
                //切换软键盘显示状态
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the keyboard rather than hiding it, so if it is hidden at this moment it
                // is shown.
                inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    //重写手机退出键
    @Override
    public void onBackPressed() {
        // The first back press from search returns to the same list fragment instance; only a back
        // press while the list is showing closes the activity.
        if (searchFragment != null){
            searchFragment = null;
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_list,masterListFragment).commit();
        }else{
            super.onBackPressed();
        }
    }
}
