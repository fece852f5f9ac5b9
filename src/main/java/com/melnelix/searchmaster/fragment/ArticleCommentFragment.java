/*
 * Shows the comment list for one article and lets the user post a new comment. onCreateView binds
 * the views and calls initView. initView reads "blog_id" from the arguments, attaches an adapter
 * with an empty list, calls loadCommentData (a Volley GET whose result refills the adapter), and
 * wires the send button to post the comment on a background thread with the session cookie. Post
 * results are handled back on the UI thread: errNum 0 clears the box and reloads the list, 102
 * offers a login redirect, and 105 reports empty content. Every callback first checks a bound view
 * for null, because onDestroyView unbinds the views and a response can arrive after that.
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
import com.melnelix.searchmaster.adapter.ArticleCommentAdapter;
import com.melnelix.searchmaster.entities.BlogCommentEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCommentFragment extends Fragment {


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
     * Starts out holding an empty list. loadCommentData later replaces its contents through
     * reloadListView.
     */
    private ArticleCommentAdapter adapter;
    private String blog_id;

    /**
     * Not assigned anywhere in this class, so it stays at its default of 0 and is always sent as
     * the page argument of the comment-list request.
     */
    private int curPage;
    /**
     * Passed as the "backTag" extra to LoginActivity, together with blog_id, when the user chooses
     * to log in after a rejected post.
     */
    private final String BACKCOMMENT = "backToTarorComment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bind must run before initView, because initView immediately uses listView, ibTalkIcon
        // and etBlogComment.
        View view = inflater.inflate(R.layout.fragment_blog_comment, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        (((UniversalActivity) getActivity()).tvShowName).setText(getString(R.string.user_comment));
        List<BlogCommentEntity.RetDataEntity> list = new ArrayList<>();
        adapter = new ArticleCommentAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        // The fragment must be created with an arguments Bundle holding "blog_id". Without
        // arguments getArguments() returns null and this line throws. blog_id has to be set before
        // loadCommentData runs, because it is formatted into the list URL.
        blog_id = getArguments().getString("blog_id");
        System.out.println("===星座寶典文章id==" + blog_id);
        loadCommentData();
        //评论
        ibTalkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String url = Config.baseUrl + Config.url_add_article_comment;
                // The comment text is taken from the box at click time, before the background
                // thread starts.
                final Map<String, Object> map = new HashMap<>();
                map.put("article_id", blog_id);
                map.put("comment_content", etBlogComment.getText());

                // The blocking POST runs on a plain thread so the UI thread is not held up. Its
                // result is handed back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty response ends the attempt silently, with no message to
                        // the user.
                        final byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url, map);
                        if (bytes != null && bytes.length > 0) {
                            try {
                                // Only the errNum field is read. A body that is not JSON, or lacks
                                // errNum, falls to the catch block and is only printed.
                                final int errNum = new JSONObject(new String(bytes)).getInt("errNum");
                                System.out.println("=======发布博文评论.errNum==" + errNum);
                                ((UniversalActivity) view.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view may have been destroyed while the POST was
                                        // running; unbind has then nulled the fields, so the
                                        // handler stops here.
                                        if (etBlogComment == null) return;
                                        if (errNum == 0) {
                                            Toast.makeText(view.getContext(), "发表评论成功", Toast.LENGTH_SHORT).show();
                                            //加载评论列表
                                            etBlogComment.setText("");
                                            // Refetches the list so the new comment appears, and
                                            // hides the empty-state image that a 102 from the list
                                            // request may have shown.
                                            loadCommentData();
                                            ivNull.setVisibility(View.INVISIBLE);
                                        } else if (errNum == 102) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                                            builder.setTitle("提示：");
                                            builder.setMessage("你尚未登录，是否现在登录···");
                                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                                    intent.putExtra("backTag", BACKCOMMENT);
                                                    intent.putExtra("blog_id", blog_id);
                                                    // The login screen is started and this fragment is
                                                    // popped off the back stack. After login the
                                                    // caller's screen is picked by backTag and blog_id.
                                                    startActivity(intent);
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            }).setNegativeButton("取消", null);
                                            builder.setCancelable(true).create().show();
                                        } else if (errNum == 105) {
                                            Toast.makeText(view.getContext(), "评论内容为空", Toast.LENGTH_SHORT).show();
                                        }
                                        // Runs for every errNum, including codes that no branch
                                        // above handles.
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

    private void loadCommentData() {
        String url = Config.baseUrl + Config.url_article_comment;
        // The URL template in Config.url_article_comment receives blog_id and then curPage as
        // format arguments, so its placeholders must be in that order. For example, blog_id "42"
        // with curPage 0 fills them with 42 and 0.
        String blogCommentUrl = String.format(url, blog_id, curPage);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(blogCommentUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers on the main thread, but possibly after onDestroyView, so a null
                // llProgressBar means the view is gone.
                if (llProgressBar == null) return;
                Gson gson = new Gson();
                // Gson maps the whole response to BlogCommentEntity; a body that is not valid JSON
                // makes fromJson throw.
                BlogCommentEntity blogCommentEntity = gson.fromJson(response, BlogCommentEntity.class);
                int errNum = blogCommentEntity.getErrNum();
                if (errNum == 0) {
                    List<BlogCommentEntity.RetDataEntity> retData = blogCommentEntity.getRetData();
                    adapter.reloadListView(retData);
                } else if (errNum == 102) {
                    // From the list request, errNum 102 shows the empty-state image, and the
                    // adapter keeps whatever it held before.
                    ivNull.setVisibility(View.VISIBLE);
                }
                // The progress bar is hidden for every errNum, including ones no branch handles.
                llProgressBar.setVisibility(View.INVISIBLE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (llProgressBar == null) return;
                System.out.println("=====onErrorResponse==" + volleyError);
                llProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getActivity(), "评论加载失败", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the in-flight callbacks above rely on to detect a dead
        // view.
        ButterKnife.unbind(this);
    }
}
