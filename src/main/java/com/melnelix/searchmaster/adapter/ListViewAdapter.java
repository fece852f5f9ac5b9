/*
 * ListView adapter for recommended masters. Each row shows the face, name, intro and description.
 * Child views are found once per inflated row and kept in a ViewHolder stored in the row's tag.
 * reloadListView swaps the list contents in place and redraws.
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
import com.melnelix.searchmaster.entities.ListViewEntity;

import java.util.List;

/**
 * 首页推荐大师列表
 */
public class ListViewAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list itself, not a copy.
     */
    private List<ListViewEntity.RetDataEntity> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public ListViewAdapter(List<ListViewEntity.RetDataEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The singleton is taken once. It must be initialised, which BaseApplication does, before
        // the first bind.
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
        ViewHolder holder;
        // A row is inflated only when no view is offered for reuse. The tag carries its holder to
        // later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_homepage, parent, false);
            holder = new ViewHolder();
            holder.face = (ImageView) convertView.findViewById(R.id.iv_item_master_face);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_master_name);
            holder.intro = (TextView) convertView.findViewById(R.id.tv_item_master_intro);
            holder.description = (TextView) convertView.findViewById(R.id.tv_item_master_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites all four views, so a reused row keeps nothing from the item it
        // showed before.
        ListViewEntity.RetDataEntity entity = list.get(position);
        holder.name.setText(entity.getMaster_name());
        holder.intro.setText(entity.getMaster_intro());
        holder.description.setText(entity.getMaster_description());
        // The face name is always prefixed: "m.jpg" becomes imagesBaseUrl + "m.jpg".
        imageLoader.displayImage(Config.imagesBaseUrl + entity.getMaster_face(), holder.face, options);
        return convertView;
    }

    class ViewHolder {
        ImageView face;
        TextView name;
        TextView intro;
        TextView description;
    }

    /**
     * 刷新数据：填充调用者传入的同一个集合，点击时按位置从中取值
     */
    public void reloadListView(List<ListViewEntity.RetDataEntity> data) {
        // data must be a different object from list. If it were the same, clear would empty it
        // before addAll.
        list.clear();
        list.addAll(data);
        // Makes the ListView call getCount and getView again for the new contents.
        notifyDataSetChanged();
    }
}
