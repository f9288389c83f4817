/*
 * Turns a flat list of report items into a sectioned list, where each group gets a synthetic
 * header row followed by that group's items. formatData rebuilds the flattened list and the header
 * positions from the base class's mDatas. It does this at construction and on every
 * notifyDataSetChanged, and getView uses those positions to choose header or item rendering for
 * each row.
 */
package com.hk1949.doctor.report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.DictPhysicalGroup;
import com.hk1949.doctor.bean.DictPhysicalItem;
import com.hk1949.doctor.report.business.InputBusiness;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.widget.InputTextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:纸质报告详情的Adapter
 */

public class PaperReportDetailAdapter extends BaseListAdapter<DictPhysicalItem> {

    private Map<DictPhysicalGroup, List<DictPhysicalItem>> groupToItemsMap = new HashMap<>();
    private List<DictPhysicalItem> formatedDatas = new ArrayList<>();
    /**
     * These are the indices in formatedDatas that hold header rows. For group A with 2 items and
     * group B with 1, formatedDatas is [hA, a1, a2, hB, b1] and this list holds [0, 3].
     */
    private List<Integer> positions = new ArrayList<>();

    public PaperReportDetailAdapter(Context context, List<DictPhysicalItem> datas) {
        super(context, datas);
        formatData();
    }

    @Override
    public int getCount() {
        // Counts headers plus items rather than mDatas. It stays in step with formatedDatas
        // because formatData runs before every notify.
        return formatedDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_display_paper_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A linear scan over the header indices, one per group.
        if (positions.contains(position)) {
            initGroupValue(holder, position);
        } else {
            initItemValue(holder, position);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Regrouping must happen before super notifies the view, or getCount and getView would
        // still read the old flattened list.
        formatData();
        super.notifyDataSetChanged();
    }

    private void formatData() {
        groupToItemsMap.clear();
        // Group order follows the returned HashMap's iteration, not the order in which items
        // arrived.
        groupToItemsMap = InputBusiness.classifyByGroup(mDatas);

        formatedDatas.clear();
        positions.clear();
        for (final Map.Entry<DictPhysicalGroup, List<DictPhysicalItem>> entry : groupToItemsMap.entrySet()) {
            DictPhysicalItem item = new DictPhysicalItem();
            item.setItemGroupCode(entry.getKey().getItemGroupCode());
            item.setItemGroupName(entry.getKey().getItemGroupName());

            // Records the header's index before the header is added; that index is the position
            // getView will be asked for.
            positions.add(formatedDatas.size());
            formatedDatas.add(item);
            formatedDatas.addAll(entry.getValue());
        }
    }

    private void initGroupValue(ViewHolder holder, int position) {
        final DictPhysicalItem item = formatedDatas.get(position);
        // Rows are recycled between header and item rendering, so width, text and colors are all
        // set again here and in initItemValue.
        ViewGroup.LayoutParams lp = holder.tvKey.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.tvKey.setLayoutParams(lp);
        holder.tvKey.setText(item.getItemGroupName());
        holder.convertView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        holder.tvKey.setTextColor(Color.parseColor("#ffffff"));
    }

    private void initItemValue(ViewHolder holder, int position) {
        final DictPhysicalItem item = formatedDatas.get(position);
        // Name and units are joined with no separator, and empty units add nothing.
        holder.tvKey.setText(item.getItemName() + (StringUtil.isNull(item.getUnits()) ? "" : item.getUnits()));
        ViewGroup.LayoutParams lp = holder.tvKey.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.tvKey.setLayoutParams(lp);

        holder.tvKey.setTextColor(Color.parseColor("#333333"));
        // Shows the quantity result when present, otherwise the qualitative text or blank. It
        // stores that text on the item so the click dialog shows the same string.
        if (item.getQuantityResult() == null) {
            holder.tvValue.setText(StringUtil.isNull(item.getQualitativeResult())?"":item.getQualitativeResult());
            item.setShowValueSet(holder.tvValue.getText().toString());
        } else {
            holder.tvValue.setText(String.valueOf(item.getQuantityResult()));
            item.setShowValueSet(holder.tvValue.getText().toString());
        }
        holder.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose dictionary show style is "4" open the full-text dialog; taps on
                // other items do nothing.
                if ("4".equals(item.getItemDict().getShowStyle())) {
                    InputTextDialog inputTextDialog = new InputTextDialog(mContext, R.style.dialog_warn, item.getShowValueSet());
                    inputTextDialog.show();
                }
            }
        });

        // Stripes rows by flattened position, so header rows count toward the alternation.
        if (position % 2 == 0){
            holder.convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.convertView.setBackgroundColor(mContext.getResources().getColor(R.color.public_bg));
        }
    }

    private class ViewHolder {
        View convertView;

        TextView tvKey;
        TextView tvValue;

        public ViewHolder(View convertView) {
            this.convertView = convertView;

            tvKey = (TextView) this.convertView.findViewById(R.id.tvKey);
            tvValue = (TextView) this.convertView.findViewById(R.id.tvValue);
        }
    }
}
