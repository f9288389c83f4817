/*
 * Lays out the body-fat measure types as tabs, each with a picture and a name. The tab at the
 * selected index takes its selected picture and its text's selected state.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.BodyFatTypeBean;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * The body-fat measures as a row of tabs (picture and name); the chosen one shows its selected
 * picture.
 */
public class HorizontalListViewAdapter extends BaseListAdapter<BodyFatTypeBean> {
    /**
     * Starts at 0, so the first tab is selected until set; an index outside the list selects no
     * tab.
     */
    private int mSelectIndex;

    public HorizontalListViewAdapter(Context context, List<BodyFatTypeBean> datas) {
        super(context, datas);
    }

    /**
     * Only stores the index; rows change when the list next binds them.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_horizontal_type, parent, false);
        }
        BodyFatTypeBean type = getItem(position);
        // The picture choice and the text's selected state both come from this one flag, so they
        // cannot disagree.
        boolean selected = position == mSelectIndex;
        ((ImageView) convertView.findViewById(R.id.iv_type)).setImageResource(
                selected ? type.getSelectDrawableResId() : type.getDrawableResId());
        TextView name = (TextView) convertView.findViewById(R.id.tv_type);
        name.setText(type.getIvName());
        name.setSelected(selected);
        return convertView;
    }
}
