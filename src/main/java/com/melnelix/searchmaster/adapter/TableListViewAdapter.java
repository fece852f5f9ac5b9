/*
 * Binds a list of master records to ListView rows. Each row is inflated from item_lv_table only
 * when no recycled view is offered, and its four child views are cached in a ViewHolder stored as
 * the row's tag. A row shows the name and intro, and a face image loaded asynchronously from
 * Config.imagesBaseUrl joined with the record's face path. A recommendation-index image appears
 * only when the parsed index is positive. reloadListView swaps the contents of the held list and
 * asks the ListView to redraw.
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.ListDataEntity;
import com.melnelix.searchmaster.utils.ImageCommendIndex;

import java.util.List;

/**
 * Master rows of the master table and of the search results.
 */
public class TableListViewAdapter extends BaseAdapter {

	// The callers' click listeners read this same list, so reloadListView refills it in place.
	private List<ListDataEntity.RetDataEntity> list;
	private final LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public TableListViewAdapter(List<ListDataEntity.RetDataEntity> list, Context mcontext) {
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
		// Built once per adapter and reused for every row. default_img stands in while loading,
		// for an empty URI and on failure. Images are cached in memory and on disk, honour EXIF
		// orientation and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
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
		// The id is just the position, so ids do not follow a record when reloadListView reorders
		// or replaces the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the ListView has no row to recycle. Inflating with parent and
		// false takes layout params from the parent without attaching the row, since the ListView
		// adds it itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_table, parent, false);
			holder = new ViewHolder();
			holder.holder_face = (ImageView) convertView.findViewById(R.id.iv_table_face);
			holder.holder_name = (TextView) convertView.findViewById(R.id.tv_table_name);
			holder.holder_intro = (TextView) convertView.findViewById(R.id.tv_table_intro);
			holder.holder_commendindex = (ImageView) convertView.findViewById(R.id.iv_table_commendindex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListDataEntity.RetDataEntity item = list.get(position);
		holder.holder_name.setText(item.getMaster_name());
		holder.holder_intro.setText(item.getMaster_intro());
		// These five drawables go to ImageCommendIndex together with the index, which fills the
		// image view from them.
		int[] imageViews = {R.drawable.set_guanzhu_yige, R.drawable.set_guanzhu_liangge,
				R.drawable.set_guanzhu_sange, R.drawable.set_guanzhu_sige, R.drawable.set_guanzhu_wuge};
		// The commend_index string must hold a decimal integer. A value of zero or less takes the
		// else branch and hides the image.
		int commend_index = Integer.parseInt(item.getCommend_index());
		// Both branches set the visibility because a recycled row may still carry the previous
		// record's state. GONE also removes the space the image would take.
		if (commend_index > 0) {
			holder.holder_commendindex.setVisibility(View.VISIBLE);
			ImageCommendIndex.createCommendIndex(holder.holder_commendindex, commend_index, imageViews);
		} else {
			holder.holder_commendindex.setVisibility(View.GONE);
		}
		// Loading is asynchronous; the placeholder from options shows until the bitmap arrives or
		// fails.
		imageLoader.displayImage(Config.imagesBaseUrl + item.getMaster_face(), holder.holder_face, options);
		return convertView;
	}

	class ViewHolder {
		ImageView holder_face;
		TextView holder_name;
		TextView holder_intro;
		ImageView holder_commendindex;
	}

	/**
	 * Replaces the rows with data (none when null).
	 */
	public void reloadListView(List<ListDataEntity.RetDataEntity> data) {
		// Clearing first means a null argument leaves the table empty rather than unchanged.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		// Makes the ListView call getCount and getView again with the refilled list.
		this.notifyDataSetChanged();
	}
}
