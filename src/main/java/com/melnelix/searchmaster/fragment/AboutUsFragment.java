/*
 * Inflates a static layout after setting the host UniversalActivity's title text. The cast ties
 * the fragment to that activity type.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;

/**
 * 个人主页-设置-关于我们
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((UniversalActivity) getActivity()).tvShowName.setText("关于我们");
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
