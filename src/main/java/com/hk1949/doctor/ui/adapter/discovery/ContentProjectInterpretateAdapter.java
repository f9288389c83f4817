/*
 * Supplies ContentListAdapter with the texts of a lab item class. The class name is the title and
 * its code the line below; no picture is shown.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.bean.ProjectInterpreteBean;

import java.util.List;

/**
 * Classes of lab items to read about: name and code.
 */
public class ContentProjectInterpretateAdapter extends ContentListAdapter<ProjectInterpreteBean> {
    public ContentProjectInterpretateAdapter(Context context, List<ProjectInterpreteBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(ProjectInterpreteBean item) {
        return item.getClassName();
    }

    @Override
    protected String getDescription(ProjectInterpreteBean item) {
        // The class code, rather than a description, fills the second line. It is the same value
        // DiscoveryProjectRead01Fragment passes on when a class is tapped.
        return item.getClassCode();
    }
}
