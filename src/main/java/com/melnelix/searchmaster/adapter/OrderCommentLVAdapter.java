/*
 * Feeds a list of order comments to a ListView and turns each entry into a row with avatar,
 * nickname, star image, text, formatted time and a set of tag labels. getView inflates a row only
 * when no recycled view is passed in. It fills the adapter's bound fields through ButterKnife,
 * copies them into a ViewHolder stored as the row's tag, and reads that holder back on later
 * calls. reloadListView appends to the same list object the adapter was built with and then asks
 * the list to redraw.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.OrderShowEntity;
import com.melnelix.searchmaster.utils.ChangeLineFlowLayout;
import com.melnelix.searchmaster.utils.RaidusImagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderCommentLVAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. getCount, getItem and getView all read it, and reloadListView
	 * appends to it.
	 */
	private List<OrderShowEntity.RetDataEntity.CommentListEntity> list;
	private ViewHolder holder;
	private Context contex;
	/**
	 * ButterKnife.bind writes these six fields, so they point at the views of the row inflated
	 * last. getView copies them into a holder straight away.
	 */
	@Bind(R.id.iv_show_avater)
	RaidusImagView ivShowAvater;
	@Bind(R.id.tv_show_user_id)
	TextView tvShowUserId;
	@Bind(R.id.tv_show_comment_content)
	TextView tvShowCommentContent;
	@Bind(R.id.tv_show_create_time)
	TextView tvShowCreateTime;
	@Bind(R.id.iv_comment_star)
	ImageView ivCommentStar;
	@Bind(R.id.flowlayout)
	ChangeLineFlowLayout flowlayout;
	private final LayoutInflater inflater;
	private final DisplayImageOptions options;
	private final ImageLoader imageLoader;

	public OrderCommentLVAdapter(
			List<OrderShowEntity.RetDataEntity.CommentListEntity> list,
			Context contex) {
		System.out.println("=========CommentLVAdapter======");
		this.list = list;
		this.contex = contex;
		inflater = LayoutInflater.from(contex);
		// One options object is shared by every row. default_img shows while loading, for an empty
		// URI and on failure. Images are cached in memory and on disk and fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();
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
		// The position doubles as the id. reloadListView only appends, so an existing item keeps
		// its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_comment, null);
			// Binding targets this adapter, so the views land in its fields first and are then
			// moved into the per-row holder. Without the tag, a recycled row would have no way
			// back to its own views.
			ButterKnife.bind(this, convertView);
			holder.comment_content = tvShowCommentContent;
			holder.create_time = tvShowCreateTime;
			holder.user_id = tvShowUserId;
			holder.comment_star = ivCommentStar;
			holder.flowLayout = flowlayout;
			holder.user_face = ivShowAvater;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.user_id.setText(list.get(position).getNick_name());

		// comment_star arrives as a string and is parsed to pick one of the star drawables. For
		// "3" the index is 2, which gives set_guanzhu_sange.
		int comment_stars = Integer.parseInt(list.get(position)
				.getComment_star());
		int[] ids = { R.drawable.set_guanzhu_yige,
				R.drawable.set_guanzhu_liangge, R.drawable.set_guanzhu_sange,
				R.drawable.set_guanzhu_sige, R.drawable.set_guanzhu_wuge };
		// ids covers 1 to 5 stars; 0 or below clears a recycled row's image.
		if (comment_stars > 0)
			holder.comment_star.setImageResource(ids[comment_stars - 1]);
		else
			holder.comment_star.setImageDrawable(null);

		holder.comment_content.setText(list.get(position).getComment_content());

		// 转化时间格式
		String create_time = list.get(position).getCreate_time();
		Date date = new Date();
		// create_time holds seconds since the epoch. It is parsed as a long and multiplied by
		// 1000L to give the milliseconds Date expects without overflowing.
		date.setTime(Long.parseLong(create_time) * 1000L);
		// The pattern is applied in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String data = sdf.format(date);
		holder.create_time.setText(data);
		List<String> list_comment_tags = list.get(position).getComment_tags();

		// 动态添加Textview
		TextView[] tvs = new TextView[list_comment_tags.size()];
		// A recycled row still holds the previous item's tags, so they are cleared before this
		// item's tags are added.
		holder.flowLayout.removeAllViews();
		// Each tag becomes a centred TextView with the tags_table background, 10 px side margins
		// and 5 px top and bottom margins. These values, like the padding, are pixels, not dp.
		for (int i = 0; i < list_comment_tags.size(); i++) {
			tvs[i] = new TextView(contex);
			tvs[i].setBackgroundResource(R.drawable.tags_table);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			para.leftMargin = 10;
			para.topMargin = 5;
			para.rightMargin = 10;
			para.bottomMargin = 5;
			tvs[i].setLayoutParams(para);
			tvs[i].setTextColor(Color.parseColor("#3163A2"));
			tvs[i].setPadding(5, 0, 5, 0);
			tvs[i].setGravity(Gravity.CENTER);
			tvs[i].setText(list_comment_tags.get(i));
			holder.flowLayout.addView(tvs[i]);
		}

		// 添加用户头像
		String user_face = list.get(position).getUser_face();
		// A null or empty user_face shows default_img; the loader also cancels a recycled row's
		// earlier load.
		if (!TextUtils.isEmpty(user_face)) {
			// 如果不是完整地址（http:// 或 https://），加上头像前缀
			if (!user_face.contains("://")) {
				// A relative path such as "avatar/a.png" is appended to Config.imagesBaseUrl. A
				// value containing "://" is used as is.
				String userFaceUrl = Config.imagesBaseUrl + user_face;
				imageLoader.displayImage(userFaceUrl, holder.user_face, options);
			} else {
				imageLoader.displayImage(user_face, holder.user_face, options);
			}

		} else {
			imageLoader.displayImage(user_face, holder.user_face, options);
		}
		return convertView;
	}

	public void reloadListView(
			List<OrderShowEntity.RetDataEntity.CommentListEntity> data) {
		// Appends rather than replaces, so a caller loading more comments passes only the new
		// ones. notifyDataSetChanged makes the list call getView again.
		list.addAll(data);
		this.notifyDataSetChanged();
	}

	/**
	 * Per-row cache of the views found at inflation. It is kept in the row's tag so recycled rows
	 * skip the lookups.
	 */
	class ViewHolder {
		TextView user_id;
		TextView comment_content;
		RaidusImagView user_face;
		ImageView comment_star;
		TextView create_time;
		ChangeLineFlowLayout flowLayout;
	}
}
