/*
 * Builds comment rows for a ListView from a list of MasterCommentsEntity.RetDataEntity: nickname,
 * a star image chosen by the rating, comment text, a formatted creation time, one label per
 * comment tag and the commenter's avatar. ButterKnife finds the row views and writes them into the
 * adapter's own @Bind fields. getView copies them straight into a per-row ViewHolder stored as the
 * view tag, so recycled rows keep their own references. Images go through the Universal Image
 * Loader singleton with one shared option set, and reloadListView appends new comments to the
 * caller's list before refreshing.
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
import com.melnelix.searchmaster.entities.MasterCommentsEntity;
import com.melnelix.searchmaster.utils.ChangeLineFlowLayout;
import com.melnelix.searchmaster.utils.RaidusImagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MasterCommentsAdapter extends BaseAdapter{


	/**
	 * Filled by ButterKnife.bind on each inflation, so these fields point at the most recently
	 * inflated row; getView reads them only right after binding, and fills rows through the holder
	 * instead.
	 */
	@Bind(R.id.iv_show_avater)
	RaidusImagView ivShowAvater;
	@Bind(R.id.tv_show_user_id)
	TextView tvShowUserId;
	@Bind(R.id.tv_show_comment_content)
	TextView tvShowCommentContent;
	@Bind(R.id.tv_show_create_time)
	TextView tvShowCreateTime;
	private List<MasterCommentsEntity.RetDataEntity> list;
	private ViewHolder holder;
	@Bind(R.id.iv_comment_star)
	ImageView ivCommentStar;
	/**
	 * Needed to create the tag TextViews at runtime.
	 */
	private Context mcontext;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	@Bind(R.id.flowlayout)
	ChangeLineFlowLayout flowlayout;
	private final LayoutInflater inflater;
	
	public MasterCommentsAdapter(List<MasterCommentsEntity.RetDataEntity> list, Context mcontext) {
		this.list = list;
		this.mcontext = mcontext;
		inflater = LayoutInflater.from(mcontext);
		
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
		//------------------------ 采用ButterKnife框架 --------------------------------
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_comment, null);
			// Must run before the holder copies the fields below; otherwise the holder would get
			// the previous row's views, or null on the first inflation.
			ButterKnife.bind(this, convertView);
			
			holder.comment_content = tvShowCommentContent;
			holder.create_time = tvShowCreateTime;
			holder.user_id = tvShowUserId;
			
			holder.flowLayout = flowlayout;
			holder.comment_star = ivCommentStar;
			holder.user_face = ivShowAvater;
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.user_id.setText(list.get(position).getNick_name());
		// The rating string is parsed and used directly as an index into star: "0" picks the first
		// drawable and "4" the fifth. A non-numeric value throws NumberFormatException and a value
		// outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		int comment_stars = Integer.parseInt(list.get(position).getComment_star());
		
		int[] star = {R.drawable.set_guanzhu_yige, R.drawable.set_guanzhu_liangge, R.drawable.set_guanzhu_sange, R.drawable.set_guanzhu_sige, R.drawable.set_guanzhu_wuge};
		holder.comment_star.setImageResource(star[comment_stars]);
		holder.comment_content.setText(list.get(position).getComment_content());
		String create_time = list.get(position).getCreate_time();
		Date date = new Date();
		// create_time holds seconds while Date wants milliseconds, so "1500000000" becomes
		// 1500000000000. The result is formatted in the device's default time zone.
		date.setTime(Long.parseLong(create_time)*1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data = sdf.format(date);
		holder.create_time.setText(data);
		
		// Recycled rows still carry the previous comment's tags, so they are cleared before the
		// current tags are added.
		holder.flowLayout.removeAllViews();
		
        List<String> list_comment_tags = list.get(position).getComment_tags();
        TextView textViews[] = new TextView[list_comment_tags.size()];
        for (int i = 0; i < list_comment_tags.size(); i++) {
        	textViews[i] = new TextView(mcontext);
        	textViews[i].setBackgroundResource(R.drawable.tags_table);
            // Margins and padding are raw pixel values, not dp: 10 px left and right, 5 px top and
            // bottom inside the flow layout.
            LinearLayout.LayoutParams paramtv4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramtv4.leftMargin = 10;
            paramtv4.topMargin = 5;
            paramtv4.rightMargin = 10;
            paramtv4.bottomMargin = 5;
            textViews[i].setLayoutParams(paramtv4);
            textViews[i].setPadding(5, 0, 5, 0);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setText(list_comment_tags.get(i));
            holder.flowLayout.addView(textViews[i]);
		}
        
		String user_face = list.get(position).getUser_face();
		if (!TextUtils.isEmpty(user_face)) {
			if (!user_face.contains("http://") && !user_face.contains("https://")) {
				String MasterFaceUrl = Config.imagesBaseUrl+user_face;
				imageLoader.displayImage(MasterFaceUrl, holder.user_face, options);
			}else {
				imageLoader.displayImage(user_face, holder.user_face, options);
			}
		}else {
			// 空头像：显示默认图，不沿用复用行的旧头像
			imageLoader.displayImage(null, holder.user_face, options);
		}
		
		return convertView;
	}

	class ViewHolder {
		 TextView user_id;
		 TextView comment_content;
		 TextView create_time;
		 ImageView comment_star;
		RaidusImagView user_face;
		ChangeLineFlowLayout flowLayout;
	}

	/**
	 * Appends the next batch to the list held since construction and redraws; existing entries are
	 * kept.
	 */
	public void reloadListView(List<MasterCommentsEntity.RetDataEntity> data) {
		list.addAll(data);
		this.notifyDataSetChanged();
	}

}
