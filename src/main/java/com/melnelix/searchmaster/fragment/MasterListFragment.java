/*
 * Shows a list of results that the user filters with three spinners. When the view is created, it
 * binds the views, reads a preselected tag index from the host intent and attaches an empty
 * adapter. It then fetches the filter options with Volley. When those options arrive, the area,
 * tag and sort spinners are filled and tag_id and key get their first values. Any change in a
 * spinner updates area_code, tag_id or key and refetches the table, whose rows replace the
 * adapter's contents. loadNetworkForListView builds its URL from these shared fields and sends
 * nothing while tag_id or key is null. Tapping a row opens UniversalActivity with that row's ids.
 */
package com.melnelix.searchmaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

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
import com.melnelix.searchmaster.adapter.TableListViewAdapter;
import com.melnelix.searchmaster.entities.ListDataEntity;
import com.melnelix.searchmaster.entities.ListInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterListFragment extends Fragment {


    /**
     * Holds the rows of the latest table response and is replaced on every response.
     */
    private List<ListDataEntity.RetDataEntity> list;
    /**
     * Null until initTag runs in the options callback; until then loadNetworkForListView skips the
     * request.
     */
    private String tag_id;
    /**
     * Null until initFilter runs. Together with tag_id, it gates every table fetch.
     */
    private String key;
    /**
     * Only read when the table URL is formatted; nothing here assigns it, so it keeps the int
     * default 0.
     */
    private int curPage;
    private ListInfoEntity listInfoEntity;
    private TableListViewAdapter adapter;
    /**
     * Each row maps "area_code" to a boxed Integer and "area_name" to the text shown in the area
     * spinner.
     */
    private ArrayList<Map<String, Object>> list_area;
    /**
     * Stays 0 until the area spinner reports a selection.
     */
    private int area_code;
    /**
     * Index of the tag spinner entry to preselect. Method parameters named position shadow this
     * field in the click and selection listeners.
     */
    private int position;

    /**
     * Sent as the "tag" extra when a row opens UniversalActivity.
     */
    private int DETAIL = 0;
    @Bind(R.id.spinner_area)
    Spinner spinnerArea;
    @Bind(R.id.spinner_tag)
    Spinner spinnerTag;
    @Bind(R.id.spinner_sort)
    Spinner spinnerSort;
    @Bind(R.id.listView_table)
    ListView listViewTable;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        // Read here so that initTag, which runs later in the options callback, can preselect this
        // entry. When the extra is absent, the default 1 picks the second tag.
        position = getActivity().getIntent().getIntExtra("position", 1);
        initSpinner();
        // Must run before any response arrives, because both table callbacks call
        // adapter.reloadListView.
        initListView();
        // On a fresh fragment, tag_id and key are still null here, so this returns without a
        // request. It only fetches when those fields survive from an earlier view of the same
        // instance.
        loadNetworkForListView();
        return view;
    }

    private void initListView() {


        // The click listener below indexes this local list by the clicked position; it does not
        // read the list field.
        final List<ListDataEntity.RetDataEntity> list_table = new ArrayList<>();

        //设置适配器
        adapter = new TableListViewAdapter(list_table, getActivity());
        listViewTable.setAdapter(adapter);

        //设置ListView每项的点击事件
        listViewTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at the tapped index supplies mid, master_tid and the name; all three are
                // forwarded as extras.
                String mid = list_table.get(position).getMid();
                String master_tid = list_table.get(position).getMaster_tid();
                String name = list_table.get(position).getMaster_name();
                Intent intent = new Intent(getActivity(), UniversalActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("mid",mid);
                intent.putExtra("master_tid",master_tid);
                intent.putExtra("tag",DETAIL);
                startActivity(intent);
            }


        });

    }

    private void loadNetworkForListView() {

        System.out.println("==============");
        if (tag_id != null && key != null) {

            // The concatenated config string acts as a format pattern. Its placeholders receive,
            // in order, the area code, tag id, sort key and page, for example 0, the selected
            // service_id, the first filter key and 0.
            String lvUrl = String.format(Config.baseUrl + Config.url_table, area_code, tag_id, key, curPage);
            System.out.println("===lvUrl=" + lvUrl);

            RequestQueue requestQueue = BaseApplication.getRequestQueue();
            StringRequest stringRequest = new StringRequest(lvUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            System.out.println("=======response===" + response);
                            // Reset to an empty list first, so the 102 branch below clears the
                            // table instead of showing old rows.
                            list = new ArrayList<>();
                            Gson gson = new Gson();
                            ListDataEntity listDataEntity = gson.fromJson(response, ListDataEntity.class);
                            System.out.println("===listDataEntity=" + listDataEntity);
                            // For errNum 102 the response's retData is ignored and the empty list
                            // is shown.
                            if (listDataEntity.getErrNum() == 102) {
                                adapter.reloadListView(list);
                            } else {
                                // For any other errNum, retData becomes the new row set and is
                                // handed to the adapter.
                                list = listDataEntity.getRetData();
                                adapter.reloadListView(list);
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the error is logged and the rows of the previous filter
                            // are cleared.
                            System.out.println("==error=" + error);
                            adapter.reloadListView(null);
                        }
                    });


            requestQueue.add(stringRequest);

        }
    }


    private void initSpinner() {

        //通过volley连网获取筛选数据
        String areaUrl = Config.baseUrl + Config.url_list;

        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        StringRequest stringRequest = new StringRequest(areaUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // onDestroyView's unbind nulls spinnerArea, so a null here means the
                        // spinners can no longer be filled.
                        if (spinnerArea == null) return;//页面已离开
                        Gson gson = new Gson();
                        listInfoEntity = gson.fromJson(response, ListInfoEntity.class);
                        //初始化省份spinner
                        initProvince(listInfoEntity);
                        // All three init calls run back to back in this one main-thread callback,
                        // so tag_id and key are both set before any selection listener can trigger
                        // a table fetch.
                        initTag();
                        initFilter();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The toast needs a context; once the fragment is detached, getActivity
                        // returns null.
                        if (getActivity() == null) return;//页面已离开
                        System.out.println("==error=" + error);
                        Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(stringRequest);
    }

    private void initFilter() {
        // Builds key/value rows from master_filter. The spinner shows each "value", and its
        // selection picks the matching "key".
        List<ListInfoEntity.MasterFilterEntity> list_filter = listInfoEntity.getMaster_filter();
        final ArrayList<Map<String,String>>list = new ArrayList<>();

        for (int i = 0;i<list_filter.size();i++){
            Map map = new HashMap();
            String key = list_filter.get(i).getKey();
            String value = list_filter.get(i).getValue();
            map.put("key",key);
            map.put("value",value);
            list.add(map);
        }
        SimpleAdapter adapter_filter = new SimpleAdapter(
                getActivity(),
                list,
                R.layout.item_spinner,
                new String[]{"value"},
                new int[]{android.R.id.text1});
        adapter_filter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSort.setAdapter(adapter_filter);
        // Requires master_filter to have at least one entry; the first entry's key becomes the
        // initial sort key.
        key = list.get(0).get("key");
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Here position is the listener's parameter, the index of the chosen sort entry,
                 // not the field.
                 key = list.get(position).get("key");
                loadNetworkForListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initTag() {
        // Builds service_id/service_name rows. The spinner shows the name, and the selected row's
        // id becomes tag_id.
        List<ListInfoEntity.MasterTagEntity.RetDataEntity> list = listInfoEntity.getMaster_tag().getRetData();
        final ArrayList<Map<String,String>> list_tag = new ArrayList<>();

        for (int i = 0;i< list.size();i++){
            Map map = new HashMap();
            String service_id = list.get(i).getService_id();
            String service_name = list.get(i).getService_name();
            map.put("service_id",service_id);
            map.put("service_name",service_name);
            list_tag.add(map);
        }

        SimpleAdapter adapter_area = new SimpleAdapter(
                getActivity(),
                list_tag,
                R.layout.item_spinner,
                new String[]{"service_name"},
                new int[]{android.R.id.text1});
        adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTag.setAdapter(adapter_area);
        // Uses the intent-supplied field, so it must be below the number of tags. For example, the
        // default 1 selects the second tag and takes its service_id.
        spinnerTag.setSelection(position);
        tag_id = list_tag.get(position).get("service_id");

        spinnerTag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The parameter position shadows the field, so the preselect index stays unchanged
                // when the user picks another tag.
                tag_id = list_tag.get(position).get("service_id");
                loadNetworkForListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initProvince(ListInfoEntity listInfoEntity) {

        // The parameter shadows the field of the same name; the caller passes that field itself.
        List<ListInfoEntity.ProvinceEntity> list_province = listInfoEntity.getProvince();

        list_area = new ArrayList<>();

        for (int i = 0; i < list_province.size(); i++) {

            Map map = new HashMap();
            // This local shadows the area_code field; the field changes only in the selection
            // listener below.
            int area_code = list_province.get(i).getArea_code();
            String area_name = list_province.get(i).getArea_name();
            // Stored boxed in an Object-valued map, so the listener reads it back through toString
            // and parseInt, for example 11 to "11" to 11.
            map.put("area_code", area_code);
            map.put("area_name", area_name);
            list_area.add(map);

        }
        SimpleAdapter adapter_area = new SimpleAdapter(
                getActivity(),
                list_area,
                R.layout.item_spinner,
                new String[]{"area_name"},
                new int[]{android.R.id.text1});
        adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArea.setAdapter(adapter_area);
        // No initial area_code is assigned here; it stays 0 until this listener first reports a
        // selection.
        spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                area_code = Integer.parseInt(list_area.get(position).get("area_code").toString());
                loadNetworkForListView();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound views, which the options callback checks before touching the
        // spinners.
        ButterKnife.unbind(this);
    }
}
