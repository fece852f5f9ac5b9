/*
 * Lists followed masters in the item_listview layout with face image, name, introduction and, when
 * the recommendation count is positive, a recommendation image. Rows are recycled through a
 * ViewHolder kept in the view tag. The face path is prefixed with the image base URL and loaded
 * through the Universal Image Loader singleton with one shared option set. The entry list is a
 * static field shared by all instances, and reloadListView swaps its contents in place.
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
import com.melnelix.searchmaster.entities.MyFollowEntity;
import com.melnelix.searchmaster.utils.ImageCommendIndex;

import java.util.List;

public class MyFollowAdapter extends BaseAdapter {

	/**
	 * Static, so every MyFollowAdapter reads the list given to the latest constructor.
	 */
	private static List<MyFollowEntity.RetDataEntity> list;
	private final LayoutInflater inflater;
	public MyFollowAdapter(List<MyFollowEntity.RetDataEntity> list,Context mcontext) {
		MyFollowAdapter.list = list;
		inflater = LayoutInflater.from(mcontext);
		options = new DisplayImageOptions.Builder()
				
				.showImageOnLoading(R.drawable.default_img) // resource or
														// drawable
				.showImageForEmptyUri(R.drawable.default_img) // resource or
																// drawable
				.showImageOnFail(R.drawable.default_img) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				// 图片显示配置
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.build();
		imageLoader = ImageLoader.getInstance();

	}
	private ViewHolder holder;
	private ImageView[] imageViews;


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
		// Kept only when the row is inflated here; recycled rows take the holder from their tag,
		// so the four findViewById lookups happen once per row view.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview, null);

			holder.holder_face = (ImageView) convertView
					.findViewById(R.id.imageView_item_listview);
			holder.holder_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.holder_intro = (TextView) convertView
					.findViewById(R.id.tv_item_desc);
			holder.holder_commendindex = (ImageView) convertView
					.findViewById(R.id.iv_item_comendindex);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Five drawable ids in order, handed along with the count to
		// ImageCommendIndex.createCommendIndex for the recommendation view.
		int[] imageViews = {R.drawable.set_guanzhu_yige,
							R.drawable.set_guanzhu_liangge,
							R.drawable.set_guanzhu_sange,
							R.drawable.set_guanzhu_sige,
							R.drawable.set_guanzhu_wuge
				};

		holder.holder_name.setText(list.get(position).getMaster_name());

		holder.holder_intro.setText(list.get(position).getMaster_intro());
		String url_master_face = list.get(position).getMaster_face();
		String master_face = Config.imagesBaseUrl+url_master_face;
		// 推荐的图标推荐数
		String strCommendindex = list.get(position).getCommend_index();
		// A non-numeric count throws NumberFormatException out of getView.
		int commend_index = Integer.parseInt(strCommendindex);
		System.out.println("===commend_index="+commend_index);
		// A count such as 3 makes the view visible and passes 3 on. Zero or a negative count
		// removes it with GONE, which also undoes a VISIBLE left by the entry a recycled row
		// showed before.
		if (commend_index> 0) {
			holder.holder_commendindex.setVisibility(View.VISIBLE);
			ImageCommendIndex.createCommendIndex(holder.holder_commendindex,
					commend_index, imageViews);
		} else {
			holder.holder_commendindex.setVisibility(View.GONE);
		}
		imageLoader.displayImage(master_face, holder.holder_face, options);
		return convertView;
	}
	class ViewHolder {
		LinearLayout holder_ll_icon;
		ImageView holder_face;
		TextView holder_name;
		TextView holder_intro;
		ImageView holder_commendindex;

	}
	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Replaces rather than appends: the static list is emptied, refilled from data, and the
	 * ListView redrawn.
	 */
	public void reloadListView(List<MyFollowEntity.RetDataEntity> data) {
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
}
