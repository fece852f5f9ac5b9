/*
 * RecyclerView adapter for recommended masters in a horizontal list. Each row shows a name and a
 * face loaded from imagesBaseUrl plus the face name. A click is forwarded to the optional CallBack
 * with the holder's adapter position, which is read when the click happens, not when the row was
 * bound.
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
import com.melnelix.searchmaster.entities.ServiceIndexEntity;

import java.util.List;

/**
 * 专题推荐大师横向列表
 */
public class ServiceIndexRecyclerViewAdapter extends RecyclerView.Adapter<ServiceIndexRecyclerViewAdapter.ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    /**
     * Null until setOnItemClickListener is called. The listener checks it at click time, so clicks
     * before then do nothing.
     */
    private CallBack callBack;

    public interface CallBack {
        void clickListener(View view, int position);
    }

    public ServiceIndexRecyclerViewAdapter(List<ServiceIndexEntity.RetDataEntity.CommendMasterEntity> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setOnItemClickListener(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_rv_service_master, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getMaster_name());
        ImageLoader.getInstance().displayImage(Config.imagesBaseUrl + list.get(position).getMaster_face(), holder.face, options);
        // A new listener replaces the one left on a reused row at each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.clickListener(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the face and name views once per created row. Binds only set their contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView face;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            face = (ImageView) itemView.findViewById(R.id.iv_item_master_face);
            name = (TextView) itemView.findViewById(R.id.tv_item_master_name);
        }
    }
}
