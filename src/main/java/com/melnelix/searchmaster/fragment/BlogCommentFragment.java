/*
 * Shows the comments on one blog post and lets the user add one. initView sets the title, gives
 * the list an empty adapter, reads blog_id from the arguments and starts the first comment load
 * with Volley. The send button posts the comment on a background thread through HttpClientHelper
 * and then reacts to the server's errNum on the UI thread. A successful post clears the input and
 * reloads the list, and a not-logged-in reply offers to open the login screen. onDestroyView
 * unbinds the views, and each callback checks a bound field for null before touching them.
 */
package com.melnelix.searchmaster.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.melnelix.searchmaster.adapter.BlogCommentAdapter;
import com.melnelix.searchmaster.entities.BlogCommentEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 博文评论fragment
 */
public class BlogCommentFragment extends Fragment{
    @Bind(R.id.listView)
    PullToRefreshListView listView;
    @Bind(R.id.ib_talk_icon)
    ImageButton ibTalkIcon;
    @Bind(R.id.et_blog_comment)
    EditText etBlogComment;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    /**
     * Root view from onCreateView; initView casts its context to the host activity.
     */
    private View view;
    private BlogCommentAdapter adapter;
    /**
     * Id of the post whose comments are shown; it is set from the arguments before any load and
     * reused for posting and for the login redirect.
     */
    private String blog_id;
    private int curPage;
    /**
     * Extra value sent to LoginActivity under backTag, alongside blog_id.
     */
    private final String BACKCOMMENT = "backToComment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_blog_comment, container, false);
        // Views must be bound before initView, which sets the adapter on listView and starts a
        // load whose callbacks use llProgressBar and ivNull.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView(){
        UniversalActivity universalActivity = (UniversalActivity) view.getContext();
        universalActivity.tvShowName.setText(getString(R.string.user_comment));
        List<BlogCommentEntity.RetDataEntity> list = new ArrayList<>();
        adapter = new BlogCommentAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        Bundle args = getArguments();
        // Precondition: the fragment was created with arguments holding blog_id; without arguments
        // getArguments() returns null and this line throws. blog_id must be set before
        // loadCommentData formats the URL.
        blog_id = args.getString("blog_id");
        loadCommentData();

        ibTalkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The URL and form map are built on the main thread at click time; the worker
                // thread only sends them.
                final String url = Config.baseUrl + Config.url_add_blog_comment;
                final Map<String, Object> map = new HashMap<>();
                map.put("blog_id", blog_id);
                map.put("comment_content", etBlogComment.getText());

                //提交评论
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The clicked view's context is the activity, also once the fragment is
                        // detached.
                        byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url, map);
                        // A null or empty reply ends the thread with no message to the user; a
                        // reply without errNum makes getInt throw into the catch below, which also
                        // shows nothing.
                        if(bytes != null && bytes.length > 0){
                            String result = new String(bytes);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                final int errNum = jsonObject.getInt("errNum");
                                System.out.println("=======发布博文评论.errNum==" + errNum);

                                ((UniversalActivity)view.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (etBlogComment == null) return; //已离开该页面
                                        //评论成功，则刷新评论列表,否则取消；
                                        if(errNum == 0){
                                            // Reloads the list with a fresh request for the same
                                            // blog_id and page, and hides the empty-state image
                                            // because the post now has a comment.
                                            Toast.makeText(view.getContext(), "发表评论成功", Toast.LENGTH_SHORT).show();
                                            etBlogComment.setText("");
                                            loadCommentData();

                                            ivNull.setVisibility(View.INVISIBLE);
                                        }else if(errNum == 102){
                                            // errNum 102 asks whether to log in; Cancel only
                                            // closes the dialog.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                                            builder.setTitle("提示：");
                                            builder.setMessage("你尚未登录，是否现在登录···");
                                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                                    intent.putExtra("backTag", BACKCOMMENT);
                                                    intent.putExtra("blog_id", blog_id);
                                                    startActivity(intent);
                                                    // After starting LoginActivity, the fragment pops
                                                    // the host's fragment back stack once.
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            }).setNegativeButton("取消", null);
                                            builder.setCancelable(true).create().show();
                                        }else if(errNum == 105){
                                            Toast.makeText(view.getContext(), "评论内容为空", Toast.LENGTH_SHORT).show();
                                        }
                                        // Runs for every errNum, including codes that match no
                                        // branch.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
    }
    private void loadCommentData(){
        String url = Config.baseUrl + Config.url_blog_comment;
        // blog_id fills the template's first placeholder and curPage the second.
        String blogCommentUrl = String.format(url, blog_id, curPage);

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(blogCommentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (llProgressBar == null) return; //已离开该页面
                Gson gson = new Gson();
                BlogCommentEntity blogCommentEntity = gson.fromJson(response, BlogCommentEntity.class);

                int errNum = blogCommentEntity.getErrNum();
                if(errNum == 0){
                    List<BlogCommentEntity.RetDataEntity> retData = blogCommentEntity.getRetData();

                    adapter.reloadListView(retData);
                }else if(errNum == 102){  //无评论
                    ivNull.setVisibility(View.VISIBLE);
                }
                // Hidden for every errNum, and by the error callback.
                llProgressBar.setVisibility(View.INVISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, the progress bar is hidden and the user is told.
                System.out.println("=====onErrorResponse==" + error);
                if (llProgressBar == null) return;
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, which is why they update views
        // without runOnUiThread, unlike the comment post above.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks in the response, error and post callbacks rely on this clearing the
        // bound fields.
        ButterKnife.unbind(this);
    }
}
