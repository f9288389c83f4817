/*
 * Shows the service-type choices in the shared choice list, naming each by its consult name.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;

import com.hk1949.doctor.bean.AllConsultBean;

import java.util.List;

/**
 * The choices of the service type filter.
 */
public class DoctorConsultAdapter extends ChoiceAdapter<AllConsultBean> {
    /**
     * Fixes the callback's type to AllConsultBean, so callers need no type argument.
     */
    public interface CallBack extends ChoiceAdapter.CallBack<AllConsultBean> {
    }

    public DoctorConsultAdapter(AllConsultBean selected, List<AllConsultBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(AllConsultBean bean) {
        return bean.getConsultName();
    }
}
