/*
 * Hosts the luck page for one constellation. It shows the name, encodes it for requests, and keeps
 * one child content fragment in ll_item_constellation_content through the child fragment manager.
 * The radio group swaps that child. The today and tomorrow labels create a new
 * ConstellationLuckContentFragment through invokeFragment, passing the type and the label. Any
 * other label creates a ConstellationLuckWeekContentFragment. Each child gets a callback right
 * after its transaction is committed, and the callback writes the reported date into
 * tvConstellationDate if that view is still bound.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ConstellationLuckFragment extends Fragment{
    private String key;
    private String type;
    private String rbText;
    /**
     * Holds the URL-encoded constellation name, set in initView and passed as consName to every
     * child this fragment creates.
     */
    private String urlName;
    private View view;
    /**
     * Survives view recreation. The same today child is reused when onCreateView runs again, and a
     * new one is created only while this is null.
     */
    private ConstellationLuckContentFragment fragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the radio listener looks up the checked button inside it.
        view = inflater.inflate(R.layout.fragment_constellation_luck, container, false);
        ((UniversalActivity)view.getContext()).tvShowName.setText(R.string.title_constellation_luck);

        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    /**
     * 获得传来的数据
     */
    private void initView() {
        // The arguments must carry the plain constellation name under consName. It is displayed as
        // is and encoded separately for the children.
        Bundle bundle = getArguments();
        String consName = bundle.getString("consName");
        //对中文字符进行编码
        try {
            // Uses UTF-8 percent-encoding, so a typical Chinese character becomes three %XX groups
            // before the child formats it into the URL.
            urlName = URLEncoder.encode(consName,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tvConstellationName.setText(consName);

        //实例化当天运势fragment
        if (null == fragment){
            fragment = new ConstellationLuckContentFragment();
        }
        //嵌套fragment：子fragment由本fragment的子管理器管理
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        //传递编码后的星座名
        Bundle b = new Bundle();
        b.putString("consName",urlName);
        // A child still added from this fragment's earlier view is active and keeps its arguments.
        if (!fragment.isAdded()) {
            // The support library throws when arguments are set on an active fragment, hence the
            // isAdded check.
            fragment.setArguments(b);
        }
        // replace removes whatever child is in the container, such as a week page. commit runs
        // asynchronously, so the child's onCreateView and its request happen later, after setDate
        // below has stored the callback.
        beginTransaction.replace(R.id.ll_item_constellation_content,fragment).commit();

        //接口回调法,解析子fragment的数据,并显示在父fragment的TextView上
        fragment.setDate(new ConstellationLuckContentFragment.CallBackDate() {
            @Override
            public void passValue(String datetime) {
                // The callback can fire after this fragment's view is destroyed, when the binding
                // has been cleared.
                if (tvConstellationDate != null){
                    tvConstellationDate.setText(datetime);
                }
            }
        });

        //给单选按钮设置事件
        rgItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                //获得选中的条目,并获得条目的文字
                RadioButton checkedButton = (RadioButton) view.findViewById(checkedId);
                // The checked button's label chooses the branch, so these comparisons depend on
                // the button texts in the layout.
                rbText = checkedButton.getText().toString();
                // An empty label changes nothing.
                if (TextUtils.isEmpty(rbText)) {
                } else {
                    //判断哪个条目被选中
                    if ("今日运势".equals(rbText)){
                        // invokeFragment reads type and rbText from the fields, so both are set
                        // before it is called.
                        type = "today";
                        invokeFragment();
                    }else if ("明日运势".equals(rbText)){
                        type = "tomorrow";
                        invokeFragment();
                    }else {
                        // Every other label ends up here, including the week button's. The week
                        // child sets its own type and heading, so only consName is passed.
                        type = "week";
                        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                        // A new instance is created on each selection. This local shadows the
                        // field, so the field keeps the today child that initView reuses.
                        ConstellationLuckWeekContentFragment fragment = new ConstellationLuckWeekContentFragment();
                        Bundle b = new Bundle();
                        b.putString("consName",urlName);
                        fragment.setArguments(b);
                        beginTransaction.replace(R.id.ll_item_constellation_content,fragment).commit();
                        fragment.setDate(new ConstellationLuckWeekContentFragment.CallBackDate() {
                            @Override
                            public void passValue(String datetime) {
                                if (tvConstellationDate != null){
                                    tvConstellationDate.setText(datetime);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 传递数据,实例化fragment
     */
    private void invokeFragment() {
        // Builds a fresh child with all three arguments, for example type "tomorrow" and the
        // tomorrow button's label. The child uses these in place of its today defaults.
        Bundle b = new Bundle();
        b.putString("consName", urlName);
        b.putString("type",type);
        b.putString("rbText",rbText);
        ConstellationLuckContentFragment fragment1 = new ConstellationLuckContentFragment();
        fragment1.setArguments(b);

        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Replacing in the same container drops the previous child. Its request may still finish,
        // but by then its views are null.
        beginTransaction.replace(R.id.ll_item_constellation_content, fragment1).commit();
        fragment1.setDate(new ConstellationLuckContentFragment.CallBackDate() {
            @Override
            public void passValue(String datetime) {
                if (tvConstellationDate != null){
                    tvConstellationDate.setText(datetime);
                }
            }
        });
    }

    @Bind(R.id.rb_item_today)
    RadioButton rbItemToday;

    @Bind(R.id.rb_item_tomorrow)
    RadioButton rbItemTomorrow;

    @Bind(R.id.rb_item_week)
    RadioButton rbItemWeek;

    @Bind(R.id.rg_item)
    RadioGroup rgItem;

    @Bind(R.id.tv_constellation_name)
    TextView tvConstellationName;

    @Bind(R.id.tv_constellation_date)
    TextView tvConstellationDate;

    @Bind(R.id.ll_item_constellation_content)
    LinearLayout llItemConstellationContent;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the seven bound fields. The view field and the child fragment field stay set.
        ButterKnife.unbind(this);
    }
}
