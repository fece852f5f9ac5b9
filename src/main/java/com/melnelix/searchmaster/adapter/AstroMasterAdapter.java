/*
 * Feeds a ListView from a mixed list in which BlogTitleEntity items become banner rows with two
 * image buttons, and MasterBlogEntity items become article rows with a thumbnail, title and
 * description. The constructor records, for each banner position, its ordinal among banners.
 * getItemViewType picks the row type, and getView inflates or recycles the matching layout and
 * loads images through the shared ImageLoader. Button clicks go through LvButtonListener, which
 * reads the banner entry at its captured position and forwards the master's name, mid, list
 * position and banner ordinal to the InterfaceId set by setInterfaceId. Clicks made before that
 * callback is set do nothing.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.AstroMasterEntity;
import com.melnelix.searchmaster.entities.BlogTitleEntity;
import com.melnelix.searchmaster.fragment.AstroMaterArticleFragment;

import java.util.HashMap;
import java.util.List;

public class AstroMasterAdapter extends BaseAdapter {
    private final int TYPE_1 = 0;//显示大师横幅及关注按钮
    private final int TYPE_2 = 1;//显示笔记列表每个笔记文章

    //ListView每个item1中的ViewHolder
    public ViewHolder1 holder1 = null;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<Object> list;
    /**
     * Null until setInterfaceId is called; onClick checks it before each call.
     */
    private InterfaceId callBack;
    private AstroMaterArticleFragment astroMaterArticle;
    /**
     * Overwritten on every click (0 or 1) just before it is passed as the first callback argument.
     */
    private int TAG;
    /**
     * Maps the list position of each BlogTitleEntity to its ordinal among title entries. It is
     * built once in the constructor, so it reflects the list as it was at construction.
     */
    private HashMap<Integer, Integer> titleEntityPosAndRealIndexMap = new HashMap<>();

    //按钮点击回调接口
    public interface InterfaceId {
        /**
         * Receives 0 for the article-list button or 1 for any other clicked view, then the master
         * name, the mid, the list position, the banner ordinal from the map, and the holder of the
         * clicked row.
         */
        public void sendParamas(int lv_position, String authorName, String mid, int position, int browClickPos, ViewHolder1 holder);
    }

    //基本参数配置
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private ImageLoader imageLoader;

    public AstroMasterAdapter(Context context, List<Object> allParseData) {

        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = allParseData;

        //获取BlogTitleEntity的位置索引，并与真实索引值建立映射
        int realIndex = 0;
        // Example: for [title, blog, blog, title, blog] the map becomes {0→0, 3→1}.
        for (int i = 0; i < allParseData.size(); i++) {
            if (allParseData.get(i) instanceof BlogTitleEntity) {
                titleEntityPosAndRealIndexMap.put(i, realIndex++);
            }
        }

        //关于ImageLoader的一些配置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_img)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_img)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))  //是否图片加载好后渐入的动画时间
                .build();
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give ListView separate recycle pools, so a convertView handed to getView
        // already has the layout of the requested type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a BlogTitleEntity counts as type 2 and is cast to MasterBlogEntity
        // in getView, so the list must hold only these two kinds.
        if (list.get(position) instanceof BlogTitleEntity) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("=====getView.position=" + position);

        ViewHolder2 holder2;
        Object dataObj = list.get(position);
        int type = getItemViewType(position);

        if (type == TYPE_1) {    //显示大师横幅及关注按钮
            final BlogTitleEntity blogTitleEntity = (BlogTitleEntity) dataObj;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_top_astro_master, null);
                holder1 = new ViewHolder1();
                holder1.banner = (ImageView) convertView.findViewById(R.id.iv_astromaster_banner);
                holder1.follow = (ImageButton) convertView.findViewById(R.id.ib_astromaster_follow);
                holder1.articlelist = (ImageButton) convertView.findViewById(R.id.ib_astromaster_articlelist);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }

            String imgUrl = Config.imagesBaseUrl + blogTitleEntity.getMaster_banner();

            //设置背景图布局高度
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.astro_master_10003);
            // Casts the context, so the adapter must be constructed with a UniversalActivity; the
            // display width is in pixels.
            int screenWidth = ((UniversalActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            int realwidth = bitmap.getWidth();
            int realheight = bitmap.getHeight();
            ViewGroup.LayoutParams layoutParams = holder1.banner.getLayoutParams();
            layoutParams.width = screenWidth;
            // Example: a screen 1080 px wide and a drawable of 720×240 give 1080*240/720 = 360 px.
            // The product is computed as an int before the float division.
            int height = (int) (screenWidth * realheight / (float) realwidth);
            layoutParams.height = height;
            holder1.banner.setLayoutParams(layoutParams);
            holder1.banner.requestLayout();

            // While loading, on an empty URI or on failure, default_img is shown; results are
            // cached in memory and on disk and fade in over 500 ms.
            imageLoader.displayImage(imgUrl, holder1.banner, options);

            // Set on every bind so a recycled row does not keep the follow icon of the entry it
            // showed before.
            holder1.follow.setImageResource(blogTitleEntity.hasFollow ? R.drawable.star_xzds_added : R.drawable.star_xzds_guanzhu);

            // A new listener is attached on each bind, capturing this position, so a recycled view
            // reports the entry it currently shows.
            holder1.follow.setOnClickListener(new LvButtonListener(position, holder1));     //关注大师
            holder1.articlelist.setOnClickListener(new LvButtonListener(position, holder1));    //大师的文章列表

        } else if (type == TYPE_2) { //显示笔记列表每个笔记文章
            AstroMasterEntity.RetDataEntity.MasterBlogEntity blogEntity = (AstroMasterEntity.RetDataEntity.MasterBlogEntity) dataObj;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_blog_astro_master, parent,false);
                holder2 = new ViewHolder2();
                holder2.title    = (TextView) convertView.findViewById(R.id.tv_astromaster_title);
                holder2.description = (TextView) convertView.findViewById(R.id.tv_astromaster_description);
                holder2.allarticle =(TextView) convertView.findViewById(R.id.tv_astromaster_allarticle);
                holder2.thumb     = (ImageView) convertView.findViewById(R.id.iv_astromaster_thumb1);
                // The holder is stored under the layout id as a keyed tag, and the else branch
                // reads it back with the same key.
                convertView.setTag(R.layout.item_blog_astro_master,holder2);
            } else {
                holder2 = (ViewHolder2) convertView.getTag(R.layout.item_blog_astro_master);
            }

            // The thumbnail path is relative and is prefixed with Config.imagesBaseUrl.
            String imgUrl = Config.imagesBaseUrl + blogEntity.getBlog_thumb1();
            imageLoader.displayImage(imgUrl, holder2.thumb, options);
            holder2.title.setText(blogEntity.getBlog_title());
            holder2.description.setText(blogEntity.getBlog_description());

        }

        return convertView;
    }

    public void setInterfaceId(InterfaceId callBack) {
        this.callBack = callBack;
    }

    class LvButtonListener implements View.OnClickListener {
        private int position;
        private ViewHolder1 mHolder1;

        LvButtonListener(int pos, ViewHolder1 holder1) {
            position = pos;
            mHolder1 = holder1;
        }

        @Override
        public void onClick(View v) {
            // Uses the position captured at the last bind; the cast assumes that slot still holds
            // a BlogTitleEntity.
            BlogTitleEntity blogTitleEntity = (BlogTitleEntity) list.get(position);
            System.out.println("====blogTitleEntity=" + position);
            String mid = blogTitleEntity.getMid();
            String name = blogTitleEntity.getMaster_name();

            // Compares against the id of the articlelist button; any other view carrying this
            // listener is treated as the follow button.
            if (v.getId() == holder1.articlelist.getId()) {
                TAG = 0;
                if (callBack != null) {
                    // The map lookup is unboxed to int, so the position must have been a title
                    // entry when the adapter was built.
                    callBack.sendParamas(TAG, name, mid, position, titleEntityPosAndRealIndexMap.get(position), mHolder1);
                }
            } else {
                TAG = 1;
                if (callBack != null) {
                    callBack.sendParamas(TAG, name, mid, position, titleEntityPosAndRealIndexMap.get(position), mHolder1);
                }
            }
        }
    }

    /**
     * Public, so the callback receiver can reach the follow and articlelist buttons of the clicked
     * row.
     */
    public class ViewHolder1 {
        ImageView banner;
        public ImageButton follow;
        public ImageButton articlelist;
    }
    class ViewHolder2 {
        TextView title;
        TextView description;
        TextView allarticle;
        ImageView thumb;
    }

}
