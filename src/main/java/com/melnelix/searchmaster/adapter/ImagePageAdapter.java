/*
 * Supplies the pages of a ViewPager. instantiateItem builds a new ImageView for each page,
 * stretches the image with FIT_XY and sets its description from the advert text. It loads
 * imagesBaseUrl plus the advert image name, adds the view to the container and returns the view
 * itself as the page key. isViewFromObject then matches by identity, and destroyItem removes that
 * same view.
 */
package com.melnelix.searchmaster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.ViewPagerEntity;

import java.util.List;

/**
 * 首页轮播图
 */
public class ImagePageAdapter extends PagerAdapter {

    /**
     * Held by reference. If the caller changes the list, it must call notifyDataSetChanged so that
     * getCount is read again.
     */
    private List<ViewPagerEntity.RetDataEntity> list;
    private Context context;
    private DisplayImageOptions options;

    public ImagePageAdapter(List<ViewPagerEntity.RetDataEntity> list, Context context) {
        this.list = list;
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so the two are compared by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built each time a page comes into range. No views are recycled.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setContentDescription(list.get(position).getAdvert_text());
        ImageLoader.getInstance().displayImage(Config.imagesBaseUrl + list.get(position).getAdvert_image(), imageView, options);
        // The view must be added to the container before it is returned, or the pager has nothing
        // to show for that position.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
