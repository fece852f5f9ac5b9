/*
 * Picks one image for a score by rounding the score up to tens and halving that: 35 gives 4 steps,
 * so imageViews[1]; 50 gives 5 steps, so imageViews[2].
 */
package com.melnelix.searchmaster.utils;

import android.widget.ImageView;

/**
 * 功能描述：创建推荐指数图片
 */

public class ImageCommendIndex {

	private static int index;
	
	public static void createCommendIndex(final ImageView iv, int commend_index, int[] imageViews) {
		if (commend_index % 10 != 0) {
			index = commend_index / 10 + 1;
		} else {
			index = commend_index / 10;
		}

		int count = index / 2;

		if (index % 2 != 0) {
			iv.setImageResource(imageViews[count]);
		} else {
			iv.setImageResource(imageViews[count - 1]);
		}
	}


}
