/*
 * Shows the user's followed list in a pull-to-refresh list, with two tabs that reload it in
 * default or time order. onCreateView inflates and binds the views, and initView wires the
 * listeners and fires the first request. loadMyFollowData fetches and parses JSON on a worker
 * thread and hands the result to the UI thread, which reloads the adapter or shows the empty
 * image. Tapping a row opens one of two detail fragments in the host's ll_fragment_show container,
 * chosen by the row's master type. Views exist only between bind and unbind, which the reply
 * handler checks.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.MyFollowAdapter;
import com.melnelix.searchmaster.adapter.TableListViewAdapter;
import com.melnelix.searchmaster.entities.MyFollowEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */

public class MyFollowFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Bind(R.id.textView_default)
    TextView textViewDefault;
    @Bind(R.id.textView_timesort)
    TextView textViewTimesort;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.listView)
    PullToRefreshListView listView;
    @Bind(R.id.iv_null)
    ImageView ivNull;

    private View view;
    /**
     * Never assigned here, so it keeps the int default 0, and that 0 is what both request URLs are
     * formatted with.
     */
    private int curPage;
    /**
     * Only the time-sort tab writes this field; initView builds its URL in a local variable of the
     * same name.
     */
    private String url;
    /**
     * Built once in initView and reused by the default tab, so tapping default again repeats the
     * same request.
     */
    private String myFollowUrl;

    /**
     * The list the adapter was constructed with; onItemClick reads rows from it by position.
     */
    private ArrayList<MyFollowEntity.RetDataEntity> list_follow;
    private MyFollowAdapter myFollowAdapter;
    /**
     * Holds the retData list of the most recent successful reply, which is passed to the adapter's
     * reloadListView.
     */
    private List<MyFollowEntity.RetDataEntity> list_myfollow;
    private TableListViewAdapter tableListViewAdapter;

    /**
     * Detail fragments are created on first use and kept, so later taps reuse the same instance
     * with new arguments.
     */
    private AstroMaterArticleFragment astroMaterArticleFragment;
    private MasterShowFragment masterShowFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_follow, container, false);
        // Binding must come before initView, which uses the bound fields right away.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    /**
     * The host must be a UniversalActivity, because its title view is set directly; any other host
     * fails the cast.
     */
    private void initView() {
        ((UniversalActivity) view.getContext()).tvShowName.setText(getString(R.string.follow_list_personal_homepage));

        list_follow = new ArrayList<>();
        myFollowAdapter = new MyFollowAdapter(list_follow, getActivity());
        listView.setAdapter(myFollowAdapter);
        listView.setOnItemClickListener(this);

        textViewDefault.setOnClickListener(this);
        textViewTimesort.setOnClickListener(this);
        // The configured pattern is formatted with curPage (0 here) to give the URL of the first
        // request.
        String url = Config.baseUrl + Config.url_follow_default;
        myFollowUrl = String.format(url, curPage);
        loadMyFollowData(myFollowUrl);
    }

    /**
     * 请求我的关注数据
     *
     * @param s
     */
    private void loadMyFollowData(final String s) {
        // The HTTP request runs on a worker thread. The results go back to the UI thread because
        // views may only be changed there. The activity is taken once, while the fragment is
        // attached; the user may leave before the reply.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {

                String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, s);
                Gson gson = new Gson();
                final MyFollowEntity myFollowEntity = gson.fromJson(json, MyFollowEntity.class);
                if (myFollowEntity == null) return; // failed or empty reply
                // errNum is read on the worker thread, so the UI runnable needs only this int and
                // the entity.
                final int errNum = myFollowEntity.getErrNum();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (llProgressBar == null) return; // the view was left and unbound
                        // errNum 0 means success and 101 means there is nothing to show; any other
                        // value changes nothing and leaves the progress bar visible.
                        if (errNum == 0) {
                            list_myfollow = myFollowEntity.getRetData();
                            myFollowAdapter.reloadListView(list_myfollow);

                            llProgressBar.setVisibility(View.INVISIBLE);
                        } else if (errNum == 101) {
                            llProgressBar.setVisibility(View.INVISIBLE);
                            ivNull.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; a reply that arrives after this sees llProgressBar as
        // null and stops.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the refreshable list's header row, so data row i arrives as position i +
        // 1; that is why every lookup subtracts one.
        String mid = list_follow.get(position - 1).getMid();
        String name = list_follow.get(position - 1).getMaster_name();
        String service_id = list_follow.get(position - 1).getService_id();
        // parseInt throws NumberFormatException if master_type is not a decimal integer. Values
        // other than 1 or 2 match neither branch, and an empty transaction is committed.
        int master_type = Integer.parseInt(list_follow.get(position - 1).getMaster_type());
        // The clicked row's context is the host activity, whose fragment manager swaps the detail
        // page in.
        FragmentTransaction transaction = ((UniversalActivity) view.getContext()).getSupportFragmentManager().beginTransaction();
        if (master_type == 1) {
            if (masterShowFragment == null) {
                masterShowFragment = new MasterShowFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("master_id", mid);
            bundle.putString("service_id", service_id);
            bundle.putString("name", name);
            bundle.putInt("tag", 1);
            masterShowFragment.setArguments(bundle);
            // addToBackStack lets the back key return to this list.
            transaction.replace(R.id.ll_fragment_show, masterShowFragment).addToBackStack(null);
        } else if (master_type == 2) {
            if (astroMaterArticleFragment == null) {
                astroMaterArticleFragment = new AstroMaterArticleFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("mid", mid);
            bundle.putString("name", name);
            astroMaterArticleFragment.setArguments(bundle);
            transaction.replace(R.id.ll_fragment_show, astroMaterArticleFragment).addToBackStack(null);
        }
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        // setCompoundDrawables draws each icon within its own bounds, so both icons are first
        // sized to their minimum dimensions; left unset, the bounds would be zero-sized.
        Drawable drawable01 = getResources().getDrawable(R.drawable.guanzhu_sanjiao_shang);
        drawable01.setBounds(0, 0, drawable01.getMinimumWidth(), drawable01.getMinimumHeight());
        Drawable drawable02 = getResources().getDrawable(R.drawable.set_guanzhu_anniu);
        drawable02.setBounds(0, 0, drawable02.getMinimumWidth(), drawable02.getMinimumHeight());

        switch (v.getId()) {
            case R.id.textView_default:
                System.out.println("======点击默认=");
                textViewDefault.setTextColor(Color.parseColor("#3163A2"));
                textViewTimesort.setTextColor(Color.BLACK);
                // The tapped tab gets the highlight color and drawable02, the other tab gets black
                // text and drawable01; the time-sort case mirrors this.
                textViewTimesort.setCompoundDrawables(null, null, drawable01, null);
                textViewDefault.setCompoundDrawables(null, null, drawable02, null);
                loadMyFollowData(myFollowUrl);
                break;

            case R.id.textView_timesort:
                System.out.println("======点击时间排序=");
                textViewTimesort.setTextColor(Color.parseColor("#3163A2"));
                textViewDefault.setTextColor(Color.BLACK);
                textViewTimesort.setCompoundDrawables(null, null, drawable02, null);
                textViewDefault.setCompoundDrawables(null, null, drawable01, null);
                // Unlike the default tab, this URL is rebuilt on every tap from url_follow_sort
                // and curPage.
                url = Config.baseUrl + Config.url_follow_sort;
                String sort_time = String.format(url, curPage);
                loadMyFollowData(sort_time);
                break;
        }
    }
}
