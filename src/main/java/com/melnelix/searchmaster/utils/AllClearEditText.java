/*
 * Watches its own text and shows a clear icon in the right compound-drawable slot only while the
 * text is non-empty. A touch released over the right padding area, where that icon sits, empties
 * the field.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带一键清除图标的输入框：有文字时右侧显示清除图标，点击清空
 */
public class AllClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;

    public AllClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses the bounds as given, so they must be set. Here the icon is a
        // square one text line high.
        clearDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        setClearIconVisible(false);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables from the layout, and changes only index 2, the
        // right slot.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon counts as shown when slot 2 is non-null. getTotalPaddingRight includes the
        // drawable's width. With width 600 and total right padding 80, only a release at x > 520
        // clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // The change fires onTextChanged with length 0, which hides the icon again.
            setText("");
        }
        // The event still reaches EditText, so focus and cursor handling go on as normal.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
