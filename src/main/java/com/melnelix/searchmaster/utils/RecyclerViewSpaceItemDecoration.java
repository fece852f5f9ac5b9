/*
 * Item decoration that gives every item a fixed right offset in pixels, set once in the
 * constructor.
 */
package com.melnelix.searchmaster.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space pixels after each item of a horizontal RecyclerView.
 */
public class RecyclerViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public RecyclerViewSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right is set, so the last item also gets the gap after it.
        outRect.right = space;
    }
}
