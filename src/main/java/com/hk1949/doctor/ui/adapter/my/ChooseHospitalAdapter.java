/*
 * Binds one hospital per row of the item_choose_hospital layout, reusing a recycled row when the
 * list offers one. It reads the name and address straight from HospitalBean's fields.
 */
package com.hk1949.doctor.ui.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.HospitalBean;
import com.hk1949.doctor.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * Hospitals to choose from: name and address.
 */
public class ChooseHospitalAdapter extends BaseListAdapter<HospitalBean> {
    public ChooseHospitalAdapter(Context context, List<HospitalBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a new row; a reused row keeps its views and gets new
        // text below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choose_hospital, parent, false);
        }
        // hospitalName and address are read as public fields of the bean, not through getters.
        HospitalBean hospital = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_hospital_name)).setText(hospital.hospitalName);
        ((TextView) convertView.findViewById(R.id.tv_hospital_address)).setText(hospital.address);
        return convertView;
    }
}
