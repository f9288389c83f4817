/*
 * Shows a report's items as one flat list of rows and keeps the group names in a side panel.
 * setFirstCatogeries stores the items and show rebuilds the rows. If that runs before the view
 * exists, onCreateView shows them later. show also fills rowGroups, the group code of each row.
 * setSelection uses it to jump the list to a group's header.
 */
package com.hk1949.doctor.patientdetail.report.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a hospital report, group after group (each group's name above its items with
 * their results); a panel over it lists the groups.
 */
public class HospitalReportPhysicalItemFragment extends Fragment {
    private final List<DictPhysicalItem> items = new ArrayList<>();
    /**
     * rows and rowGroups grow together, so index i in both describes the same list row; header
     * rows carry their own group code.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<String> rowGroups = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView lvItems;
    private ScrollView svGroups;
    private TextView tvGroups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospital_report_physical_item, container, false);
        lvItems = (ListView) view.findViewById(R.id.lv_items);
        svGroups = (ScrollView) view.findViewById(R.id.sv_groups);
        tvGroups = (TextView) view.findViewById(R.id.tv_groups);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        lvItems.setAdapter(adapter);
        show();
        return view;
    }

    public void setFirstCatogeries(List<DictPhysicalItem> datas) {
        items.clear();
        if (datas != null) {
            items.addAll(datas);
        }
        show();
    }

    private void show() {
        // The adapter is null until onCreateView. Items set earlier are kept and shown when the
        // view is made.
        if (adapter == null) {
            return;
        }
        rows.clear();
        rowGroups.clear();
        StringBuilder groups = new StringBuilder();
        String group = null;
        for (DictPhysicalItem item : items) {
            // A header is added each time the group code differs from the previous item's, so
            // items must arrive grouped. Codes A, A, B, A give three headers: A, B and A again.
            if (!StringUtil.equals(group, item.getItemGroupCode())) {
                group = item.getItemGroupCode();
                rows.add("【" + StringUtil.getNotNull(item.getItemGroupName()) + "】");
                rowGroups.add(group);
                groups.append(StringUtil.getNotNull(item.getItemGroupName())).append('\n');
            }
            // A quantity result is shown with its units. Otherwise the qualitative result is used,
            // and empty text when that is null.
            String result = item.getQuantityResult() == null ? StringUtil.getNotNull(item.getQualitativeResult())
                    : item.getQuantityResult() + " " + StringUtil.getNotNull(item.getUnits());
            rows.add(StringUtil.getNotNull(item.getItemName()) + "  " + result);
            rowGroups.add(group);
        }
        tvGroups.setText(groups.toString());
        adapter.notifyDataSetChanged();
    }

    /** Scrolls to the group's first row. */
    public void setSelection(DictPhysicalGroup group) {
        // indexOf gives the first row with this code, which is the group's header because it is
        // added before its items.
        int row = rowGroups.indexOf(group.getItemGroupCode());
        if (row >= 0 && lvItems != null) {
            lvItems.setSelection(row);
        }
    }

    public boolean isScrollViewVisible() {
        return svGroups != null && svGroups.getVisibility() == View.VISIBLE;
    }

    public void setScrollViewVisible(boolean visible) {
        if (svGroups != null) {
            svGroups.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
