/*
 * Filters the full list once, in the constructor, to the parts whose partCode starts with the
 * parent's partCode. It hands them to ChoiceAdapter with no item chosen, and getName supplies
 * partName.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.BodyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-level parts under the chosen part (their code starts with its code).
 */
public class CatogorySubAdapter extends ChoiceAdapter<BodyBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<BodyBean> {
    }

    public CatogorySubAdapter(BodyBean parent, List<BodyBean> all, Context context) {
        super(null, childrenOf(parent, all), context);
    }

    private static List<BodyBean> childrenOf(BodyBean parent, List<BodyBean> all) {
        List<BodyBean> children = new ArrayList<>();
        for (BodyBean bean : all) {
            // A prefix match keeps the parent itself, because every code starts with itself, and
            // keeps all deeper codes. Parent "01" keeps "01", "0101" and "010203". A null parent
            // gives an empty list.
            if (parent != null && bean.partCode.startsWith(parent.partCode)) {
                children.add(bean);
            }
        }
        return children;
    }

    @Override
    protected String getName(BodyBean bean) {
        return bean.partName;
    }
}
