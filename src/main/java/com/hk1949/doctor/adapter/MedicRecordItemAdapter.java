/*
 * Binds one day's medication records to rows that show the time taken, the drug name, and the
 * amount with its unit.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.MedicRecordBean;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.DateUtil;

import java.util.List;

/**
 * One day's medication records: time, drug and amount.
 */
public class MedicRecordItemAdapter extends BaseListAdapter<MedicRecordBean> {
    public MedicRecordItemAdapter(Context context, List<MedicRecordBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all three texts are set on every bind, so no earlier
        // record's text stays.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_medic_record, parent, false);
        }
        // The time uses the "HH:mm" pattern, so only the hour and minute of eatTime show; the
        // amount and the unit are joined with no space between them.
        MedicRecordBean record = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getFormatDate(record.getEatTime(), "HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_drug_name)).setText(record.getDrugName());
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText(record.getDrugUseAmount() + record.getDrugUseUnit());
        return convertView;
    }
}
