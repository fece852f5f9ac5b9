/*
 * Feeds a ListView with dictionary article rows built from a list of RetDataEntity items. getView
 * inflates a row only when no recycled view is offered, binds its views through ButterKnife onto
 * the adapter's own fields, and copies them into a ViewHolder stored as the row's tag. It then
 * fills the texts and starts a thumbnail load through Universal Image Loader. reloadListView
 * appends further items to the same list.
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
import com.melnelix.searchmaster.entities.AstroDictionaryArticlesEntity;

import java.util.List;

/**
 * 星座词典文章列表
 */
public class AstroDictionaryArticlesAdapter extends BaseAdapter{
    /**
     * Scratch targets for ButterKnife: each inflate overwrites them, and getView immediately
     * copies them into a per-row ViewHolder.
     */
    @Bind(R.id.textView_item_article_title)
    TextView textViewItemArticleTitle;
    @Bind(R.id.textView_item_article_from)
    TextView textViewItemArticleFrom;
    @Bind(R.id.imageView_item_article_thumb)
    ImageView imageViewItemArticleThumb;
    @Bind(R.id.textView_item_counts)
    TextView textViewItemCounts;
    @Bind(R.id.textView_item_article_description)
    TextView textViewItemArticleDescription;
    /**
     * Stored as passed, not copied, so reloadListView also adds to the caller's list.
     */
    private List<AstroDictionaryArticlesEntity.RetDataEntity> list;
    private ViewHolder holder;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    /**
     * Builds the display options once for all rows: the default image shows while loading, for an
     * empty URI and on failure, and images are cached in memory and on disk.
     */
    public AstroDictionaryArticlesAdapter(List<AstroDictionaryArticlesEntity.RetDataEntity> list, Context mcontext) {
        this.list = list;
        this.inflater = LayoutInflater.from(mcontext);
        //option 配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))//显示之前渐现500毫秒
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
        // A new holder is made on every call, but for a recycled view it is replaced by the one
        // stored in the tag.
        holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters on the row's root in the
            // XML are not applied.
            convertView = inflater.inflate(R.layout.item_lv_astro_dictionary, null);
            ButterKnife.bind(this,convertView);
            holder.holder_title = textViewItemArticleTitle;
            holder.article_from = textViewItemArticleFrom;
            holder.article_description = textViewItemArticleDescription;
            holder.article_fav = textViewItemCounts;
            holder.article_thumb = imageViewItemArticleThumb;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are filled on both branches, so a recycled row shows the current position's data.
        holder.holder_title.setText(list.get(position).getArticle_title());
        holder.article_from.setText(list.get(position).getArticle_from());
        holder.article_description.setText(list.get(position).getArticle_description());
        holder.article_fav.setText(list.get(position).getArticle_fav());
        // The relative thumb path is appended to Config.imagesBaseUrl with no separator added, so
        // a base of "img/" and a thumb of "a.jpg" give "img/a.jpg".
        String articleThumbUrl = Config.imagesBaseUrl + list.get(position).getArticle_thumb();
        imageLoader.displayImage(articleThumbUrl, holder.article_thumb, options);
        return convertView;
    }

    /**
     * Appends rather than replaces, then notifies the ListView so it redraws with the longer list.
     */
    public void reloadListView(List<AstroDictionaryArticlesEntity.RetDataEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView holder_title;
        TextView article_from;
        TextView article_description;
        TextView article_fav;
        ImageView article_thumb;
    }
}
