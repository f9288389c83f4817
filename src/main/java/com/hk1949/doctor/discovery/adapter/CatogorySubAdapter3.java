/*
 * Filters the full list once, in the constructor, to the departments whose deptCode extends the
 * parent's deptCode. It hands them to ChoiceAdapter with no item chosen, and getName supplies
 * deptName.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.DepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments under the chosen one (their code starts with its code).
 */
public class CatogorySubAdapter3 extends ChoiceAdapter<DepBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<DepBean> {
    }

    public CatogorySubAdapter3(DepBean parent, List<DepBean> all, Context context) {
        super(null, childrenOf(parent, all), context);
    }

    private static List<DepBean> childrenOf(DepBean parent, List<DepBean> all) {
        List<DepBean> children = new ArrayList<>();
        for (DepBean bean : all) {
            // A prefix match excluding equality keeps every deeper code but not the parent. Parent
            // "02" keeps "0201" and "020105" and drops "02". A null parent gives an empty list.
            if (parent != null && bean.deptCode.startsWith(parent.deptCode)
                    && !bean.deptCode.equals(parent.deptCode)) {
                children.add(bean);
            }
        }
        return children;
    }

    @Override
    protected String getName(DepBean bean) {
        return bean.deptName;
    }
}
