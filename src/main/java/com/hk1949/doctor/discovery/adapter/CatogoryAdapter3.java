/*
 * Shows departments through ChoiceAdapter, passing the chosen item, the list and the context
 * straight through. getName supplies deptName, and CallBack fixes the callback type to DepBean.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.DepBean;

import java.util.List;

/**
 * The first-level departments.
 */
public class CatogoryAdapter3 extends ChoiceAdapter<DepBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<DepBean> {
    }

    public CatogoryAdapter3(DepBean selected, List<DepBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(DepBean bean) {
        return bean.deptName;
    }
}
