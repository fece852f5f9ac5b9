/*
 * Two-step picker shown as a dialog without a title bar. It parses the provinces from the "data"
 * extra and lists their names. The first tap stores that province and replaces the list with its
 * cities. The second tap writes the province and city names into PersonalDataFragment's static
 * tv_pd_area and closes the activity. The province field is null only during the first step, so it
 * tells onItemClick which step it is in.
 */
package com.melnelix.searchmaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melnelix.searchmaster.R;
import com.melnelix.searchmaster.entities.AreaEntity;
import com.melnelix.searchmaster.fragment.PersonalDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：先选省份，再选城市，结果写入个人资料的地区
 */
public class AreaDialogActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Starts as an empty list, so without the extra the list shows no rows and the loop below does
     * not fail on null.
     */
    private List<AreaEntity> areas = new ArrayList<>();
    private AreaEntity province;
    private TextView tvAreaTitle;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_area_dialog);
        tvAreaTitle = (TextView) findViewById(R.id.tv_area_title);
        ListView lvArea = (ListView) findViewById(R.id.lv_area);
        // data: url_area的原始JSON {errNum, retData:[省份]}，请求未完成时为null
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            areas = new Gson().fromJson(new JsonParser().parse(data).getAsJsonObject().get("retData"),
                    new TypeToken<List<AreaEntity>>() {}.getType());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvArea.setAdapter(adapter);
        lvArea.setOnItemClickListener(this);
        adapter.clear();
        // The adapter holds only names, added in the same order as areas, so a tapped position is
        // also the index into areas.
        for (AreaEntity area : areas) adapter.add(area.getArea_name());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Null means no province has been picked yet.
        if (province == null) {
            province = areas.get(position);
            tvAreaTitle.setText("选择城市");
            adapter.clear();
            // From here on, tapped positions index into province.getCity(), not areas.
            for (AreaEntity.CityEntity city : province.getCity()) adapter.add(city.getArea_name());
        } else {
            // If the fragment's static view is null, the choice is dropped but the dialog still
            // finishes.
            if (PersonalDataFragment.tv_pd_area != null) {
                // The two names are joined with no separator: "广东" and "广州" give "广东广州".
                PersonalDataFragment.tv_pd_area.setText(province.getArea_name() + province.getCity().get(position).getArea_name());
            }
            finish();
        }
    }
}
