/*
 * Shows a header view at position 0, followed by one row per comment with a nickname, a star
 * image, comment text, a formatted creation time, tag labels and an avatar. Position 0 always
 * returns the View passed to the constructor, so getView never reads the list's first element.
 * Comment rows are inflated with ButterKnife filling the adapter's own fields; those fields are
 * copied into a ViewHolder tag and reused when the row is recycled. reloadListView replaces every
 * element after the first.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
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
import com.melnelix.searchmaster.entities.MasterShowEntity;
import com.melnelix.searchmaster.utils.ChangeLineFlowLayout;
import com.melnelix.searchmaster.utils.RaidusImagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentLVAdapter extends BaseAdapter {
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

	private ViewHolder holder;
	private List<MasterShowEntity.RetDataEntity.CommentListEntity> list;
	private Context contex;
	private final LayoutInflater inflater;
	/**
	 * Returned as-is for position 0 and never reused for a comment row.
	 */
	private final View firstView;
	private final com.nostra13.universalimageloader.core.DisplayImageOptions options;
	private final ImageLoader imageLoader;

	public CommentLVAdapter(List<MasterShowEntity.RetDataEntity.CommentListEntity> list, Context contex, View firstView) {
		System.out.println("=========CommentLVAdapter======");
		this.firstView = firstView;
		this.list = list;
		this.contex = contex;
		this.inflater = LayoutInflater.from(contex);

		//关于ImageLoader的加载参数配置
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)            //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)        //设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher)            //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)                                //设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)                                    //设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))            //是否图片加载好后渐入的动画时间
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		View view;

		if (position == 0) {
			view = firstView;
		} else {
			// getViewTypeCount is not overridden, so ListView may hand the header back as
			// convertView for a comment row. The header has no ViewHolder tag, so a fresh row is
			// inflated instead.
			if (convertView == null || convertView == firstView) {
				view = inflater.inflate(R.layout.item_lv_comment, null);
				// Binding fills the adapter's fields, which the next inflation overwrites, so they
				// are copied into the holder right away.
				ButterKnife.bind(CommentLVAdapter.this,view);

				holder.comment_content = tvShowCommentContent;
				holder.create_time     = tvShowCreateTime;
				holder.user_id         = tvShowUserId;
				holder.comment_star    = ivCommentStar;
				holder.flowLayout      = flowlayout;
				holder.user_face       = ivShowAvater;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.user_id.setText(list.get(position).getNick_name());

			// comment_star must be a decimal string from 0 to 4. parseInt throws on other text,
			// and the array index throws outside that range.
			int comment_stars = Integer.parseInt(list.get(position).getComment_star());
			// The parsed value indexes this array; for example, "2" selects the third drawable.
			int[] stars = {R.drawable.set_guanzhu_yige, R.drawable.set_guanzhu_liangge, R.drawable.set_guanzhu_sange, R.drawable.set_guanzhu_sige, R.drawable.set_guanzhu_wuge};
			holder.comment_star.setImageResource(stars[comment_stars]);  //设置自定义星级评论

			holder.comment_content.setText(list.get(position).getComment_content());

			//秒级时间戳转成日期格式
			String create_time = list.get(position).getCreate_time();
			Date date = new Date();
			// create_time holds seconds, and multiplying by 1000 gives the milliseconds Date
			// expects. A non-numeric value throws NumberFormatException, and the formatter uses
			// the device's default time zone.
			date.setTime(Long.parseLong(create_time) * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data = sdf.format(date);
			holder.create_time.setText(data);

			//显示流标签
			List<String> list_comment_tags = list.get(position).getComment_tags();
			// Sized to the tag count; a null tag list fails here.
			TextView[] textViews = new TextView[list_comment_tags.size()];
			// Removes the labels left by the comment this recycled row showed before.
			holder.flowLayout.removeAllViews();
			for (int k = 0; k < list_comment_tags.size(); k++) {      //动态设置每个评论需要的标签个数
				textViews[k] = new TextView(contex);
				textViews[k].setBackgroundResource(R.drawable.tags_table);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Margins and padding are raw pixel values, not density-scaled.
				layoutParams.leftMargin = 10;
				layoutParams.topMargin = 5;
				layoutParams.rightMargin = 10;
				layoutParams.bottomMargin = 5;
				textViews[k].setLayoutParams(layoutParams);
				textViews[k].setPadding(5, 0, 5, 0);
				textViews[k].setGravity(Gravity.CENTER);
				textViews[k].setText(list_comment_tags.get(k));
				holder.flowLayout.addView(textViews[k]);
			}

			//加载用户头像
			String user_face = list.get(position).getUser_face();
			// A null or empty avatar shows the empty-URI image, not the recycled row's avatar.
			if(!TextUtils.isEmpty(user_face)) {
				if(!user_face.contains("http://") && !user_face.contains("https://")){
					String imgUrl = Config.imagesBaseUrl + user_face;
					imageLoader.displayImage(imgUrl, holder.user_face, options);
				}else{
					imageLoader.displayImage(user_face, holder.user_face, options);
				}
			}else{
				imageLoader.displayImage(null, holder.user_face, options);
			}
		}

		return view;
	}

	class ViewHolder {
		RaidusImagView user_face;
		TextView user_id;
		TextView comment_content;
		TextView create_time;
		ImageView comment_star;
		ChangeLineFlowLayout flowLayout;
	}

	//刷新评论（保留第0项的头部占位）
	public void reloadListView(List<MasterShowEntity.RetDataEntity.CommentListEntity> data) {
		// Keeps element 0, the slot that stands for the header, then appends the new comments. The
		// list needs at least one element, because subList(1, 0) on an empty list throws.
		list.subList(1, list.size()).clear();
		list.addAll(data);
		notifyDataSetChanged();
	}

}
