/*
 * Filters the full list once, in the constructor, to the classes whose parentCode equals the
 * parent's classCode. It hands them to ChoiceAdapter with no item chosen, and getName supplies
 * className.
 */
package com.hk1949.doctor.discovery.adapter;

import android.content.Context;

import com.hk1949.doctor.adapter.ChoiceAdapter;
import com.hk1949.doctor.discovery.bean.MedicalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The classes under the chosen class.
 */
public class CatogorySubAdapter2 extends ChoiceAdapter<MedicalBean> {
    public interface CallBack extends ChoiceAdapter.CallBack<MedicalBean> {
    }

    public CatogorySubAdapter2(MedicalBean parent, List<MedicalBean> all, Context context) {
        super(null, childrenOf(parent, all), context);
    }

    private static List<MedicalBean> childrenOf(MedicalBean parent, List<MedicalBean> all) {
        List<MedicalBean> children = new ArrayList<>();
        for (MedicalBean bean : all) {
            // This is an exact match, so only direct children are kept, never the parent itself or
            // grandchildren. A null parent gives an empty list.
            if (parent != null && parent.classCode.equals(bean.parentCode)) {
                children.add(bean);
            }
        }
        return children;
    }

    @Override
    protected String getName(MedicalBean bean) {
        return bean.className;
    }
}
