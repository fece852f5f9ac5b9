/*
 * Turns the whole layout like a dial under the finger and reports one of twelve sign names chosen
 * from the rotation angle. dispatchTouchEvent measures touches against the screen origin saved in
 * onLayout, turns each angle change about the point (mRadius/2, mRadius/2) into mStartAngle, and
 * applies it with setRotation. On release a fast drag starts FlingRunnable, which keeps turning
 * while its speed decays; a slow drag, or the end of a fling, reports the sign through the Call
 * callback.
 */
package com.melnelix.searchmaster.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 可旋转的星座选择圆盘布局
 * 通过setRotation实现自转效果
 */

public class MyCircleMenuLayout extends RelativeLayout {

    /**
     * 该容器的半径
     */
    private int mRadius;

    /**
     * Degrees turned since the last ACTION_DOWN; on release it is divided by the elapsed time to
     * get the speed.
     */
    private float mTmpAngle;// 用来记录滚动的角度
    /**
     * 起始角度
     */
    private float mStartAngle = 0;
    private FlingRunnable mFlingRunnable;// 自动滚动的Runnable

    private float mLastX;
    private float mLastY;


    private long mDownTime;// 按下时的时间,用于计算滑动速度

    /**
     * True only while a FlingRunnable is stepping; a new touch-down removes the pending step and
     * clears it.
     */
    private boolean isFling;// 判断是否自转

    private PointF lastPointF = new PointF(0, 0);
    private Toast lastToast;
    //判断视图的原点
    private Point originPoint;

    private final int mTouchSlop; // 判断滑动的最小距离
    //十二星座
    String[] constellations = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
            "摩羯座", "水瓶座", "双鱼座"};
    private Context context;

    public MyCircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 记录视图原点并确定半径
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //获取父容器的全局位置信息
        int location[] = new int[2];

        getLocationOnScreen(location);
        // Only the first layout records the origin and the radius; later layouts keep both.
        if (originPoint == null) {
            originPoint = new Point(location[0], location[1]);
        }
        //确定容器半径

        if (mRadius == 0) {
            //比较父容器的宽度和高度，拿长的做半径
            mRadius = Math.max(getWidth(), getHeight());
        }
        System.out.println("measure mRadius" + mRadius);
        System.out.println("layout originPoint" + originPoint.x + "," + originPoint.y);
    }

    /**
     * 点击位置相对于原点的位置
     */
    private PointF getRelativePosPoint(MotionEvent motionEvent) {
        return new PointF(motionEvent.getRawX() - originPoint.x, motionEvent.getRawY() - originPoint.y);
    }


    /**
     * 滑动的时候，拦截子View的事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PointF tempPosPointF = getRelativePosPoint(event);
        float x = tempPosPointF.x;
        float y = tempPosPointF.y;

        // Computed for every event but only used on ACTION_UP: e.g. 60 degrees turned within 200
        // ms gives 300 degrees per second.
        float anglePerSecond = mTmpAngle * 1000 / (System.currentTimeMillis() - mDownTime);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;

                mDownTime = System.currentTimeMillis();// 按下时的当前时间
                mTmpAngle = 0;// 还未开始滑动时

                // 如果当前已经在快速滚动
                if (isFling) { // 移除快速滚动的回调
                    removeCallbacks(mFlingRunnable);
                    isFling = false;

                }
                break;
            case MotionEvent.ACTION_MOVE:
                float start = getAngle(mLastX, mLastY);// 获取上一个点和容器中心的角度
                float end = getAngle(x, y);// 获取当前滑动时的点和容器中心的角度

                //正反转相反
                if (getQuadrant(x, y) == 1 || getQuadrant(x, y) == 4) {
                    // Right-half points add the angle change and left-half points subtract it,
                    // because getAngle's asin cannot tell the halves apart; this keeps a circular
                    // drag turning one way.
                    mStartAngle += end - start; // 若当前落在第一或者第四象限，则记录角度增加
                    mTmpAngle += end - start;
                } else {
                    mStartAngle += start - end; // 若当前落在第二或者第三象限，则记录角度减小
                    mTmpAngle += start - end; // 记录旋转的角度
                }
                //判斷是否停止了滑动
                if (lastPointF.equals(tempPosPointF.x, tempPosPointF.y)) {
                    showLocation();
                }
                lastPointF = tempPosPointF;
                //使布局旋转
                setRotation(mStartAngle);

                mLastX = x;
                mLastY = y;
                break;

            case MotionEvent.ACTION_UP:
                // 旋转速度超过230度每秒就开始自转，否则直接确定最终位置
                if (Math.abs(anglePerSecond) > 230 && !isFling) {
                    post(mFlingRunnable = new FlingRunnable(anglePerSecond));
                } else if (!(Math.abs(anglePerSecond) > 230) && !isFling) {
                    judgeScrollPosFinal();
                }
                break;
        }
        // Every event is consumed here without calling super, so child views never receive
        // touches.
        return true;
    }

    private void showLocation() {
        //[0,360]
        float tempAngle = (mStartAngle + 15) % 360;
        //（15，345）
        int index = ((int) ((360 - tempAngle) / 30) + 1) % 12;
        // The +15 offset and 30-degree sectors always give an index from 0 to 11, even for
        // negative angles: angle 0 gives 15, 345/30 truncates to 11, +1 and %12 give 0; angle 40
        // gives 55, 305/30 truncates to 10, so 11.
        String msg = "选中的星座：" + constellations[index];
        if (lastToast != null) {
            lastToast.cancel();
        }

        Toast toast = Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT);
        lastToast = toast;
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 135);
        toast.show();

    }

    /**
     * 判断最终的位置
     */
    private void judgeScrollPosFinal() {
        //[0,360]
        float tempAngle = (mStartAngle + 15) % 360;
        //（15，345）
        int index = ((int) ((360 - tempAngle) / 30) + 1) % 12;
        //回调函数，返回值
        callValue.passValue(constellations[index]);
    }

    /**
     * judgeScrollPosFinal calls this without a null check, so it must be set before the first
     * release.
     */
    private Call callValue;

    public void setCallValue(Call callValue) {
        this.callValue = callValue;
    }

    public interface Call {
        void passValue(String value);
    }


    /**
     * 根据触摸的位置，计算角度
     */
    private float getAngle(float xTouch, float yTouch) {
        double x = xTouch - (mRadius / 2d);
        double y = yTouch - (mRadius / 2d);
        // asin returns -90 to 90 degrees from the vertical offset alone, so mirrored points on the
        // left and right give the same angle.
        return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
    }

    /**
     * 根据当前位置计算象限
     */
    private int getQuadrant(float x, float y) {
        // Quadrants follow screen coordinates, where y grows downward: 1 is upper right, 2 upper
        // left, 3 lower left, 4 lower right.
        int tmpX = (int) (x - mRadius / 2);
        int tmpY = (int) (y - mRadius / 2);
        if (tmpX >= 0) {
            return tmpY >= 0 ? 4 : 1;
        } else {
            return tmpY >= 0 ? 3 : 2;
        }
    }

    /**
     * 自动滚动的Runnable
     */
    private class FlingRunnable implements Runnable {

        private float velocity;

        public FlingRunnable(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public void run() {
            // Stops once the speed falls under 20 degrees per second and reports the final sign.
            if ((int) Math.abs(velocity) < 20) {
                isFling = false;
                judgeScrollPosFinal();
                return;
            }
            isFling = true;
            // 不断改变mStartAngle，让其滚动，/20为了避免滚动太快
            mStartAngle += (velocity / 20);
            // 逐渐减小这个值
            velocity /= 1.0666F;

            // Each 30 ms step turns velocity/20 degrees and divides velocity by 1.0666, so 300
            // degrees per second first turns 15 degrees and stops after roughly 40 steps.
            postDelayed(this, 30);
            // 旋转布局
            setRotation(mStartAngle);

        }
    }
}
