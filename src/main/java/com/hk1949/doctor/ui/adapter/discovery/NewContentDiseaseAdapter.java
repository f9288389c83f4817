/*
 * Supplies ContentListAdapter with the texts of a BodyItemBean. The body part name is the title
 * and, despite the class name, there is no picture.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.bean.BodyItemBean;

import java.util.List;

/**
 * Diseases by body part: the part's name.
 */
public class NewContentDiseaseAdapter extends ContentListAdapter<BodyItemBean> {
    public NewContentDiseaseAdapter(Context context, List<BodyItemBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(BodyItemBean item) {
        return item.getPartName();
    }

    @Override
    protected String getDescription(BodyItemBean item) {
        // The part code fills the description line under the part name.
        return item.getPartCode();
    }
}
