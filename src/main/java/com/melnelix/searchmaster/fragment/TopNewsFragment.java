/*
 * Shows one pinned article. The article_id from the host activity's intent is formatted into a
 * URL, the WebView is set up, and a Volley request is queued; the Gson-parsed reply fills the
 * title and source labels and loads the body into the WebView, wrapped in a small HTML page with
 * inline styling.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.AdvertArticleEntity;

import org.apache.http.util.EncodingUtils;

/*
置顶文章,文章详情
* */
public class TopNewsFragment extends Fragment {
    private View view;
    private WebView wv_topnews;
    private String advertArticleUrl;
    private String article_content;
    private TextView textView_article_title;
    private TextView textView_article_from;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_top_news, container, false);
        init();
        return view;


    }

    private void init() {
        /*取出上个页面对应的数据*/
        Intent intent = getActivity().getIntent();
        String article_id = intent.getStringExtra("article_id");
        /*置顶文章的网址*/
        String baseUrl=Config.baseUrl+Config.url_advert_article;
        // Inserts article_id into the Config template by String.format.
        advertArticleUrl = String.format(baseUrl, article_id);
        /*初始化控件*/
        wv_topnews = (WebView) view.findViewById(R.id.wv_topnews);
        textView_article_title = (TextView) view.findViewById(R.id.textView_article_title);
        textView_article_from = (TextView) view.findViewById(R.id.textView_article_from);

        WebSettings settings = wv_topnews.getSettings();
        //允许网页执行js
        settings.setJavaScriptEnabled(true);
        //允许访问文件
        settings.setAllowFileAccess(true);


        // Matches the 14px set in the inline CSS built in onResponse.
        settings.setDefaultFontSize(14);//默认的font-size

        // Called last because the response handler writes into the views looked up above.
        loadNetworkData();
    }

    private void loadNetworkData() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(advertArticleUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                AdvertArticleEntity advertArticleEntity = gson.fromJson(s, AdvertArticleEntity.class);
                int errNum = advertArticleEntity.getErrNum();
                if (errNum == 0) {
                    String article_title = advertArticleEntity.getRetData().getArticle_title();
                    String article_from = advertArticleEntity.getRetData().getArticle_from();
                    article_content = advertArticleEntity.getRetData().getArticle_content();
                    textView_article_title.setText(article_title);
                    textView_article_from.setText(article_from);
                    // Inlined into the body rule, so 14 becomes "font-size: 14px" with grey text
                    // and 20px line height.
                    int fontSize = 14;
                    String tempStr = "<html> \n" +
                            "<head> \n" +
                            "<style  type=\"text/css\"> \n" +
                            "body {text-align:justify; font-size: " + fontSize + "px;color:#8f8f8f;line-height: 20px}\n" +
                            "</style> \n" +
                            "</head> \n" +
                            "<body>" + EncodingUtils.getString(article_content.getBytes(), "UTF-8") + "</body> \n" +
                            " </html>";

                    // With a null base URL the page has no origin for relative links; the HTML is
                    // passed as text/html in utf-8.
                    wv_topnews.loadDataWithBaseURL(null, tempStr, "text/html", "utf-8", null);

                } else if (errNum == 101) {
                    Toast.makeText(getActivity(), "参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "数据不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, and the screen keeps its empty labels.
                System.out.println("==error=" + volleyError);
            }
        });
        requestQueue.add(stringRequest);
    }
}
