/*
 * Shows medical classes through ChoiceAdapter, passing the chosen item, the list and the context
 * straight through. getName supplies className, and CallBack fixes the callback type to
 * MedicalBean.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.MedicalBean;

import java.util.List;

/**
 * The first-level medical classes of the lab handbook.
 */
public class CatogoryAdapter2 extends ChoiceAdapter<MedicalBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<MedicalBean> {
    }

    public CatogoryAdapter2(MedicalBean selected, List<MedicalBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(MedicalBean bean) {
        return bean.className;
    }
}
