/*
 * Shows one article by a master and offers favourite, comment and share actions on it. init reads
 * blog_id and configures the WebView. loadNetworkData then fetches the article through
 * HttpGetWithCookieCallBack and fills the title, author, formatted time and an HTML-styled body.
 * FAVED mirrors the server's favourite state: it is set from is_fav on load, switched after a
 * successful add or remove in blogFavMethod, and decides which URL the favourite button posts to.
 * The comment button swaps in BlogCommentFragment on the back stack, and the share button opens
 * the OnekeyShare dialog. Callbacks check a bound field for null, because onDestroyView unbinds
 * the views before late responses may arrive.
 */
package com.melnelix.searchmaster.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AstroArticleShowFragment extends Fragment implements View.OnClickListener {


    @Bind(R.id.textView_blog_title)
    TextView textViewBlogTitle;
    @Bind(R.id.tv_master_name)
    TextView tvMasterName;
    @Bind(R.id.wv_blog_content)
    WebView wvBlogContent;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.ib_astro_article_fav)
    ImageButton ibAstroArticleFav;
    @Bind(R.id.ib_astro_article_comment)
    ImageButton ibAstroArticleComment;
    @Bind(R.id.ib_astro_article_share)
    ImageButton ibAstroArticleShare;
    /**
     * Created on the first comment click and reused on later clicks, with fresh arguments set each
     * time.
     */
    private BlogCommentFragment blogCommentFragment;
    /**
     * True when the article is a favourite, as last reported by the server. It selects the remove
     * or add URL in onClick.
     */
    private boolean FAVED;
    private String blog_id;
    private int curPage;
    private int is_fav;
    private static String msg;
    private String astroArticleShowUrl;
    /**
     * Sent as the "backTag" extra to LoginActivity when a favourite request is rejected with
     * errNum 102.
     */
    private final String BACKFAV = "backToAstroMaterFav";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_astro_article_show, container, false);

        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The fragment must be created with arguments containing "blog_id"; without them
        // getArguments() is null and this throws.
        blog_id = getArguments().getString("blog_id");
        System.out.println("=====星座大师。blog_id=" + blog_id);

        WebSettings wvSettings = wvBlogContent.getSettings();
        // The article body is shown as HTML in the WebView, with JavaScript and file access
        // enabled.
        wvSettings.setJavaScriptEnabled(true);
        wvSettings.setAllowFileAccess(true);

        loadNetworkData();
        ibAstroArticleFav.setOnClickListener(this);
        ibAstroArticleComment.setOnClickListener(this);
        ibAstroArticleShare.setOnClickListener(this);
    }

    private void loadNetworkData() {
        // Requests Config.url_blog_show with blog_id as the parameter, sending the session cookie.
        // The listener receives the parsed BlogShowEntity as a BaseEntity.
        HttpGetWithCookieCallBack.NetRequestWithCookieAndParams(Config.url_blog_show, blog_id, new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // Skips the work if the view was unbound before the response arrived, or if no
                // entity was produced.
                if (tvMasterName == null || baseEntity == null) return;
                BlogShowEntity blogShowEntity = (BlogShowEntity) baseEntity;

                int errNum = blogShowEntity.getErrNum();
                System.out.println("=====blogShowEntity.errNum=" + errNum);
                if (errNum == 0) {
                    is_fav = blogShowEntity.getRetData().getIs_fav();
                    final String blog_title = blogShowEntity.getRetData().getBlog_title();
                    final String master_name = blogShowEntity.getRetData().getMaster_name();
                    final String blog_content = blogShowEntity.getRetData().getBlog_content();
                    // create_time arrives as a string of seconds, so parseLong throws on a
                    // non-numeric value. It is multiplied by 1000 because Date takes milliseconds;
                    // for example, 60 becomes 60000 ms and is then formatted as yyyy-MM-dd HH:mm
                    // in the device's time zone.
                    long create_time = Long.parseLong(blogShowEntity.getRetData().getCreate_time());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date();
                    date.setTime(create_time * 1000);
                    String createTime = simpleDateFormat.format(date);

                    (((UniversalActivity) getActivity()).tvShowName).setText(master_name);
                    FAVED = false; //本fragment会复用，先清掉上一篇的收藏状态
                    if (is_fav == 1) {
                        FAVED = true;
                        ibAstroArticleFav.setImageResource(R.drawable.master_sushan_anniuyi);
                    }
                    tvMasterName.setText(master_name);
                    textViewBlogTitle.setText(blog_title);
                    tvCreateTime.setText(createTime);

                    // Font size in pixels, spliced into the body CSS below.
                    int size = 14;

                    //设置显示的内容和格式
                    String data = "<html> \n"
                            + "<head> \n"
                            + "<style  type=\"text/css\"> \n"
                            + "body {text-align:justify; " +
                            "font-size: " + size + "px;" +
                            "color:#8f8f8f;line-height: 20px" +
                            "}\n"
                            + "</style> \n"
                            + "</head> \n"
                            + "<body>"
                            + EncodingUtils.getString(blog_content.getBytes(), "UTF-8")
                            + "</body> \n"
                            + " </html>";

                    // Loaded with a null base URL, so the HTML is shown as text/html in UTF-8 with
                    // no page URL to resolve against.
                    wvBlogContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                } else if (errNum == 101) {
                    Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "文章不存在", Toast.LENGTH_SHORT).show();
                }

            }
        }, BlogShowEntity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, but only the comment branch commits it.
        FragmentTransaction beginTransaction = ((UniversalActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.ib_astro_article_fav: {
                // The current FAVED state picks both the endpoint and the toast text. That text
                // also tells blogFavMethod which state to switch to.
                if (FAVED) {
                    String url = Config.baseUrl + Config.url_remove_fav;
                    blogFavMethod(v, url, "取消成功");
                } else {
                    String url = Config.baseUrl + Config.url_add_fav;
                    blogFavMethod(v, url, "收藏成功");
                }
                break;
            }
            case R.id.ib_astro_article_comment: {
                if (blogCommentFragment == null) {
                    blogCommentFragment = new BlogCommentFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("blog_id", blog_id);
                blogCommentFragment.setArguments(bundle);
                // Replaces the content of ll_fragment_show and adds the change to the back stack,
                // so Back returns to this article.
                beginTransaction.replace(R.id.ll_fragment_show, blogCommentFragment).addToBackStack(null).commit();
                break;
            }
            case R.id.ib_astro_article_share: {
                // Builds the share dialog: a silent share with SSO disabled during authorization,
                // the app name as title and site, a fixed text, image and link, and the dialog
                // shown on the current activity.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.setSilent(true);
                oks.disableSSOWhenAuthorize();

                // title标题
                oks.setTitle(getString(R.string.app_name));
                // titleUrl是标题的网络链接
                oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");
                // text是分享文本
                oks.setText("博文分享");
                oks.setImageUrl("http://static.example/Public/Static/images/logo_128x128.png");
                oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");
                // comment是对这条分享的评论
                oks.setComment("很准的···");
                // site是分享此内容的网站名称
                oks.setSite(getString(R.string.app_name));
                // siteUrl是分享此内容的网站地址
                oks.setSiteUrl("http://sharesdk.cn");
                // 启动分享GUI
                oks.show(getActivity());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts fav_type 1 and data_id = blog_id to the given add or remove URL on a background
     * thread, then handles the errNum on the UI thread. msg serves as both the success toast and
     * the marker for which state to switch to.
     */
    public void blogFavMethod(final View v, final String url, final String msg) {
        final Map<String, Object> params = new HashMap<>();
        params.put("fav_type", 1);
        System.out.println("====blog_id==" + blog_id);
        params.put("data_id", blog_id);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty response ends the request silently, and FAVED and the icon stay
                // unchanged.
                byte[] bytes = HttpClientHelper.doPostSubmitWithCookie(v.getContext(), url, params);
                if (bytes != null && bytes.length > 0) {
                    //成功
                    String json = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final int errNum = jsonObject.getInt("errNum");
                        System.out.println("====article_fav.errNum=" + errNum);

                        ((UniversalActivity) v.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ibAstroArticleFav is null once the view is unbound, so the
                                // result is dropped.
                                if (ibAstroArticleFav == null) return;
                                if (errNum == 0) {
                                    Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                                    // This compares references, not contents. It matches because
                                    // onClick passes this same string literal, and Java interns
                                    // identical literals; an equal string built any other way
                                    // would take the else branch and mark the article as not
                                    // favourited.
                                    if (msg == "收藏成功") {
                                        FAVED = true;
                                        ibAstroArticleFav.setImageResource(R.drawable.master_sushan_anniuyi);
                                    } else {
                                        FAVED = false;
                                        ibAstroArticleFav.setImageResource(R.drawable.hui);
                                    }
                                } else if (errNum == 102) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                                    builder.setTitle("提示：");
                                    builder.setMessage("你尚未登录，是否现在登录···");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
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
                        // Unparseable JSON, or JSON without errNum, is only printed, with no
                        // feedback on screen.
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }
}
