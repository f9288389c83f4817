/*
 * Lays out a flat list of FileItemInfoList results in an expandable list view, using each item as
 * a group row and giving no group any children. Each row shows the item name. For quantitative
 * items it also shows the value, unit and reference scope, plus an indicator icon when the value
 * falls outside the parsed lower and upper bounds. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag, with every field rebound on each call.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;

public class ReportResultAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<HealthRecordBean.FileInfoBean.FileItemInfoList> itemLists = new ArrayList<HealthRecordBean.FileInfoBean.FileItemInfoList>();

    public ReportResultAdapter(Context context, ArrayList<HealthRecordBean.FileInfoBean.FileItemInfoList> itemLists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemLists = itemLists;
    }


    @Override
    public int getGroupCount() {
        return itemLists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With zero children every group is a leaf, so getChild, getChildId and getChildView are
        // never asked for a real child.
        return 0;
    }

    @Override
    public HealthRecordBean.FileInfoBean.FileItemInfoList getGroup(int groupPosition) {
        return itemLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row's XML root are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.inflate_exam_result_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.initView(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        HealthRecordBean.FileInfoBean.FileItemInfoList itemInfo = getGroup(groupPosition);

        Logger.e("adapter"," itemInfo.resultPrompt "+itemInfo.resultPrompt+" itemInfo.quantityResult "+itemInfo.quantityResult);

        mViewHolder.tvName.setText(itemInfo.itemName);
        // Hidden first on every bind so a recycled row that showed an out-of-range icon does not
        // keep it for an in-range value.
        mViewHolder.ivImg.setVisibility(View.INVISIBLE);
        if (itemInfo.reusltType) {
            mViewHolder.tvValue.setText(itemInfo.quantityResult+"");
            //判断项目值范围
            double lower = Double.parseDouble(itemInfo.referenceLower);
            double upper = Double.parseDouble(itemInfo.referenceUpper);
            // Equality shows no icon: with lower 3.5 and upper 5.5, a result of 3.0 shows
            // icon_zhibiao_di, 6.0 shows icon_zhibiao_gao, and 3.5 or 5.5 shows neither.
            if (itemInfo.quantityResult < lower) {
                mViewHolder.ivImg.setVisibility(View.VISIBLE);
                mViewHolder.ivImg.setImageResource(R.drawable.icon_zhibiao_di);
            } else if (itemInfo.quantityResult > upper) {
                mViewHolder.ivImg.setImageResource(R.drawable.icon_zhibiao_gao);
                mViewHolder.ivImg.setVisibility(View.VISIBLE);
            }
            mViewHolder.tvUnite
                    .setText(itemInfo.itemUnit);
            mViewHolder.tvRange.setText("参考范围:"
                    + itemInfo.referenceScope);
        } else {
            // Qualitative results show only their text, and unit and range are blanked so a reused
            // row shows nothing stale.
            mViewHolder.tvValue
                    .setText(itemInfo.qualitativeResult);
            mViewHolder.tvUnite.setText("");
            mViewHolder.tvRange.setText("");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Not reached while getChildrenCount returns zero, since the list requests views only for
        // existing children.
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the five views of one inflated row, found once in initView.
     */
    public class ViewHolder {
        private TextView tvName;
        private TextView tvValue;
        private TextView tvUnite;
        private TextView tvRange;
        private ImageView ivImg;

        private void initView(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvValue = (TextView) v.findViewById(R.id.tv_value);
            tvUnite = (TextView) v.findViewById(R.id.tv_unite);
            tvRange = (TextView) v.findViewById(R.id.tv_range);
            ivImg = (ImageView) v.findViewById(R.id.iv_img);
        }
    }
}
