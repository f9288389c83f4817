/*
 * Shows the sign-status choices in the shared choice list, naming each by its sign name.
 */
package com.hk1949.doctor.adapter;

import android.content.Context;

import com.hk1949.doctor.bean.AllSignBean;

import java.util.List;

/**
 * The choices of the sign status filter.
 */
public class CurrentSignAdapter extends ChoiceAdapter<AllSignBean> {
    /**
     * Fixes the callback's type to AllSignBean, so callers need no type argument.
     */
    public interface CallBack extends ChoiceAdapter.CallBack<AllSignBean> {
    }

    public CurrentSignAdapter(AllSignBean selected, List<AllSignBean> datas, Context context) {
        super(selected, datas, context);
    }

    @Override
    protected String getName(AllSignBean bean) {
        return bean.getSignName();
    }
}
