/*
 * Lays out a ListView of withdrawal rows with a date header row every fourth position, using two
 * view types. getItemViewType picks the kind from the position and getView sends it to the
 * matching builder. Each builder inflates its layout once and keeps the found TextViews in a
 * holder stored as the view's tag, so a recycled row skips the lookups.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;

import java.util.List;

public class WithdrawRecordAdapter extends BaseListAdapter {
    public WithdrawRecordAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        // The row count is a fixed 20. With the every-fourth rule this puts date headers at 0, 4,
        // 8, 12 and 16 and records everywhere else.
        return 20;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 builds a record row and type 0 a date row. getItemViewType only yields 0 or 1, so
        // the null branch is not reached.
        return getItemViewType(position) == 1 ? getRecordView(position, convertView, parent) : (getItemViewType(position) == 0 ? getDateView(position, convertView, parent) : null);
    }

    private View getRecordView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // A null convertView means no recycled row exists yet. Otherwise the ListView hands back a
        // row of the same view type, whose tag is already a RecordViewHolder.
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_withdraw_record, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        initRecordValue(holder, position);
        return convertView;
    }

    private View getDateView(int position, View convertView, ViewGroup parent) {
        DateViewHolder holder;
        if (convertView == null) {
            holder = new DateViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_withdraw_record_date, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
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
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 8 gives 8 % 4 == 0, so it is a date header (type 0); position 9 gives type 1.
        return position % 4 == 0 ? 0 : 1;
    }

    private static class RecordViewHolder {
        TextView date;
        TextView money;
        TextView remark;
    }

    private static class DateViewHolder {
        TextView date;
    }
}
