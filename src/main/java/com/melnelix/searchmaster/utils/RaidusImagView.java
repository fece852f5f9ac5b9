/*
 * Draws its drawable as a circle stretched over the view's width and height, or draws normally
 * when there is no drawable. onDraw squares the bitmap, getRoundBitmap masks it with a rounded
 * rectangle whose corner radius is half the side, which gives a circle, and the result is scaled
 * into the view's bounds.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 功能描述：图片剪切
 */

public class RaidusImagView extends ImageView {

    private Paint paint = new Paint();

    public RaidusImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaidusImagView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() != null) {
            //图片存在，就用自己的方法绘制，替换原来的方法
            Drawable drawable = getDrawable();
            // The drawable must be a BitmapDrawable; any other kind fails this cast.
            Bitmap bmBitmap = ((BitmapDrawable) drawable).getBitmap();
            int maxValue = Math.max(bmBitmap.getWidth(), bmBitmap.getHeight());
            // A 100×60 bitmap becomes 100×100, stretching the shorter side rather than cropping
            // it.
            bmBitmap = Bitmap.createScaledBitmap(bmBitmap, maxValue, maxValue, false);
            Bitmap roundBitmap = getRoundBitmap(bmBitmap, bmBitmap.getWidth() / 2);
            Rect srcRect = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
            Rect desRect = new Rect(0, 0, getWidth(), getHeight());
            // reset clears the SRC_IN transfer mode that getRoundBitmap left on the shared paint,
            // which would otherwise apply to this draw.
            paint.reset();
            canvas.drawBitmap(roundBitmap, srcRect, desRect, paint);
        } else {
            //使用ImageView本身的绘制方法
            super.onDraw(canvas);
        }
    }


    private Bitmap getRoundBitmap(Bitmap bmBitmap, float roundp) {
        Bitmap bm = Bitmap.createBitmap(bmBitmap.getWidth(), bmBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        int color = 0xff424242;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, roundp, roundp, paint);

        // SRC_IN keeps the image's pixels only where the rounded shape was drawn, so everything
        // outside it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmBitmap, rect, rect, paint);
        return bm;
    }
}
