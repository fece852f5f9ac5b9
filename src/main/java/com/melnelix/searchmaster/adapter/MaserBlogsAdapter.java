/*
 * Feeds a ListView with blog rows. Each entry of a caller-supplied list of
 * MasterBlogsEntity.RetDataEntity becomes one inflated item_lv_blogs row showing title, master
 * name, description, count text and a thumbnail. The constructor stores the list reference and
 * builds one set of image options that every row shares. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and hands the thumbnail URL to the Universal Image Loader
 * singleton. reloadListView appends to that same list and then notifies the ListView, so new rows
 * appear below the existing ones.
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
import com.melnelix.searchmaster.entities.MasterBlogsEntity;

import java.util.List;

public class MaserBlogsAdapter extends BaseAdapter{

	private List<MasterBlogsEntity.RetDataEntity> list;
	private LayoutInflater inflater;
	private ViewHolder holder;
	/**
	 * Built once in the constructor. The default_img drawable stands in while loading, for an
	 * empty URL and on failure, and results are cached in memory and on disk and fade in over 500
	 * ms.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	public MaserBlogsAdapter(List<MasterBlogsEntity.RetDataEntity> list,Context mcontext) {
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
		//初始化图片加载设置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img) // resource or drawable
				.showImageForEmptyUri(R.drawable.default_img) // resource or drawable
				.showImageOnFail(R.drawable.default_img) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				//图片显示配置
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();
		// Process-wide loader; it must already have been initialised with a configuration before
		// getView calls displayImage.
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
		// The id is just the row index, so it does not follow an entry if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The fresh holder is kept only when a row is inflated; for a recycled row it is replaced
		// by the one stored in the tag, so the five findViewById lookups run once per row view.
		holder = new ViewHolder();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_lv_blogs, null);			
			holder.holder_title = (TextView) convertView.findViewById(R.id.textView_item_blogstitle);
			holder.master_name = (TextView) convertView.findViewById(R.id.textView_item_master_name);
			holder.blog_description = (TextView) convertView.findViewById(R.id.textView_item_blog_description);
			holder.blog_fav = (TextView) convertView.findViewById(R.id.textView_item_counts);
			holder.holder_icon = (ImageView) convertView.findViewById(R.id.imageView_item_blogs);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String blog_title = list.get(position).getBlog_title();
		holder.holder_title.setText(blog_title);
		holder.blog_fav.setText(list.get(position).getBlog_fav());
		holder.master_name.setText(list.get(position).getMaster_name());
		holder.blog_description.setText(list.get(position).getBlog_description());
		String Blog_thumb1 = list.get(position).getBlog_thumb1();
		// The thumbnail path is always prefixed with the image base URL, e.g. a path "a.jpg"
		// becomes imagesBaseUrl + "a.jpg".
		String blogsThumbUrl = Config.imagesBaseUrl+Blog_thumb1;
		//图片显示以及配置
		imageLoader.displayImage(blogsThumbUrl, holder.holder_icon, options);
		return convertView;
	}

	class ViewHolder{
		TextView holder_title;
		TextView master_name;
		TextView blog_description;
		TextView blog_fav;
		ImageView holder_icon;
	}
	/**
	 * Appends rather than replaces, so earlier rows stay in place. The list is the object passed
	 * to the constructor, so whoever holds that list sees the added entries too.
	 */
	public void reloadListView(List<MasterBlogsEntity.RetDataEntity> data) {
		list.addAll(data);
		this.notifyDataSetChanged();
	}
}
