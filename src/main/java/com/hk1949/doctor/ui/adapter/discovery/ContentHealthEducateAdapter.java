/*
 * Supplies ContentListAdapter with the two texts of a HealthEducation row. There is no getPicture
 * override, so the base adapter always hides the picture view for this kind.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.model.HealthEducation;

import java.util.List;

/**
 * Health education material: title and summary.
 */
public class ContentHealthEducateAdapter extends ContentListAdapter<HealthEducation> {
    public ContentHealthEducateAdapter(Context context, List<HealthEducation> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(HealthEducation item) {
        return item.getEduTitle();
    }

    @Override
    protected String getDescription(HealthEducation item) {
        // The summary goes into the description line under the title.
        return item.getEduSummary();
    }
}
