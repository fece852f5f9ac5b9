/*
 * Shows a notice screen titled with the online_ask string in the host UniversalActivity, whose
 * confirm button pops this fragment off the back stack to return to the previous screen.
 */
package com.melnelix.searchmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;

public class AskAttentionFragment extends Fragment {
    /**
     * Kept as a field so init can find the confirm button in the inflated layout.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ask_attention, container, false);
        init();
        return view;
    }

    private void init() {
        (((UniversalActivity) getActivity()).tvShowName).setText(getString(R.string.online_ask));
        Button btAttentionConfirm = (Button) view.findViewById(R.id.bt_attention_confirm);
        btAttentionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }
}
