/*
 * Lists masters and their blog posts in one pull-to-refresh list, with follow toggles. initView
 * requests the master index through Volley. On errNum 0 it requests the user's follow list with
 * cookies, marks followed masters, and flattens each master into objLists as a BlogTitleEntity
 * header followed by its blog entries. initAdapter then builds the adapter and hides the progress
 * bar. The adapter's callback either opens a master's articles (action 0) or follows and unfollows
 * on a background thread (action 1), updating flags in both allThreeMainData and objLists. Tapping
 * a blog row opens AstroArticleShowFragment for its blog_id.
 */
package com.melnelix.searchmaster.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.adapter.AstroMasterAdapter;
import com.melnelix.searchmaster.entities.AstroMasterEntity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.BlogTitleEntity;
import com.melnelix.searchmaster.entities.MyFollowEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroMasterFragment extends Fragment {

    /**
     * Looked up by hand in initView rather than bound, so unbind leaves it set.
     */
    private PullToRefreshListView listView;
    /**
     * Created on the first blog tap and reused for later taps, each time with fresh blog_id
     * arguments.
     */
    private AstroArticleShowFragment astroArticleShowFragment;
    @Bind(R.id.ll_progressBar) LinearLayout llProgressBar;
    @Bind(R.id.iv_null) ImageView ivNull;//null的显示

    private AstroMasterAdapter adapter;
    /**
     * Same reuse for the master article page, which gets fresh mid and name arguments on each
     * open.
     */
    private AstroMaterArticleFragment astroMaterArticleFragment;
    /**
     * Flat row list holding each master's header followed by that master's blogs. Adapter
     * positions and the follow callback's position index into it.
     */
    private ArrayList<Object> objLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);

        ButterKnife.bind(this, view);

        initView(view);

        return view;
    }

    private void initView(View view) {
        ((UniversalActivity)getActivity()).tvShowName.setText(getString(R.string.master_constellation));
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        final String URL = Config.baseUrl + Config.url_astro_master_index;

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("====星座大师.json==" + response);
                Gson gson = new Gson();
                final AstroMasterEntity astroMasterEntity = gson.fromJson(response, AstroMasterEntity.class);
                // Rebuilt on each response before errNum is checked. A nonzero errNum stops here,
                // with no follow request and no adapter.
                objLists = new ArrayList<>();
                int errNum = astroMasterEntity.getErrNum();

                System.out.println("=====星座大师.errNum=" + errNum);
                if (errNum == 0) {
                    final String url = String.format(Config.url_follow_default, curPage);

                    // The second request carries the login cookie. MyFollowEntity.class names the
                    // expected response type, and onSuccess still checks the type before casting.
                    HttpGetWithCookieCallBack.NetRequestWithCookie(url, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                        @Override
                        public void onSuccess(BaseEntity response) {
                            if (llProgressBar == null) return; //已离开该页面
                            // Starts empty each time. When the follow response is another type or
                            // has a nonzero errNum, no master is marked followed, but the list
                            // still loads.
                            list_mid = new ArrayList<>();
                            if (response instanceof MyFollowEntity) {
                                MyFollowEntity followEntity = (MyFollowEntity) response;
                                if (followEntity.getErrNum() == 0) {
                                    List<MyFollowEntity.RetDataEntity> retData = followEntity.getRetData();
                                    for (MyFollowEntity.RetDataEntity entity : retData) {
                                        list_mid.add(entity.getMid());
                                    }
                                }
                            }

                            // Kept in a field so that follow toggles can flip hasFollow by
                            // realIndex.
                            allThreeMainData = astroMasterEntity.getRetData();

                            for (AstroMasterEntity.RetDataEntity entity : allThreeMainData) {
                                //每一个大师图片名字当标题
                                BlogTitleEntity titleEntity = new BlogTitleEntity();
                                String mid = entity.getMid();
                                // contains compares mids with String.equals.
                                if (list_mid.contains(mid)) { //已经关注该大师
                                    entity.hasFollow = true;
                                    titleEntity.hasFollow = true;
                                }
                                titleEntity.setMid(mid);
                                titleEntity.setMaster_banner(entity.getMaster_banner());
                                titleEntity.setMaster_name(entity.getMaster_name());
                                objLists.add(titleEntity);

                                //每一个大师的文章列表
                                List<AstroMasterEntity.RetDataEntity.MasterBlogEntity> master_blogs = entity.getMaster_blog();
                                // For example, master A with 2 blogs and master B with 3 give [A,
                                // a1, a2, B, b1, b2, b3]; B's header sits at index 3 and B is
                                // realIndex 1.
                                objLists.addAll(master_blogs);
                            }
                            // The adapter is created only after both requests succeed. Until then
                            // the progress bar stays visible, unless the master list fails.
                            initAdapter();
                        }
                    }, MyFollowEntity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("=====星座大师.VolleyError=" + error);
                // Bound fields are null after onDestroyView, and the request may finish after the
                // user left.
                if (llProgressBar == null) return;
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    public void initAdapter() {
        adapter = new AstroMasterAdapter(listView.getContext(), objLists);

        adapter.setInterfaceId(new AstroMasterAdapter.InterfaceId() {
            @Override
            public void sendParamas(int action, String name, final String mid, final int position, final int realIndex, final AstroMasterAdapter.ViewHolder1 holder) {
                switch (action) {
                    // Opens the master's article list with mid and name, on the back stack so Back
                    // returns to this list.
                    case 0:
                        if (astroMaterArticleFragment == null) {
                            astroMaterArticleFragment = new AstroMaterArticleFragment();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mid);
                        bundle.putString("name", name);
                        astroMaterArticleFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.ll_fragment_show, astroMaterArticleFragment).addToBackStack(null).commit();
                        break;

                    case 1:
                        // The stored hasFollow flag, not the icon, chooses between follow and
                        // unfollow.
                        if (!allThreeMainData.get(realIndex).hasFollow) {
                            final String url_focus = Config.baseUrl + Config.url_master_focus; //关注
                            final String followUrl = String.format(url_focus, mid);

                            // The activity is captured on the main thread, because getActivity can
                            // return null once the fragment detaches while the request runs.
                            final Activity activity = getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The blocking GET runs off the main thread; a null result
                                    // ends the attempt silently.
                                    String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, followUrl);
                                    System.out.println("=====focus.json=" + json);
                                    if (json != null) {
                                        try {
                                            final JSONObject jsonObject = new JSONObject(json);
                                            // A body without an integer errNum throws
                                            // JSONException, which is printed and shows no
                                            // message.
                                            final int errNum = jsonObject.getInt("errNum");
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Skips all UI work when the fragment detached while
                                                    // the request ran.
                                                    if (getActivity() == null) return;
                                                    // Result codes, as the messages show: 0 followed,
                                                    // 101 no such master, 102 not logged in, 103 already
                                                    // a follower, and anything else a generic failure.
                                                    if (errNum == 0) {
                                                        Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                                                        // The row icon is changed directly, and both flags
                                                        // are set so that a later rebind of the row and the
                                                        // next tap agree with it.
                                                        holder.follow.setImageResource(R.drawable.star_xzds_added);

                                                        //listView的标题头，里面添加了个成员变量hasFollow，在这里设置
                                                        allThreeMainData.get(realIndex).hasFollow = true;
                                                        ((BlogTitleEntity)objLists.get(position)).hasFollow = true;

                                                    } else if (errNum == 101) {
                                                        Toast.makeText(getActivity(), "大师不存在", Toast.LENGTH_SHORT).show();
                                                    } else if (errNum == 102) {
                                                        // When not logged in, offers a dialog whose confirm
                                                        // button opens LoginActivity; cancel just closes it.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                        builder.setTitle("提示：");
                                                        builder.setMessage("你尚未登录，是否现在登录···");
                                                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }).setNegativeButton("取消", null);
                                                        builder.setCancelable(true).create().show();
                                                    } else if (errNum == 103) {
                                                        Toast.makeText(getActivity(), "已经是该大师粉丝", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }).start();
                        } else {
                            // Unfollow mirrors the follow path with the same codes, except that
                            // 102 only shows a message instead of offering login.
                            String url_unfocus = Config.baseUrl + Config.url_master_unfocus; //取消关注
                            final String unFocusUrl = String.format(url_unfocus, mid);
                            final Activity activity = getActivity();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String json = HttpClientHelper.loadTextByHttpGetWithCookie(activity, unFocusUrl);
                                    System.out.println("=====unfocus.json=" + json);
                                    if (json != null) {
                                        try {
                                            final JSONObject jsonObject = new JSONObject(json);
                                            final int errNum = jsonObject.getInt("errNum");
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() == null) return;
                                                    if (errNum == 0) {
                                                        Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                                                        // Restores the not-followed icon; the two lines
                                                        // below clear both flags to match.
                                                        holder.follow.setImageResource(R.drawable.star_xzds_guanzhu);

                                                        //listView的标题头，里面添加了个成员变量hasFollow，在这里设置
                                                        allThreeMainData.get(realIndex).hasFollow = false;
                                                        ((BlogTitleEntity)objLists.get(position)).hasFollow = false;
                                                    } else if (errNum == 101) {
                                                        Toast.makeText(getActivity(), "大师不存在", Toast.LENGTH_SHORT).show();
                                                    } else if (errNum == 102) {
                                                        Toast.makeText(getActivity(), "尚未登录", Toast.LENGTH_SHORT).show();
                                                    } else if (errNum == 103) {
                                                        Toast.makeText(getActivity(), "还不是该大师粉丝", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }

                    // Case 1 has no break and falls into default, which only breaks.
                    default:
                        break;
                }
            }
        });
        listView.setAdapter(adapter);

        // Reached only after data has loaded; the error listener hides the progress bar on failure.
        llProgressBar.setVisibility(View.INVISIBLE);

        //listview点击文章item出现该文章的内容
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, tapping list row 2 reads objLists index 1, blog a1 in the example
                // above. Rows that are not MasterBlogEntity do nothing.
                Object obj = objLists.get(position - 1); //减去列表的头部项
                if (obj instanceof AstroMasterEntity.RetDataEntity.MasterBlogEntity) {
                    AstroMasterEntity.RetDataEntity.MasterBlogEntity entity = (AstroMasterEntity.RetDataEntity.MasterBlogEntity) obj;
                    String blog_id = entity.getBlog_id();
                    // Requires a UniversalActivity context, as the title cast does.
                    final FragmentTransaction fragmentTransaction1 = ((UniversalActivity) listView.getContext()).getSupportFragmentManager().beginTransaction();
                    if (astroArticleShowFragment == null) {
                        astroArticleShowFragment = new AstroArticleShowFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("blog_id", blog_id);
                    astroArticleShowFragment.setArguments(bundle);

                    // Replaces the shared content container and adds a back stack entry, so Back
                    // returns to the list.
                    fragmentTransaction1.replace(R.id.ll_fragment_show, astroArticleShowFragment).addToBackStack(null).commit();
                }
            }
        });

    }

    /**
     * Page number formatted into the follow-list URL. Nothing in this class assigns it, so it
     * stays 0.
     */
    private int curPage;
    private List<AstroMasterEntity.RetDataEntity> allThreeMainData;
    /**
     * Mids of followed masters from the last follow response, read while building objLists.
     */
    private ArrayList<String> list_mid;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls llProgressBar and ivNull, which the request callbacks test for null.
        ButterKnife.unbind(this);
    }
}
