/*
 * Displays one article fetched by id and lets the user favourite it, comment on it or share it.
 * onCreateView binds the views; init reads the article id and favourite type from the arguments
 * and wires the three buttons; loadNetworkData then requests the article and fills the title,
 * source, time and a styled WebView. The FAVED flag is set from the loaded article and from
 * favourite responses, and onClick uses it to decide whether blogFavMethod posts to the add or the
 * remove endpoint. Network callbacks test a bound view for null first, because onDestroyView
 * unbinds and nulls every view field.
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
import com.melnelix.searchmaster.entities.AstroDictionaryArticleDetailEntity;
import com.melnelix.searchmaster.entities.BaseEntity;
import com.melnelix.searchmaster.utils.HttpClientHelper;
import com.melnelix.searchmaster.utils.HttpGetWithCookieCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章内容页面
 */
public class AstroDictionaryArticlesContentFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.textView_blog_title)
    TextView textViewBlogTitle;
    @Bind(R.id.tv_create_time)
    TextView tvCreateTime;
    @Bind(R.id.wv_blog_content)
    WebView wvBlogContent;
    @Bind(R.id.ib_astro_article_fav)
    ImageButton ibAstroArticleFav;
    @Bind(R.id.ib_astro_article_comment)
    ImageButton ibAstroArticleComment;
    @Bind(R.id.ib_astro_article_share)
    ImageButton ibAstroArticleShare;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Bind(R.id.tv_article_from)
    TextView tvArticleFrom;

    private String blog_id;  //进入到博文内容页id
    /**
     * Favourite category sent as fav_type in favourite requests; the article list passes 2.
     */
    private int fav_type;
    private String msg;
    /**
     * True once the server reports the article as favourited; in onClick it selects the remove
     * endpoint instead of the add endpoint.
     */
    private boolean FAVED;

    /**
     * Created on the first comment click and reused afterwards, with fresh arguments set each
     * time.
     */
    private ArticleCommentFragment articleCommentFragment;  //博文评论

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_astro_article_content, container, false);
        ButterKnife.bind(this, view);
        // init must run before loadNetworkData because it sets blog_id, which the request sends.
        init();
        loadNetworkData();
        return view;
    }

    private void init(){
        //获取上个界面点击item传递的值:article_id,fav_type
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so the fragment has to be created with a bundle
        // holding these keys.
        blog_id = bundle.getString("article_id");
        fav_type = bundle.getInt("fav_type");

        WebSettings settings = wvBlogContent.getSettings();
        settings.setJavaScriptEnabled(true); //启用JavaScript
        settings.setAllowFileAccess(true);

        ibAstroArticleFav.setOnClickListener(this);  //收藏
        ibAstroArticleComment.setOnClickListener(this);  //评论
        ibAstroArticleShare.setOnClickListener(this);  //分享
    }

    private void loadNetworkData(){
        HttpGetWithCookieCallBack.NetRequestWithCookieAndParams(Config.url_get_article_content, blog_id,
                new HttpGetWithCookieCallBack.NetRequestWithCookieSuccessListener() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        // Drops responses that arrive after the view was unbound, or that carry no
                        // entity.
                        if (textViewBlogTitle == null || response == null) return;
                        AstroDictionaryArticleDetailEntity articleDetailEntity = (AstroDictionaryArticleDetailEntity) response;
                        int errNum = articleDetailEntity.getErrNum();
                        if (errNum == 0) {
                            textViewBlogTitle.setText(articleDetailEntity.getRetData().getArticle_title());
                            tvArticleFrom.setText(articleDetailEntity.getRetData().getArticle_from());
                            String blog_content = articleDetailEntity.getRetData().getArticle_content();
                            // create_time is in seconds and is multiplied by 1000 for Date, so 90
                            // becomes 90000 milliseconds; a non-numeric value throws
                            // NumberFormatException. The result is formatted in the device's
                            // default time zone.
                            long create_time = Long.parseLong(articleDetailEntity.getRetData().getCreate_time());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date date = new Date();
                            date.setTime(create_time * 1000);
                            String createTime = sdf.format(date);
                            tvCreateTime.setText(createTime);

                            int is_fav = articleDetailEntity.getRetData().getIs_fav();
                            // Only the filled icon is set here; any other value keeps the layout's
                            // default icon and leaves FAVED unchanged.
                            if (is_fav == 1) {
                                FAVED = true;
                                ibAstroArticleFav.setImageResource(R.drawable.master_sushan_anniuyi); //博文已被收藏
                            }

                            // The body is wrapped in an HTML page whose style justifies text at
                            // 14px in grey with a 20px line height. The content bytes are taken in
                            // the default charset and decoded back as UTF-8.
                            int font_size = 14;
                            String data = "<html> \n" +
                                    "<head> \n" +
                                    "<style  type=\"text/css\"> \n" +
                                    "body {text-align:justify; font-size: " + font_size + "px;color:#8f8f8f;" + "line-height: 20px}\n" +
                                    "</style> \n" +
                                    "</head> \n" +
                                    "<body>" + EncodingUtils.getString(blog_content.getBytes(), "UTF-8") + "</body> \n" +
                                    " </html>";
                            // There is no base URL, so relative links in the content have nothing
                            // to resolve against. The string is declared as UTF-8 HTML.
                            wvBlogContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                        } else if (errNum == 101) {
                            Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "文章不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, AstroDictionaryArticleDetailEntity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Assumes the fragment is hosted in UniversalActivity, whose container ll_fragment_show
        // receives the comment fragment.
        FragmentManager fm = ((UniversalActivity) v.getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.ib_astro_article_fav:
                // The same button toggles: it adds when not favourited and removes when
                // favourited. The message passed along later decides which state to store on
                // success.
                if (!FAVED) {
                    String url = Config.baseUrl + Config.url_add_fav;
                    blogFavMethod(v, url, "收藏成功");
                } else {
                    String url = Config.baseUrl + Config.url_remove_fav;
                    blogFavMethod(v, url, "取消成功");
                }
                break;
            case R.id.ib_astro_article_comment:
                if (articleCommentFragment == null) {
                    articleCommentFragment = new ArticleCommentFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("blog_id", blog_id);
                articleCommentFragment.setArguments(bundle);
                // Replacing the container and adding to the back stack lets back return to this
                // article.
                ft.replace(R.id.ll_fragment_show, articleCommentFragment).addToBackStack(null).commit();
                break;
            case R.id.ib_astro_article_share:
                // Builds a share sheet with a fixed app-level title, text, image and links, taking
                // nothing from the loaded article, then shows it over the host activity.
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权
                oks.setSilent(true);
                oks.disableSSOWhenAuthorize();

                // 标题
                oks.setTitle(getString(R.string.app_name));
                // 标题的超链接
                oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");
                // 分享文本
                oks.setText("博文分享");
                // 分享网络图片
                oks.setImageUrl("http://static.example/Public/Static/images/logo_128x128.png");
                // 分享链接
                oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.melnelix.searchmaster");

                oks.setComment("很准的···");  // 评论
                oks.setSite(getString(R.string.app_name));  // 应用名称
                // 网站地址
                oks.setSiteUrl("http://sharesdk.cn");
                oks.show(getActivity());
                break;
        }
    }

    /**
     * 博文收藏/取消的具体方法
     * @param view 被点击的控件
     * @param url 请求地址
     * @param message 成功时的提示
     */
    public void blogFavMethod(View view, final String url, final String message){
        // The request body carries the favourite type and the article id as data_id.
        final Map<String, Object> map = new HashMap<>();
        map.put("fav_type", fav_type);
        System.out.println("====blog_id==" + blog_id);
        map.put("data_id", blog_id);
        // The POST runs on a new thread so the network call stays off the main thread. Results
        // come back through runOnUiThread because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] netByte = HttpClientHelper.doPostSubmitWithCookie(view.getContext(), url, map);
                // A null or empty response is ignored without feedback, and unparseable JSON is
                // only printed.
                if (netByte != null && netByte.length > 0) {
                    String netStr = new String(netByte);
                    try {
                        JSONObject json = new JSONObject(netStr);
                        final int errNum = json.getInt("errNum");
                        System.out.println("====article_fav.errNum=" + errNum);
                        ((UniversalActivity) view.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Returns if the view was destroyed while the request was in
                                // flight.
                                if (ibAstroArticleFav == null) return;
                                if (errNum == 0) {
                                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                                    // The success message picks the new state: the add text stores
                                    // true with the filled icon, and any other message stores
                                    // false with the grey icon.
                                    if (message=="收藏成功") {
                                        FAVED = true;
                                        ibAstroArticleFav.setImageResource(R.drawable.master_sushan_anniuyi);
                                    } else {
                                        FAVED = false;
                                        ibAstroArticleFav.setImageResource(R.drawable.hui);
                                    }
                                } else if (errNum == 102) {  //提示登录
                                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                                    builder.setTitle("提示：");
                                    builder.setMessage("你尚未登录，是否现在登录···");
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(BaseApplication.getContext(),
                                                    LoginActivity.class);
                                            // Confirming opens the login screen and pops the back
                                            // stack, leaving this article; cancelling just closes
                                            // the dialog.
                                            startActivity(intent);

                                            getActivity().getSupportFragmentManager().popBackStack();  //返回上个界面
                                        }
                                    }).setNegativeButton("取消", null);
                                    AlertDialog dialog = builder.setCancelable(true).create();
                                    dialog.show();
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
