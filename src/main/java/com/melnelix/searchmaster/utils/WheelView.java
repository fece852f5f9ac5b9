/*
 * Draws a vertical picker of text rows, the selected row in the middle between offset rows above
 * and below, and turns each touch release into a new selection. selectedIndex holds the list
 * position plus offset, so setOffset has to come before setSeletion; every change of selection
 * ends in onSeletedCallBack, which hands that shifted index and the item text to the listener.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示选中项及其上下各offset项，拖动或点击一行来选择。
 * 回调的selectedIndex计入offset：第一项为offset。
 */
public class WheelView extends View {
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 1;
    private float downY;
    /**
     * Vertical distance of the drag in progress, drawn as a shift of all rows and reset to 0 on
     * release.
     */
    private float dragY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Row height is 40dp; onMeasure makes the view this times 2 * offset + 1 tall, 3 rows for
        // offset 1.
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** 设置选中项，position从0开始 */
    public void setSeletion(int position) {
        selectedIndex = position + offset;
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        invalidate();
    }

    /** 设置监听时先报告当前选中项，未滑动直接确定也有值 */
    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
        onSeletedCallBack();
    }

    private void onSeletedCallBack() {
        int position = selectedIndex - offset;
        // Skips the call when there is no listener or the position lies outside the list, e.g.
        // before setItems.
        if (onWheelViewListener != null && position >= 0 && position < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * (offset * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // One extra row above and below is drawn so a row being dragged into view shows before
        // release.
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int position = selectedIndex - offset + i;
            if (position < 0 || position >= items.size()) continue;
            paint.setColor(i == 0 && dragY == 0 ? Color.parseColor("#3163A2") : Color.GRAY);
            // Row top plus drag plus half a row, minus half of descent + ascent, centres the
            // glyphs vertically in their row.
            float y = (offset + i) * itemHeight + dragY + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(position), centerX, y, paint);
        }
        paint.setColor(Color.parseColor("#3163A2"));
        canvas.drawLine(0, offset * itemHeight, getWidth(), offset * itemHeight, paint);
        canvas.drawLine(0, (offset + 1) * itemHeight, getWidth(), (offset + 1) * itemHeight, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // 轻点选中所点的行，拖动按移动的行数滚动
                int steps = Math.abs(event.getY() - downY) < itemHeight / 4f
                        ? (int) (event.getY() / itemHeight) - offset
                        : Math.round((downY - event.getY()) / itemHeight);
                // With offset 1 and 120px rows, a tap at y = 300 hits row 2, one step down, and a
                // drag 130px upwards rounds to one step; the sum is clamped to the list, and an
                // empty list leaves position 0, which the callback then ignores.
                int position = Math.max(0, Math.min(items.size() - 1, selectedIndex - offset + steps));
                selectedIndex = position + offset;
                dragY = 0;
                invalidate();
                onSeletedCallBack();
                break;
        }
        // Returns true for every event so the view keeps receiving the MOVE and UP of the gesture.
        return true;
    }

    /**
     * A class with an empty onSelected, so a listener subclasses it and overrides that method.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }
}
