/*
 * Shows each reminder as one line of text, using the platform's simple one-line row.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The schedule reminders, one text a row.
 */
public class ScheduleRemindAdapter extends BaseListAdapter<Object> {
    public ScheduleRemindAdapter(Context context, List<Object> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, which the cast below relies on;
        // String.valueOf shows a null item as "null".
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(getItem(position)));
        return convertView;
    }
}
