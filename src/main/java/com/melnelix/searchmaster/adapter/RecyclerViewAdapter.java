/*
 * RecyclerView adapter for a master's services. Rows come from item_rv_service. Each bind sets the
 * service name, loads the icon from imagesBaseUrl plus the icon name, and installs a click
 * listener. The listener forwards the view and the bound position to the CallBack, if one has been
 * set. A null list counts as zero items.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.MasterShowEntity;

import java.util.List;

/**
 * The master's services (icon and name) in the master page's horizontal list.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * May be null. getItemCount then reports 0, so onBindViewHolder is never called with a null
     * list.
     */
    private List<MasterShowEntity.RetDataEntity.MasterServiceEntity> list;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called, and clicks do nothing until then. The listener
     * reads this field at click time, so setting it later also covers rows that are already bound.
     */
    private CallBack callBack;
    private DisplayImageOptions options;

    public RecyclerViewAdapter(List<MasterShowEntity.RetDataEntity.MasterServiceEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    public interface CallBack {
        void clickListener(View view, int position);
    }

    public void setOnItemClickListener(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_rv_service, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getService_name());
        ImageLoader.getInstance().displayImage(Config.imagesBaseUrl + list.get(position).getService_icon(), holder.icon, options);
        // Each bind replaces the listener left on a reused row, so a click always reports this
        // item's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.clickListener(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, unlike the other adapters here, which call size directly.
        return list == null ? 0 : list.size();
    }

    /**
     * Each created row looks up its two child views once, and every later bind reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_service_icon);
            name = (TextView) itemView.findViewById(R.id.tv_service_name);
        }
    }
}
