/*
 * Receives a list of test items under the "datas" extra and groups them by group name, in the
 * order each name first appears. It shows one row per group, with an exception icon when any of
 * the group's items has exception sign "0". Tapping a row returns that group under "group" with
 * RESULT_OK and closes. Tapping the root view or pressing back closes without setting a result.
 * Every exit uses a fade transition. Grouping finishes in onCreate before the adapter is attached,
 * so the list is complete when it first asks for rows.
 */
package com.hk1949.doctor.patientdetail.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;

import java.util.ArrayList;

public class HospitalReportItemListActivity extends BaseActivity {

    ListView listView;
    View rootView;

    /**
     * Groups are kept in first-seen order. The adapter and the click handler both index this list
     * by row position, so rows stay matched only while it is not reordered.
     */
    ArrayList<DictPhysicalGroup> mDatas = new ArrayList<DictPhysicalGroup>();
    private BaseAdapter listViewAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public DictPhysicalGroup getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the click handler relies on position rather than id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // The row is inflated and its views cached in the tag only on first use; a recycled
            // row reuses the cached holder.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_report_itemlist, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
                mViewHolder.ivException = (ImageView) convertView.findViewById(R.id.ivException);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            DictPhysicalGroup group = getItem(position);

            // Both branches set visibility because a recycled row may still carry the icon state
            // of an earlier group.
            if (group.hasException) {
                mViewHolder.ivException.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.ivException.setVisibility(View.GONE);
            }
            mViewHolder.tvItemName.setText(group.getItemGroupName());

            return convertView;
        }

        class ViewHolder {
            public TextView tvItemName;
            public ImageView ivException;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put an ArrayList of DictPhysicalItem under "datas"; the cast is
        // unchecked.
        ArrayList<DictPhysicalItem> items = (ArrayList<DictPhysicalItem>) getIntent().getSerializableExtra("datas");

        /**
         * 逐个检查化验项目并放到它的分组中
         */
        for (DictPhysicalItem item : items) {
            // Each item does a linear search over the groups built so far. For example, items A1
            // (group "Blood"), B1 ("Urine") and A2 ("Blood") give Blood[A1, A2] and Urine[B1].
            boolean hasSameGroup = false;
            for (DictPhysicalGroup group : mDatas) {
                if (group.getItemGroupName().equals(item.getItemGroupName())) {
                    hasSameGroup = true;//包含项目分组名称相同的分组
                    if (group.getLocalItems() == null) {
                        group.setLocalItems(new ArrayList<DictPhysicalItem>());
                    }
                    group.getLocalItems().add(item);
                    // The flag is only ever set, never cleared, so a single "0" item marks the
                    // whole group.
                    if ("0".equals(item.getExceptionSign())) {
                        group.hasException = true;
                    }
                    // Group names in mDatas are unique, because a group is added only when no
                    // match was found, so stopping at the first match is enough.
                    break;
                }
            }

            if (!hasSameGroup) {//列表里没有包含项目分组名称相同的分组，新建一个分组，并添加进列表里
                DictPhysicalGroup group = new DictPhysicalGroup();
                // A new group takes its code from the first item seen with that name; later items'
                // codes are not compared.
                group.setItemGroupCode(item.getItemGroupCode());
                group.setItemGroupName(item.getItemGroupName());
                group.setLocalItems(new ArrayList<DictPhysicalItem>());
                group.getLocalItems().add(item);
                if ("0".equals(item.getExceptionSign())) {
                    group.hasException = true;
                }
                mDatas.add(group);
            }
        }

        setContentView(R.layout.activity_hospital_report_item_list);

        listView = findListView(R.id.listView);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The whole group, including its item list, goes back to the caller; the row
                // position matches mDatas because the adapter reads the same list.
                intent.putExtra("group", mDatas.get(position));
                setResult(RESULT_OK, intent);
                finish();
                // Called after finish so the fade replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // Tapping anywhere on the root view dismisses the screen like back, leaving the default
        // cancelled result.
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the fade is applied after, as in the
        // other exits.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
