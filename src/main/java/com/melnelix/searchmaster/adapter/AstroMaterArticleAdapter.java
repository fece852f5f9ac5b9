/*
 * Lists a master's articles, each row showing a title, a source, favourite and comment counts, and
 * three thumbnails loaded by URL. When a row is first inflated, ButterKnife fills the adapter's
 * own @Bind fields from it. getView then copies those fields into a ViewHolder kept as the row's
 * tag, and recycled rows read that holder back. reloadListView appends entries to the list given
 * to the constructor and refreshes the view.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.AstroMasterArticlesEntity;

import java.util.ArrayList;
import java.util.List;

public class AstroMaterArticleAdapter extends BaseAdapter {

    /**
     * These fields are rebound for each newly inflated row and serve only as a hand-off into the
     * ViewHolder; afterwards they say nothing about which row is which.
     */
    @Bind(R.id.tv_blog_title)
    TextView tvBlogTitle;
    @Bind(R.id.iv_blog_thumb1)
    ImageView ivBlogThumb1;
    @Bind(R.id.iv_blog_thumb2)
    ImageView ivBlogThumb2;
    @Bind(R.id.iv_blog_thumb3)
    ImageView ivBlogThumb3;
    @Bind(R.id.tv_blog_from)
    TextView tvBlogFrom;
    @Bind(R.id.tv_blog_fav)
    TextView tvBlogFav;
    @Bind(R.id.tv_blog_comment)
    TextView tvBlogComment;
    private Context mcontext;
    private LayoutInflater inflater;
    private View view;
    /**
     * This is the same list object the caller passed in, so reloadListView also grows the caller's
     * list.
     */
    private List<AstroMasterArticlesEntity.RetDataEntity> list;

    private ViewHolder holder;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;


    public AstroMaterArticleAdapter(Context mcontext, ArrayList<AstroMasterArticlesEntity.RetDataEntity> list_blog) {
        this.list = list_blog;
        this.mcontext = mcontext;
        inflater = LayoutInflater.from(mcontext);

        //关于ImageLoader的一些配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img)   //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img)        //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                            //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                              //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))      //是否图片加载好后渐入的动画时间
                .build();
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but it is kept only when a row is inflated;
        // recycled rows replace it with their tag.
        holder = new ViewHolder();
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_astro_master_articles, null);
            // The fields are copied into the holder right after binding because the next inflation
            // overwrites them.
            ButterKnife.bind(AstroMaterArticleAdapter.this, view);
            holder.blog_title = tvBlogTitle;
            holder.blog_from  = tvBlogFrom;
            holder.blog_fav   = tvBlogFav;
            holder.blog_comment = tvBlogComment;
            holder.blog_thum1 = ivBlogThumb1;
            holder.blog_thum2 = ivBlogThumb2;
            holder.blog_thum3 = ivBlogThumb3;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.blog_title.setText(list.get(position).getBlog_title());
        holder.blog_from.setText(list.get(position).getBlog_from());
        System.out.println("=====星座文章来源="+list.get(position).getBlog_from());

        holder.blog_fav.setText(list.get(position).getBlog_fav());
        holder.blog_comment.setText(list.get(position).getBlog_comment());

        // Each thumbnail path is relative and is prefixed with Config.imagesBaseUrl.
        String imgUrl_blogThum1 = Config.imagesBaseUrl + list.get(position).getBlog_thumb1();
        String imgUrl_blogThum2 = Config.imagesBaseUrl + list.get(position).getBlog_thumb2();
        String imgUrl_blogThum3 = Config.imagesBaseUrl + list.get(position).getBlog_thumb3();

        // default_img stands in while loading, on an empty URI or on failure, for each of the
        // three slots.
        imageLoader.displayImage(imgUrl_blogThum1, holder.blog_thum1, options);
        imageLoader.displayImage(imgUrl_blogThum2, holder.blog_thum2, options);
        imageLoader.displayImage(imgUrl_blogThum3, holder.blog_thum3, options);

        return view;
    }

    public void reloadListView(List<AstroMasterArticlesEntity.RetDataEntity> data) {
        // Appends without clearing, so each call adds rows after the existing ones.
        list.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView blog_title;
        TextView blog_from;
        TextView blog_fav;
        TextView blog_comment;
        ImageView blog_thum1;
        ImageView blog_thum2;
        ImageView blog_thum3;
    }

}
