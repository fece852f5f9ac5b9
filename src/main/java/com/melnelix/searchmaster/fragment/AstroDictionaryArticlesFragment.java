/*
 * Shows the article list for one category. On view creation it binds the views, attaches an
 * adapter over an initially empty list, installs a click handler and requests the category's
 * articles. The response fills the adapter, or shows the empty-state image when the server reports
 * code 102, and then hides the loading bar. Tapping a row opens the article content fragment in
 * the shared container with the article id and favourite type 2, pushing it on the back stack so
 * back returns to the list.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.AstroDictionaryArticlesAdapter;
import com.melnelix.searchmaster.entities.AstroDictionaryArticlesEntity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 占星图书馆文章列表界面
 */
public class AstroDictionaryArticlesFragment extends Fragment {

    @Bind(R.id.listView)
    PullToRefreshListView listView;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    /**
     * Kept as a field so the asynchronous response can reload it after initView returns.
     */
    private AstroDictionaryArticlesAdapter adapter;
    /**
     * Root view, stored so initView can reach a Context for the adapter before onCreateView
     * returns.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView(){
        final List<AstroDictionaryArticlesEntity.RetDataEntity> list = new ArrayList<>();
        adapter = new AstroDictionaryArticlesAdapter(list,view.getContext());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of the list index, so position 1 reads element 0.
                // The lookup uses the list handed to the adapter at construction.
                String article_id = list.get( position -1).getArticle_id();//获取文章id
                AstroDictionaryArticlesContentFragment astroDictionaryArticlesContentFragment = new AstroDictionaryArticlesContentFragment();
                Bundle bundle = new Bundle();
                bundle.putString("article_id",article_id);
                bundle.putInt("fav_type", 2);  //文章
                astroDictionaryArticlesContentFragment.setArguments(bundle);
                ((UniversalActivity)view.getContext()).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.ll_fragment_show,
                        astroDictionaryArticlesContentFragment).addToBackStack(null).commit();
            }
        });

        loadNetworkData();
    }

    private void loadNetworkData(){
        String addUrl = Config.url_astro_dictionary_article;
        // Arguments must be set before the view is created, since the bundle is dereferenced; a
        // missing cate_id falls back to category 1.
        Bundle bundle = getArguments();
        //获取传递过来的文章子分类
        final String cate_id = bundle.getString("cate_id", "1");
        System.out.println("======进入cate_id="+cate_id);
        HttpGetWithCookieCallBack.NetRequestWithCookieAndParams(addUrl,cate_id,
                new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        // A null field means onDestroyView already unbound the views, so a late
                        // response is dropped.
                        if (llProgressBar == null) return;
                        if(response!=null && response instanceof AstroDictionaryArticlesEntity) {
                            AstroDictionaryArticlesEntity dictionaryArticlesEntity = (AstroDictionaryArticlesEntity) response;
                            int errNum = dictionaryArticlesEntity.getErrNum();
                            if (errNum == 0) {
                                List<AstroDictionaryArticlesEntity.RetDataEntity> list = dictionaryArticlesEntity.getRetData();
                                adapter.reloadListView(list);
                            }else if (errNum == 102){
                                ivNull.setVisibility(View.VISIBLE);
                            }
                            // Runs for any non-null response of the right type, so the loading bar
                            // is hidden on success, the empty code and other error codes alike. A
                            // null or mistyped response leaves it showing.
                            llProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                },AstroDictionaryArticlesEntity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
