/*
 * Shows the constellation screen, inside MainActivity: a dial of twelve images plus three buttons
 * that each open UniversalActivity. onCreateView inflates and binds the layout, then builds the
 * dial through initPan before it attaches the button listeners. A tap on a dial image arrives
 * through the MyCircleMenuLayout.Call callback as a string, which is forwarded to
 * UniversalActivity. Each button starts UniversalActivity with its own "tag" extra.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.MainActivity;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.utils.MyCircleMenuLayout;

/*
 * 星座运势Fragment
 */

public class ConstellationFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.rb_constellation_master)
    RadioButton rbConstellationMaster;
    @Bind(R.id.rb_constellation_dictionary)
    RadioButton rbConstellationDictionary;
    @Bind(R.id.rb_constellation_taluo)
    RadioButton rbConstellationTaluo;
    @Bind(R.id.my_circle_pan_layout)
    MyCircleMenuLayout myCirclePanLayout;
    /**
     * Kept so initPan can reach the context and the host activity after onCreateView assigns it.
     */
    private View view;
    private ImageView[] imageViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_constellation, container, false);
        ButterKnife.bind(this, view);
        //初始化转盘图片
        initPan();

        rbConstellationDictionary.setOnClickListener(this);
        rbConstellationMaster.setOnClickListener(this);
        rbConstellationTaluo.setOnClickListener(this);
        return view;
    }

    /**
     * 初始化转盘图片
     */
    private void initPan() {
        ((MainActivity) view.getContext()).tv_tag.setText(getString(R.string.title_constellation));
        // Only the first image is decoded, to read its width for the pivot. All twelve images are
        // assumed to share that width.
        final Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.star_zhuanpan_xingzuo1);//图片
        final int drwqImageWidth = bm.getWidth();  //获取图片宽度
        int drwqImageHint = bm.getHeight();//获取图片高度
        imageViews = new ImageView[12];
        for (int i = 0; i < 12; i++) {
            imageViews[i] = new ImageView(view.getContext());
            // Looks up drawables by name, star_zhuanpan_xingzuo1 through star_zhuanpan_xingzuo12.
            // getIdentifier returns 0 when a name has no drawable.
            imageViews[i].setImageResource(getResources().getIdentifier("star_zhuanpan_xingzuo" + (i + 1), "drawable", view.getContext().getPackageName()));//根据不同的图片名字取到。
            RelativeLayout.LayoutParams mPa = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPa.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViews[i].setLayoutParams(mPa);
            // Each image sits at the top centre. The pivot is half the image width across, and
            // half the layout's declared height down, so every image rotates about the dial's
            // centre. The layout must declare a fixed height: with a height of 600, the pivot is
            // at 300.
            imageViews[i].setPivotX(drwqImageWidth / 2);
            imageViews[i].setPivotY(myCirclePanLayout.getLayoutParams().height / 2);
            // Steps of 30 degrees place the twelve images at 0, 30, … 330, which fills the full
            // circle.
            imageViews[i].setRotation(i * 30);
            myCirclePanLayout.addView(imageViews[i]);
        }
        //接收点击图片回调返回数据的接口 转换星座特有数据
        myCirclePanLayout.setCallValue(new MyCircleMenuLayout.Call() {
            @Override
            public void passValue(String str) {
                // Forwards the tapped name as "consName" with tag 8.
                Intent intent = new Intent(view.getContext(), UniversalActivity.class);
                intent.putExtra("consName", str);
                intent.putExtra("tag", 8);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // The buttons differ only in the tag they send: 5, 6 or 7.
        switch (view.getId()) {
            case R.id.rb_constellation_master:
                Intent intent = new Intent(getActivity(), UniversalActivity.class);
                intent.putExtra("tag", 5);
                startActivity(intent);
                break;
            case R.id.rb_constellation_dictionary:
                Intent intent1 = new Intent(getActivity(), UniversalActivity.class);
                intent1.putExtra("tag", 6);
                startActivity(intent1);
                break;
            case R.id.rb_constellation_taluo:
                Intent intent2 = new Intent(getActivity(), UniversalActivity.class);
                intent2.putExtra("tag", 7);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
