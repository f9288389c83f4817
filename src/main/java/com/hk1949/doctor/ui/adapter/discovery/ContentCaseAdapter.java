/*
 * Maps clinical cases onto the shared content row: case title, organization and a picture URL.
 * ContentListAdapter does the binding.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.model.CaseBean;
import com.hk1949.doctor.url.URL;

import java.util.List;

/**
 * Clinical cases: title and the organization.
 */
public class ContentCaseAdapter extends ContentListAdapter<CaseBean> {
    public ContentCaseAdapter(Context context, List<CaseBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(CaseBean item) {
        return item.caseTitle;
    }

    @Override
    protected String getDescription(CaseBean item) {
        return item.caseOrganization;
    }

    @Override
    protected String getPicture(CaseBean item) {
        // The picture path is the health picture base URL, a slash, then casePic; a null casePic
        // gives a path ending in "null".
        return URL.getHealthPic() + "/" + item.casePic;
    }
}
