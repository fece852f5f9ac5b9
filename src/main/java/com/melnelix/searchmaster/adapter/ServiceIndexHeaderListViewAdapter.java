/*
 * ListView adapter for the masters recommended at the top of a topic. Each row shows the name,
 * intro and face, with the face loaded from imagesBaseUrl plus the face name. Rows are reused, but
 * their child views are looked up again on each bind.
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
 * 专题头部推荐大师列表
 */
public class ServiceIndexHeaderListViewAdapter extends BaseAdapter {

    /**
     * Held by reference. The class has no reload method, so the caller changes the list and calls
     * notifyDataSetChanged itself.
     */
    private List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public ServiceIndexHeaderListViewAdapter(List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        // default_img is shown while loading, for an empty URI and on failure. Images are cached
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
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
            // Inflated only when no view is offered for reuse. The ListView attaches the row
            // itself, hence false.
            convertView = inflater.inflate(R.layout.item_lv_service_master, parent, false);
        }
        // Both texts and the face are set on every bind, so nothing from an earlier item survives
        // on a reused row.
        ServiceIndexEntity.RetDataEntity.CommendMasterEntity entity = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_master_name)).setText(entity.getMaster_name());
        ((TextView) convertView.findViewById(R.id.tv_item_master_intro)).setText(entity.getMaster_intro());
        // Uses the global loader, which BaseApplication initialises. The face name is always
        // prefixed: "m.jpg" becomes imagesBaseUrl + "m.jpg".
        ImageLoader.getInstance().displayImage(Config.imagesBaseUrl + entity.getMaster_face(), (ImageView) convertView.findViewById(R.id.iv_item_master_face), options);
        return convertView;
    }
}
