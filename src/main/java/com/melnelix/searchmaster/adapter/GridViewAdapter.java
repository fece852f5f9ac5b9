/*
 * Adapter for a grid of services. Each cell shows a service name and an icon loaded from
 * imagesBaseUrl plus the icon name. Cells are reused when the grid offers one, but both child
 * views are looked up again on every bind because no holder is kept.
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
import com.melnelix.searchmaster.entities.GridViewEntity;

import java.util.List;

/**
 * 首页分类网格
 */
public class GridViewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes show up on the next redraw after
     * notifyDataSetChanged.
     */
    private List<GridViewEntity.RetDataEntity> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public GridViewAdapter(List<GridViewEntity.RetDataEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        // default_img stands in while loading, for an empty URI and on failure. Images are cached
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Takes the singleton once. BaseApplication must already have initialised it before
        // displayImage is called.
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
            // attachToRoot is false because the GridView adds the cell itself. AdapterView does
            // not support addView, so attaching here would throw.
            convertView = inflater.inflate(R.layout.item_gv_header, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item_service_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_service_name);
        name.setText(list.get(position).getService_name());
        // The icon name is always prefixed: "s.png" becomes imagesBaseUrl + "s.png". An absolute
        // URL is not detected here.
        imageLoader.displayImage(Config.imagesBaseUrl + list.get(position).getService_icon(), icon, options);
        return convertView;
    }
}
