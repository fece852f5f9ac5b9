/*
 * ListView adapter for recommended blog posts. Each row shows the title, master name, description,
 * fav count and the first thumbnail. Rows are reused, but child views are looked up on every bind
 * because no holder is kept. reloadListView refills the list held from the constructor and
 * redraws.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.ServiceIndexEntity;

import java.util.List;

/**
 * 专题推荐博文列表
 */
public class ServiceIndexAdapter extends BaseAdapter {

    /**
     * The caller's list, kept by reference, not copied.
     */
    private List<ServiceIndexEntity.RetDataEntity.CommendBlogEntity> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public ServiceIndexAdapter(List<ServiceIndexEntity.RetDataEntity.CommendBlogEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        // default_img appears while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The singleton is taken once and must already have been initialised by BaseApplication.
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
        if (convertView == null) {
            // A row is inflated only when the ListView offers nothing to reuse. attachToRoot is
            // false because the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.item_lv_blogs, parent, false);
        }
        // Every bind sets all four texts and the image, so a reused row shows nothing from its
        // previous item.
        ServiceIndexEntity.RetDataEntity.CommendBlogEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.textView_item_blogstitle)).setText(entity.getBlog_title());
        ((TextView) convertView.findViewById(R.id.textView_item_master_name)).setText(entity.getMaster_name());
        ((TextView) convertView.findViewById(R.id.textView_item_blog_description)).setText(entity.getBlog_description());
        ((TextView) convertView.findViewById(R.id.textView_item_counts)).setText(entity.getBlog_fav());
        // The thumbnail name is always prefixed: "t.jpg" becomes imagesBaseUrl + "t.jpg".
        imageLoader.displayImage(Config.imagesBaseUrl + entity.getBlog_thumb1(), (ImageView) convertView.findViewById(R.id.imageView_item_blogs), options);
        return convertView;
    }

    /**
     * 刷新数据：填充调用者传入的同一个集合，点击时按位置从中取值
     */
    public void reloadListView(List<ServiceIndexEntity.RetDataEntity.CommendBlogEntity> data) {
        // data must not be this same list object, or clear would empty it before addAll.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
}
