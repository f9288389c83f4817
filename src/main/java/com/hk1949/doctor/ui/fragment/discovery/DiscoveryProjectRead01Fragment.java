/*
 * Fills the paged discovery list with lab item classes from PhyItemClassUrl, limited to code level
 * 2. A tapped class opens ProjectListsActivity with the class code and name, so that screen can
 * list the items of that class.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.hk1949.doctor.bean.ProjectInterpreteBean;
import com.hk1949.doctor.network.http.url.PhyItemClassUrl;
import com.hk1949.doctor.ui.activity.ProjectListsActivity;
import com.hk1949.doctor.ui.adapter.discovery.ContentProjectInterpretateAdapter;

import java.util.HashMap;

/**
 * The classes of lab items (second level); a class opens its items.
 */
public class DiscoveryProjectRead01Fragment extends DiscoveryPagedFragment<ProjectInterpreteBean> {
    @Override
    public String getTitle() {
        return "项目解读";
    }

    @Override
    protected String getUrl() {
        // The query URL for lab item classes, read once by the base class when its request is
        // built.
        return PhyItemClassUrl.queryPhyItemClass();
    }

    @Override
    protected Class<ProjectInterpreteBean> getItemClass() {
        return ProjectInterpreteBean.class;
    }

    @Override
    protected void putParams(HashMap<String, Object> params) {
        // Adds codeLevel "2" to every page request, as a string, so only classes of that level are
        // listed.
        params.put("codeLevel", "2");
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter draws the base class's mDatas directly.
        return new ContentProjectInterpretateAdapter(getActivity(), mDatas);
    }

    @Override
    protected void onItemClick(ProjectInterpreteBean projectRead) {
        Intent intent = new Intent(getActivity(), ProjectListsActivity.class);
        // The class code and name go to ProjectListsActivity under these keys; it reads them there
        // to pick and title the class.
        intent.putExtra("physicalItemClass", projectRead.getClassCode());
        intent.putExtra("physicalClassName", projectRead.getClassName());
        startActivity(intent);
    }
}
