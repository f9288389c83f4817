/*
 * Supplies ContentListAdapter with the two texts of a DrugBean row. getPicture is not overridden,
 * so the base adapter hides the picture view for every drug.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.bean.DrugBean;

import java.util.List;

/**
 * Drug dictionary entries: name and maker.
 */
public class ContentDrugDictAdapter extends ContentListAdapter<DrugBean> {
    public ContentDrugDictAdapter(Context context, List<DrugBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(DrugBean item) {
        return item.getDrugName();
    }

    @Override
    protected String getDescription(DrugBean item) {
        // The producing corporation fills the smaller line under the drug name.
        return item.getProduceCorporation();
    }
}
