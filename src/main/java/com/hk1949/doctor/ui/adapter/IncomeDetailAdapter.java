/*
 * Lists income detail rows in two layouts, a date row and a record row, over a fixed count of 20
 * positions that does not depend on the data passed in. getItemViewType picks the layout per
 * position, and getView inflates or reuses the matching holder before handing it, with the
 * position, to the binding method for that layout.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;

import java.util.List;

public class IncomeDetailAdapter extends BaseListAdapter{

    public IncomeDetailAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        // The count is fixed, so the number of rows stays 20 whatever mDatas holds.
        return 20;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 goes to the record layout and type 0 to the date layout; getItemViewType returns
        // only these two values.
        return getItemViewType(position) == 1 ? getRecordView(position,convertView, parent) :
                getItemViewType(position) == 0 ? getDateView(position,convertView, parent) : null;
    }

    private View getRecordView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        if(convertView != null){
            holder = (RecordViewHolder)convertView.getTag();
        }else {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_income_detail, parent, false);
            holder.date = (TextView)convertView.findViewById(R.id.tv_date);
            holder.money = (TextView)convertView.findViewById(R.id.tv_money);
            holder.name = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        initRecordValue(holder, position);
        return convertView;
    }

    private View getDateView(int position, View convertView, ViewGroup parent) {
        DateViewHolder holder = null;
        if(convertView != null){
            holder = (DateViewHolder)convertView.getTag();
        }else {
            holder = new DateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lv_income_detail_date, parent, false);
            holder.date = (TextView)convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }
        initDateValue(holder, position);
        return convertView;
    }

    private void initRecordValue(RecordViewHolder holder, int position) {

    }

    private void initDateValue(DateViewHolder holder, int position) {

    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every fourth position, starting at 0, is a date row: positions 0, 4, 8, 12 and 16 of the
        // 20, the other 15 are records.
        return position % 4 == 0 ? 0 : 1;
    }

    /**
     * Caches the record row's views as its tag so reuse skips findViewById.
     */
    private static class RecordViewHolder {
        TextView date;
        TextView money;
        TextView name;
    }

    private static class DateViewHolder {
        TextView date;
    }
}
