/*
 * Shows the patient-scope choices in the shared choice list, naming each by its patient name.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;

import com.hk1949.doctor.bean.AllPatientBean;

import java.util.List;

/**
 * The choices of the patient scope filter.
 */
public class PatientSignAdapter extends ChoiceAdapter<AllPatientBean> {
    /**
     * Fixes the callback's type to AllPatientBean, so callers need no type argument.
     */
    public interface CallBack extends ChoiceAdapter.CallBack<AllPatientBean> {
    }

    public PatientSignAdapter(AllPatientBean selected, List<AllPatientBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(AllPatientBean bean) {
        return bean.getPatientName();
    }
}
