/*
 * Supplies ContentListAdapter with the texts of a ProjectRead lab item. The item name is the title
 * and its description the line below, with no picture.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.model.ProjectRead;

import java.util.List;

/**
 * Lab items (project reading): name and description.
 */
public class ContentProjectReadAdapter extends ContentListAdapter<ProjectRead> {
    public ContentProjectReadAdapter(Context context, List<ProjectRead> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(ProjectRead item) {
        return item.getPhysicalItemName();
    }

    @Override
    protected String getDescription(ProjectRead item) {
        return item.getPhysicalItemDesc();
    }
}
