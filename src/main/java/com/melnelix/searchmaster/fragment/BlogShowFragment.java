/*
 * Shows one blog post in a fragment hosted by UniversalActivity, and offers favorite, comment and
 * share buttons. onCreateView binds the views and then calls init, which reads the blog_id
 * argument and requests the post; the response fills the title, the author, the favorite icon and
 * the WebView. FAVED is shared by the load callback and blogFavMethod, and it decides whether a
 * tap adds or removes the favorite. The network replies arrive after the user may have left, so
 * each callback checks that the activity or a bound field is still there before touching the UI.
 */
package com.melnelix.searchmaster.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.LoginActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.entities.BlogShowEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 精彩博文详情
 */

public class BlogShowFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.textView_blog_title)
    TextView textViewBlogTitle;
    @Bind(R.id.tv_blog_master)
    TextView tvBlogMaster;
    @Bind(R.id.wv_blog)
    WebView wvBlog;
    @Bind(R.id.ib_blog_fav)
    ImageButton ibBlogFav;
    @Bind(R.id.ib_blog_comment)
    ImageButton ibBlogComment;
    @Bind(R.id.ib_blog_share)
    ImageButton ibBlogShare;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Bind(R.id.ll_progressBar)
    LinearLayout llProgressBar;
    /**
     * Created on the first comment tap and reused afterwards; its arguments are replaced on every
     * tap.
     */
    private BlogCommentFragment blogCommentFragment;
    private String blog_id;//博文id
    /**
     * The server's favorite flag for this post; only the value 1 is treated as favorited.
     */
    private int is_fav;//是否收藏
    /**
     * Favorite state as the UI shows it. The load callback sets it, and so does a successful
     * favorite request; onClick reads it to pick the add or remove URL.
     */
    private boolean FAVED = false;
    private String blogShowUrl;
    private String msg;
    /**
     * Sent to LoginActivity as the "backTag" extra when the user agrees to log in.
     */
    private final String BACKFAV = "backToFav";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blog_show, container, false);
        // Must run before init, because init uses wvBlog and the three buttons.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        ((UniversalActivity) getActivity()).tvShowName.setText(getString(R.string.detail_blgs));

        // The caller must supply arguments holding a "blog_id" string. Without arguments,
        // getArguments() returns null and this line throws.
        blog_id = getArguments().getString("blog_id");
        WebSettings settings = wvBlog.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//允许访问文件
        loadNetworkData();
        ibBlogFav.setOnClickListener(this);
        ibBlogComment.setOnClickListener(this);
        ibBlogShare.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadNetworkData() {
        // Sends blog_id as the request parameter, and passes BlogShowEntity.class as the type for
        // the response. The listener below casts the response to that type.
        HttpGetWithCookieCallBack.NetRequestWithCookieAndParams(Config.url_blog_show, blog_id, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {

            @Override
            public void onSuccess(BaseEntity response) {
                if (getActivity() == null || response == null) return; //已离开该页面，或请求失败
                BlogShowEntity blogShowEntity = (BlogShowEntity) response;
                int errNum = blogShowEntity.getErrNum();
                System.out.println("====精彩博文.errNum==" + errNum);

                // errNum 0 fills the page. 101 shows a "parameter error" toast, and any other
                // value shows "post does not exist". The progress bar is hidden only on success.
                if (errNum == 0) {
                    String blog_title = blogShowEntity.getRetData().getBlog_title();
                    String master_name = blogShowEntity.getRetData().getMaster_name();
                    String blog_content = blogShowEntity.getRetData().getBlog_content();
                    is_fav = blogShowEntity.getRetData().getIs_fav();
                    // The activity can still exist after onDestroyView has unbound the fields, for
                    // example while this fragment sits on the back stack. A null field means there
                    // is no view to fill.
                    if (tvBlogMaster == null) {
                        return;
                    }
                    tvBlogMaster.setText(master_name);
                    textViewBlogTitle.setText(blog_title);
                    FAVED = false; //本fragment会复用，先清掉上一篇的收藏状态
                    if (is_fav == 1) {
                        FAVED = true;
                        ibBlogFav.setImageResource(R.drawable.master_sushan_anniuyi);

                    }

                    int fontSize = 14;
                    // Wraps the post body in a full HTML page with inline CSS: justified gray text
                    // at fontSize pixels and 20px line height. With fontSize 14, the rule reads
                    // "font-size: 14px".
                    String data = "<html> \n" + "<head> \n" + "<style  type=\"text/css\"> \n" + "body {text-align:justify; font-size: " + fontSize + "px;color:#8f8f8f;line-height: 20px}\n" +
                            "</style> \n" + "</head> \n"
                            + "<body>"
                            + org.apache.http.util.EncodingUtils.getString(blog_content
                            .getBytes(), "UTF-8")
                            + "</body> \n"
                            + " </html>";

                    // A null base URL and a "utf-8" encoding make the WebView render the string
                    // directly.
                    wvBlog.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    llProgressBar.setVisibility(View.INVISIBLE);
                } else if (errNum == 101) {
                    Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "博文不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }, BlogShowEntity.class);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the asynchronous callbacks check before they update views.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // The host activity must be a UniversalActivity, or this cast throws. The transaction is
        // committed only in the comment branch.
        FragmentManager fragmentManager = ((UniversalActivity) view.getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.ib_blog_fav:
                //收藏
                if (!FAVED) {
                    String url = Config.baseUrl + Config.url_add_fav;
                    blogFavMethod(view, url, "收藏成功");

                } else {
                    String url = Config.baseUrl + Config.url_remove_fav;

                    blogFavMethod(view, url, "取消成功");
                }
                break;
            case R.id.ib_blog_comment:
                //评论页面
                if (blogCommentFragment == null) {
                    blogCommentFragment = new BlogCommentFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("blog_id", blog_id);
                blogCommentFragment.setArguments(bundle);
                // Replaces the host container with the comment list. addToBackStack lets Back
                // return to this post, and this fragment's view is destroyed meanwhile.
                fragmentTransaction.replace(R.id.ll_fragment_show, blogCommentFragment).addToBackStack(null).commit();
                break;
            case R.id.ib_blog_share:
                //分享
                OnekeyShare oks = new OnekeyShare();
                oks.setSilent(true);
                //关闭sso授权
                oks.disableSSOWhenAuthorize();

                // The share content is built from the app name and fixed texts; the post's own
                // title and id are not included.
                oks.setTitle(getString(R.string.app_name));
                oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");
                oks.setText("博文分享");
                oks.setImageUrl("http://images.example/Public/Static/images/logo_128x128.png");
                oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");
                oks.setComment("很准的···");
                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl("http://sharesdk.cn");

                // 启动分享GUI
                oks.show(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 精彩博文收藏
     *
     * @param view
     * @param url
     * @param message
     */
    public void blogFavMethod(final View view, final String url, final String message) {
        {
            // The body is fav_type 1 plus data_id set to the current blog_id, and it is the same
            // for adding and removing.
            Map<String, Object> map = new HashMap<>();
            map.put("fav_type", 1);
            System.out.println("====" + "blog_id" + "==" + blog_id);
            map.put("data_id", blog_id);
            // The POST runs on a new thread because Android forbids network calls on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] data = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url, map);
                    // A null or empty reply ends the thread without any feedback to the user.
                    if (data != null && data.length > 0) {
                        String s = new String(data);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt throws JSONException when "errNum" is missing. The catch
                            // below only logs it, and no UI change follows.
                            final int errNum = jsonObject.getInt("errNum");
                            System.out.println("====article_fav.errNum=" + errNum);
                            ((UniversalActivity) view.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (ibBlogFav == null) return; //已离开该页面
                                    if (errNum == 0) {
                                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                        // Reference comparison. It is true because onClick passes
                                        // the same "收藏成功" literal and Java interns identical
                                        // string literals.
                                        if (message == "收藏成功") {
                                            FAVED = true;
                                            ibBlogFav.setImageResource(R.drawable.master_sushan_anniuyi);
                                        } else {
                                            FAVED = false;
                                            ibBlogFav.setImageResource(R.drawable.hui);
                                        }
                                    } else if (errNum == 102) {
                                        //用户没有登录，回到登录页面
                                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                                        // Confirming opens LoginActivity with backTag and blog_id,
                                        // then pops the top back-stack entry of the host.
                                        // Cancelling only closes the dialog.
                                        builder.setTitle("提示：").setMessage("你尚未登录，是否现在登录···").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(BaseApplication.getContext(), LoginActivity.class);
                                                intent.putExtra("backTag", BACKFAV);
                                                intent.putExtra("blog_id", blog_id);
                                                startActivity(intent);
                                                getActivity().getSupportFragmentManager().popBackStack();
                                            }
                                        }).setNegativeButton("取消", null);
                                        builder.setCancelable(true).create().show();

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
    }
}
