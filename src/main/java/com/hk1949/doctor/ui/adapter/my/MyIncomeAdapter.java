/*
 * Binds one Income per row of item_my_income, reusing recycled rows. It shows the patient's name,
 * the service name, the order time and the charge with a plus sign. A missing patient or service
 * leaves that text empty rather than failing.
 */
package com.hk1949.doctor.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.Income;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.NumberUtil;

import java.util.List;

/**
 * The doctor's income, one order a row: who, which service, when, how much.
 */
public class MyIncomeAdapter extends BaseListAdapter<Income> {
    public MyIncomeAdapter(Context context, List<Income> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_income, parent, false);
        }
        // getPersonInfo and getDoctorService may be null, and each falls back to "" so the row
        // still binds. The order time is formatted to minutes, for example "2016-03-05 14:30". The
        // charge is formatted by NumberUtil and prefixed with "+" as money coming in.
        Income income = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                income.getPersonInfo() == null ? "" : income.getPersonInfo().getPersonName());
        ((TextView) convertView.findViewById(R.id.tv_service)).setText(
                income.getDoctorService() == null ? "" : income.getDoctorService().getServiceName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(
                DateUtil.getFormatDate(income.getOrderDateTime(), "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_money)).setText("+" + NumberUtil.formatValue(income.getCharge()));
        return convertView;
    }
}
