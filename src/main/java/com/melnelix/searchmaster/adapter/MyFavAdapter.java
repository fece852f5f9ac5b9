/*
 * Shows favourites as rows of the item_listview layout: title, description, category, favourite
 * and comment counts, a creation date and a thumbnail. getView recycles rows through a ViewHolder
 * kept in the view tag. It switches on the favourite-info block and hides the recommendation and
 * icon views that the same layout carries. The entry list is a static field, so all instances read
 * whichever list was passed to the most recent constructor. reloadListView replaces the list's
 * contents in place before notifying the ListView.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.MyFavEntity;
import com.melnelix.searchmaster.utils.RaidusImagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyFavAdapter extends BaseAdapter{

	/**
	 * Static, so it is shared by every MyFavAdapter; constructing a second adapter points the
	 * first one at the new list as well.
	 */
	private static List<MyFavEntity.RetDataEntity> list;
	private final LayoutInflater inflater;

	public MyFavAdapter(List<MyFavEntity.RetDataEntity> list, Context mcontext) {
		MyFavAdapter.list = list;
		inflater = LayoutInflater.from(mcontext);
		// The launcher icon is the placeholder for loading, empty URL and failure; caching is in
		// memory and on disk, with a 500 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true)
				// 图片显示配置
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();
		imageLoader = ImageLoader.getInstance();

	}

	private ViewHolder holder;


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
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview, null);
			holder.data_thumb = (RaidusImagView) convertView.findViewById(R.id.imageView_item_listview);
			holder.data_title = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.data_description = (TextView)convertView.findViewById(R.id.tv_item_desc);
			holder.holder_iv_commendindex = (ImageView) convertView.findViewById(R.id.iv_item_comendindex);
			holder.fav_data = (LinearLayout) convertView.findViewById(R.id.ll_data_fav);
			holder.data_cate = (TextView)convertView.findViewById(R.id.tv_data_cate);
			holder.creat_time =  (TextView)convertView.findViewById(R.id.tv_creat_time);
			holder.fav_times = (TextView)convertView.findViewById(R.id.tv_fav_times);
			holder.comment_times = (TextView)convertView.findViewById(R.id.tv_comment_times);
			
			holder.item_icon = (ImageView)convertView.findViewById(R.id.iv_item_icon);
			
			// Set once at inflation, since a recycled row already has it visible. MyFollowAdapter
			// inflates the same item_listview and never touches this block.
			holder.fav_data.setVisibility(View.VISIBLE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE keeps the recommendation image's space in the row, while GONE removes the icon
		// entirely; both are reapplied on every bind.
		holder.holder_iv_commendindex.setVisibility(View.INVISIBLE);
		holder.item_icon.setVisibility(View.GONE);
		holder.data_title.setText(list.get(position).getData_title());

		// 名称为data_description
		holder.data_description.setText(list.get(position).getData_description());
		// Thumbnail paths always get the image base URL prefix here, with no check for a full URL.
		String get_data_Url = Config.imagesBaseUrl+list.get(position).getData_thumb();
		holder.data_cate.setText(list.get(position).getData_cate());
		holder.fav_times.setText(list.get(position).getData_fav_times());
		holder.comment_times.setText(list.get(position).getData_comment_times());
		
		// Stored as seconds and multiplied by 1000 for Date. Only year-month-day is shown, so two
		// times on the same day print the same.
		long data_create_time = Long.parseLong(list.get(position).getData_create_time());
		Date date = new Date();
		date.setTime(data_create_time*1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String creatTime = sdf.format(date);
		holder.creat_time.setText(creatTime);
		
		imageLoader.displayImage(get_data_Url, holder.data_thumb, options);
		return convertView;
	}

	class ViewHolder {

		 RaidusImagView data_thumb;
		 TextView data_title;
		 TextView data_description;
		 LinearLayout fav_data;
		 TextView data_cate;
		 TextView creat_time;
		 TextView fav_times;
		 TextView comment_times;
		 ImageView holder_iv_commendindex;
		 ImageView item_icon;
		
	}

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Clears and refills the shared list in place, so entries are replaced rather than appended,
	 * and every adapter reading the static list sees the new data.
	 */
	public void reloadListView(List<MyFavEntity.RetDataEntity> data) {
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}

}
