/*
 * Feeds an expandable list in which each group is one FileInfoBean, headed by its file class name,
 * and its children are that file's result items. Group rows show only the class name. Child rows
 * show the item name and a value, plus a unit and reference range for quantitative items, with
 * backgrounds alternating by child index. Child rows cache their views in a ViewHolder tag, while
 * group rows look up their name view on every bind. Children are not selectable, so the list is
 * for display only.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.HealthRecordBean;

import java.util.ArrayList;

public class ReportAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<HealthRecordBean.FileInfoBean> fileLists = new ArrayList<HealthRecordBean.FileInfoBean>();
    private LayoutInflater inflater;

    public ReportAdapter(Context context, ArrayList<HealthRecordBean.FileInfoBean> fileLists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fileLists = fileLists;
    }

    @Override
    public int getGroupCount() {
        return fileLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Read from the group's own item list, so a group whose list is empty has no children and
        // expands to nothing.
        return fileLists.get(groupPosition).getItemLists().size();
    }

    @Override
    public HealthRecordBean.FileInfoBean.FileClassInfo getGroup(int groupPosition) {
        return fileLists.get(groupPosition).getFileClassInfo();
    }

    @Override
    public HealthRecordBean.FileInfoBean.FileItemInfoList getChild(int groupPosition, int childPosition) {
        // The cast expects each entry of getItemLists to be a FileItemInfoList; any other element
        // type throws ClassCastException here.
        return (HealthRecordBean.FileInfoBean.FileItemInfoList) fileLists.get(groupPosition).getItemLists()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is allowed because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the layout's root parameters be
            // resolved against the list without adding the view to it.
            convertView = inflater.inflate(R.layout.inflate_exam_project, parent, false);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        // Reads the class name straight from fileLists, from the same object that getGroup
        // returns.
        String fileClassName = fileLists.get(groupPosition).getFileClassInfo().fileClassName;
        tvName.setText(fileClassName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.inflate_exam_result_item, parent,
                    false);
            holder = new ViewHolder();
            holder.initView(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        HealthRecordBean.FileInfoBean.FileItemInfoList itemList = getChild(groupPosition,childPosition);
        holder.tvName.setText(itemList.itemName);

        // Stripes by index within the group: child 0 is white (255,255,255), child 1 light grey
        // (239,240,240), child 2 white again. Both branches set a colour, so a recycled row never
        // keeps its previous one.
        if (childPosition % 2 == 0) {
            holder.layoutItem.setBackgroundColor(Color
                    .rgb(255, 255, 255));
        } else {
            holder.layoutItem.setBackgroundColor(Color
                    .rgb(239, 240, 240));
        }

        // A true reusltType marks a quantitative item, shown as a number with its unit and a
        // labelled reference scope. Otherwise the qualitative text is shown, and unit and range
        // are cleared so a recycled row does not keep stale values.
        if (itemList.reusltType) {
            // Concatenating with an empty string turns the numeric result into text for the
            // TextView.
            holder.tvValue.setText(itemList.quantityResult+"");
            holder.tvUnite
                    .setText(itemList.itemUnit);
            holder.tvRange.setText("参考范围:"
                    + itemList.referenceScope);
        } else {
            holder.tvValue
                    .setText(itemList.qualitativeResult);
            holder.tvUnite.setText("");
            holder.tvRange.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public class ViewHolder {
        private TextView tvName;
        private TextView tvValue;
        private TextView tvUnite;
        private TextView tvRange;
        private View layoutItem;

        private void initView(View v) {
            layoutItem = v.findViewById(R.id.layout_item);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvValue = (TextView) v.findViewById(R.id.tv_value);
            tvUnite = (TextView) v.findViewById(R.id.tv_unite);
            tvRange = (TextView) v.findViewById(R.id.tv_range);
        }
    }
}
