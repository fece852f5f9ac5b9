/*
 * ListView adapter for a list of comments. Each row's child views are looked up once and kept in a
 * ViewHolder stored in the row's tag. A bind fills the name (nickname, or user name when the
 * nickname is empty), the formatted time and the content. It joins the nested replies from
 * getRetData into one text view, which is hidden when there are none, and loads the avatar.
 * reloadListView replaces the contents of the list given to the constructor, in place.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.melnelix.searchmaster.entities.BlogCommentEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Comment rows of a blog: avatar, nickname, time, content and the replies under it.
 */
public class BlogCommentAdapter extends BaseAdapter {

	/**
	 * The caller's list, held by reference and not copied, so reloadListView changes the caller's
	 * list too.
	 */
	private List<BlogCommentEntity.RetDataEntity> list;
	private final LayoutInflater inflater;
	private DisplayImageOptions options;

	public BlogCommentAdapter(Context mcontext, List<BlogCommentEntity.RetDataEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(mcontext);
		// default_img is shown while loading, for an empty URI and on failure. Loaded images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.cacheInMemory(true).cacheOnDisk(true)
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
		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse. Its holder is stored as the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_blog_comment, parent, false);
			holder = new ViewHolder();
			holder.user_face = (ImageView) convertView.findViewById(R.id.iv_comment_face);
			holder.nick_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.create_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.reply = (TextView) convertView.findViewById(R.id.tv_comment_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BlogCommentEntity.RetDataEntity item = list.get(position);
		holder.nick_name.setText(name(item));
		holder.create_time.setText(time(item.getCreate_time()));
		holder.content.setText(item.getComment_content());
		StringBuilder replies = new StringBuilder();
		if (item.getRetData() != null) {
			for (BlogCommentEntity.RetDataEntity r : item.getRetData()) {
				// The newline goes only between entries, so two replies give "a：x\nb：y" with no
				// leading or trailing break.
				replies.append(replies.length() > 0 ? "\n" : "").append(name(r)).append("：").append(r.getComment_content());
			}
		}
		holder.reply.setText(replies);
		// Visibility is set on every bind because rows are reused. A row that showed replies must
		// be hidden again for a comment without any.
		holder.reply.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
		String user_face = item.getUser_face();
		if (!TextUtils.isEmpty(user_face)) {
			ImageLoader.getInstance().displayImage(user_face.contains("http://") ? user_face : Config.imagesBaseUrl + user_face, holder.user_face, options);
		}
		return convertView;
	}

	private static String name(BlogCommentEntity.RetDataEntity item) {
		// A null or empty nickname falls back to the user name.
		return TextUtils.isEmpty(item.getNick_name()) ? item.getUser_name() : item.getNick_name();
	}

	// create_time is in seconds.
	private static String time(String create_time) {
		// Seconds are multiplied by 1000 to get milliseconds: "60" gives 60000 ms, which is
		// 1970-01-01 00:01:00 in UTC. The output uses the device's default time zone. parseLong
		// throws NumberFormatException for null or non-numeric input.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(create_time) * 1000));
	}

	class ViewHolder {
		ImageView user_face;
		TextView nick_name;
		TextView create_time;
		TextView content;
		TextView reply;
	}

	/**
	 * Replaces the rows: the fragment reloads the whole list after a post.
	 */
	public void reloadListView(List<BlogCommentEntity.RetDataEntity> data) {
		// data must not be the same object as list, because clear would empty it before addAll
		// copies it.
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
}
