/*
 * Shows body parts through ChoiceAdapter, passing the chosen item, the list and the context
 * straight through. getName supplies partName, and CallBack fixes the callback's type to BodyBean.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.BodyBean;

import java.util.List;

/**
 * The first-level body parts of the lab handbook.
 */
public class CatogoryAdapter extends ChoiceAdapter<BodyBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<BodyBean> {
    }

    public CatogoryAdapter(BodyBean selected, List<BodyBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(BodyBean bean) {
        return bean.partName;
    }
}
