/*
 * Fills the paged discovery list with clinical cases from ClinicCaseUrl, shown by
 * ContentCaseAdapter. A tapped case opens SharedWebViewer with the case's detail page and the
 * collect type, id and title it needs.
 */
package com.hk1949.doctor.ui.fragment.discovery;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.hk1949.doctor.discovery.activity.SharedWebViewer;
import com.hk1949.doctor.model.CaseBean;
import com.hk1949.doctor.network.http.url.ClinicCaseUrl;
import com.hk1949.doctor.network.http.url.RawResourcesUrl;
import com.hk1949.doctor.ui.adapter.discovery.ContentCaseAdapter;
import com.hk1949.doctor.url.URL;

/**
 * The clinical cases; a case opens its page, which can be shared and collected.
 */
public class DiscoveryCaseFragment extends DiscoveryPagedFragment<CaseBean> {
    @Override
    public String getTitle() {
        return "病例";
    }

    @Override
    protected String getUrl() {
        return ClinicCaseUrl.queryCases();
    }

    @Override
    protected Class<CaseBean> getItemClass() {
        return CaseBean.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is given the base class's mDatas itself, so the rows it draws are the pages
        // the base fragment loads.
        return new ContentCaseAdapter(getActivity(), mDatas);
    }

    @Override
    protected void onItemClick(CaseBean caseBean) {
        Intent intent = new Intent(getActivity(), SharedWebViewer.class);
        // The collect type for clinical cases lets the viewer tag what is collected or shared as a
        // case.
        intent.putExtra("type", URL.getEnumValue(URL.CollectEnum.ClinicCase));
        intent.putExtra("id", caseBean.caseIdNo);
        intent.putExtra("title", caseBean.caseTitle);
        // The detail URL takes the case id as a string, built here by concatenation with "".
        intent.putExtra("URL", RawResourcesUrl.getClinicCaseDetail("" + caseBean.caseIdNo));
        startActivity(intent);
    }
}
