/*
 * Shows a row of category tabs fetched from the server for the cate_type argument, and below it an
 * AstroDictionaryArticlesFragment for one category. onCreateView inflates and binds the layout.
 * init then sets the activity title, queues the category request and, without waiting, places the
 * articles fragment for a fixed default id. When the response arrives, each category adds a text
 * tab and a divider to the title row and a marker image to the marker row. Clicking another tab
 * moves the highlight and marker, tracked in selTextView and selImageView, and swaps in a fragment
 * for that category's id.
 */
package com.melnelix.searchmaster.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melnelix.searchmaster.BaseApplication;
import com.melnelix.searchmaster.Config;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.activity.UniversalActivity;
import com.melnelix.searchmaster.entities.AstroDictionaryTitleEntity;

import java.util.List;

public class AstroDictionaryFragment extends Fragment {

    @Bind(R.id.ll_astro_dictionary_title) LinearLayout llAstroDictionaryTitle;
    @Bind(R.id.ll_astro_dictionary_articles) LinearLayout llAstroDictionaryArticles;
    @Bind(R.id.ll_astro_dictionary_sanjiao) LinearLayout llAstroDictionarySanjiao;

    /**
     * The highlighted tab and its marker. Both are set when the tab at index 0 is built, before
     * any tab can be clicked, so the click handler reads them without a null check.
     */
    private TextView selTextView;
    private ImageView selImageView;
    private String cate_id;
    private AstroDictionaryArticlesFragment astroDictionaryArticlesFragment;

    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_astro_dictionary, container, false);
        ButterKnife.bind(this, view);

        init(view);

        return view;
    }

    private void init(View view) {
        // Requires arguments that hold cate_type; without them this line or the equals call below
        // throws a NullPointerException. Any value other than "astro" takes the tarot branch.
        String cate_type = getArguments().getString("cate_type");
        String title;
        if (cate_type.equals("astro")) {
            title = getString(R.string.dictionary_constellation);
        } else {
            title = getString(R.string.taluo_constellation);
        }
        ((UniversalActivity)view.getContext()).tvShowName.setText(title);

        final String URL = Config.baseUrl + Config.url_article_cate;
        // The joined URL is a format pattern that receives cate_type as its one argument.
        String astroTilteUrl = String.format(URL, cate_type);
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(astroTilteUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                AstroDictionaryTitleEntity astroDictionaryTitleEntity = gson.fromJson(response,
                        AstroDictionaryTitleEntity.class);
                int errNum = astroDictionaryTitleEntity.getErrNum();
                // A nonzero errNum leaves both rows empty, while the default articles stay shown.
                if (errNum == 0) {
                    final List<AstroDictionaryTitleEntity.RetDataEntity> list_title = astroDictionaryTitleEntity.getRetData();
                    for (int i = 0; i < list_title.size(); i++) {
                        final TextView textView = new TextView(view.getContext());
                        textView.setText(list_title.get(i).getCate_name());
                        textView.setPadding(0, 20, 0, 20);
                        // The tag keeps the loop index for the click handler: the third tab
                        // carries tag 2 and opens the category at list_title.get(2).
                        textView.setTag(i);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        textView.setGravity(Gravity.CENTER);
                        // Bound fields are null once onDestroyView has run, so a response that
                        // arrives after the user left stops building here.
                        if (llAstroDictionaryTitle == null) {
                            return;
                        }
                        llAstroDictionaryTitle.addView(textView);

                        ImageView LineImageView = new ImageView(view.getContext());
                        LineImageView.setImageResource(R.drawable.star_baodian_shuxian);
                        LineImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        LineImageView.setPadding(0, 30, 0, 0);
                        llAstroDictionaryTitle.addView(LineImageView);

                        // Hiding the last divider gives n tabs n-1 separators; with 3 categories,
                        // only the dividers after tabs 0 and 1 show. GONE takes no space.
                        if (i == list_title.size() - 1) {
                            LineImageView.setVisibility(View.GONE);
                        }

                        final ImageView imageView = new ImageView(view.getContext());
                        imageView.setImageResource(R.drawable.star_baodian_sanjiao);
                        // INVISIBLE keeps the marker's weighted slot, so each marker stays under
                        // its tab; GONE would collapse the row.
                        imageView.setVisibility(View.INVISIBLE);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                        llAstroDictionarySanjiao.addView(imageView);

                        // Only the highlight is set here. The articles shown are still those of
                        // the fixed default id from the end of init, which need not be this tab's.
                        if (i == 0) {
                            textView.setTextColor(getResources().getColor(R.color.text_color_ask));
                            selTextView = textView;
                            imageView.setVisibility(View.VISIBLE);
                            selImageView = imageView;
                        }

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextView view = (TextView) v;
                                // Clicking the tab that is already selected does nothing, so its
                                // fragment is not reloaded.
                                if (view != selTextView) {
                                    selTextView.setTextColor(Color.BLACK);
                                    view.setTextColor(getResources().getColor(R.color.text_color_ask));
                                    selTextView = view;

                                    selImageView.setVisibility(View.INVISIBLE);
                                    imageView.setVisibility(View.VISIBLE);
                                    selImageView = imageView;

                                    String cate_id = list_title.get((int) view.getTag()).getCate_id();

                                    // A new fragment is made on each click and swapped in without
                                    // a back stack entry, so Back does not step through earlier
                                    // tabs.
                                    astroDictionaryArticlesFragment = new AstroDictionaryArticlesFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cate_id", cate_id);
                                    astroDictionaryArticlesFragment.setArguments(bundle);
                                    getActivity().getSupportFragmentManager()
                                            .beginTransaction().replace(R.id.ll_astro_dictionary_articles, astroDictionaryArticlesFragment).commit();
                                }

                            }
                        });
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("====VolleyError=" + error);
            }
        });
        // The request runs asynchronously, so the default fragment below is placed before any
        // category arrives.
        requestQueue.add(stringRequest);

        //直接显示第一项星座
        astroDictionaryArticlesFragment = new AstroDictionaryArticlesFragment();
        Bundle bundle = new Bundle();
        // Default ids are "1" for astro and "4" for any other type, used whatever the request
        // returns.
        cate_id = cate_type.equals("astro")?"1":"4";
        bundle.putString("cate_id", cate_id);
        astroDictionaryArticlesFragment.setArguments(bundle);
        // Uses the activity's fragment manager with a container inside this fragment's layout;
        // later tab clicks replace this same slot.
        getActivity().getSupportFragmentManager()
                .beginTransaction().replace(R.id.ll_astro_dictionary_articles, astroDictionaryArticlesFragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the response callback checks so it stops updating a
        // removed view.
        ButterKnife.unbind(this);
    }
}
