/*
 * Shows a pull-to-refresh list of favourites. onCreateView binds the views; initListView then sets
 * the title, attaches an empty MyFavAdapter and an item listener, and loadListViewData requests
 * Config.url_my_fav with cookies. The callback hands a successful list to the adapter, shows
 * ivNull for errNum 101, opens LoginActivity for any other code, and hides the progress bar in
 * each of these cases. A tap opens BlogShowFragment when fav_type is 1 and
 * AstroDictionaryArticlesContentFragment otherwise, replacing the content of ll_fragment_show and
 * pushing the change onto the back stack.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.MyFavAdapter;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.MyFavEntity;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyFavFragment extends Fragment {


    @Bind(R.id.listView)
    PullToRefreshListView listView;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    private View view;
    /**
     * Shared field reassigned on each tap, so each opened fragment receives a fresh Bundle.
     */
    private Bundle bundle;
    /**
     * Created in initListView, which has to run before loadListViewData because the request
     * callback calls reloadListView on it.
     */
    private MyFavAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        //初始化ListView
        initListView();
        //加载ListView数据
        loadListViewData();
        return view;
    }

    /**
     * 加载ListView数据
     */
    private void loadListViewData() {
        HttpGetWithCookieCallBack.NetRequestWithCookie(Config.url_my_fav,
                new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        if (llProgressBar == null || response == null) return; // the view was left and unbound, or the request failed
                        // The cast holds because the request below asks for the response to be
                        // parsed into MyFavEntity.class.
                        MyFavEntity entity = (MyFavEntity) response;
                        int errNum = entity.getErrNum();
                        if (errNum == 0) {
                            //我的收藏请求返回成功
                            List<MyFavEntity.RetDataEntity> list_fav = entity.getRetData();
                            //刷新ListView数据
                            adapter.reloadListView(list_fav);

                        } else if (errNum == 101) {
                            ivNull.setVisibility(View.VISIBLE);

                        } else {
                            // Any errNum other than 0 and 101 opens LoginActivity; the progress
                            // bar is still hidden after this branch.
                            Intent intent = new Intent(view.getContext(), LoginActivity.class);
                            startActivity(intent);

                        }
                        //关闭加载进度对话框
                        llProgressBar.setVisibility(View.INVISIBLE);

                    }
                }, MyFavEntity.class);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The item listener begins a new transaction on each tap; a transaction commits only once.
        final FragmentManager fragmentManager = ((UniversalActivity) view.getContext()).getSupportFragmentManager();

        // The cast requires the inflated view's context to be a UniversalActivity, or it throws
        // ClassCastException.
        UniversalActivity activity = (UniversalActivity) view.getContext();
        activity.tvShowName.setText(R.string.grade_personal_homepage);
        final List<MyFavEntity.RetDataEntity> list = new ArrayList<>();
        adapter = new MyFavAdapter(list, view.getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //文章ID
                String data_id = list.get(position - 1).getData_id();
                //博客是：1，其它是辞典和期刊
                int fav_type = Integer.parseInt(list.get(position - 1).getFav_type());

                // The listener reads index position - 1, so the tapped position 1 maps to list
                // index 0; fav_type 1 opens the blog, any other number opens the article, and a
                // fav_type that is not a number makes parseInt throw.
                if (fav_type == 1) {
                    //博客详情
                    BlogShowFragment fragment = new BlogShowFragment();
                    bundle = new Bundle();
                    bundle.putString("blog_id", data_id);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.ll_fragment_show, fragment).addToBackStack(null);
                } else {
                    //辞典详情
                    AstroDictionaryArticlesContentFragment fragment = new AstroDictionaryArticlesContentFragment();
                    bundle = new Bundle();
                    bundle.putString("article_id", data_id);
                    bundle.putInt("fav_type", fav_type);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.ll_fragment_show, fragment).addToBackStack(null);
                }
                transaction.commit();

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls llProgressBar and the other views, so a response that arrives after this returns
        // early instead of touching them.
        ButterKnife.unbind(this);
    }
}
