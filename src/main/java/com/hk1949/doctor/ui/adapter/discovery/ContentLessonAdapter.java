/*
 * Supplies ContentListAdapter with the texts and picture of a LessonBean row. This is the only
 * content kind shown here with a picture, so its rows are the ones that show the image view.
 */
package com.hk1949.doctor.ui.adapter.discovery;

import android.content.Context;

import com.hk1949.doctor.bean.LessonBean;
import com.hk1949.doctor.url.URL;

import java.util.List;

/**
 * Health lessons: title and overview.
 */
public class ContentLessonAdapter extends ContentListAdapter<LessonBean> {
    public ContentLessonAdapter(Context context, List<LessonBean> datas) {
        super(context, datas);
    }

    @Override
    protected String getTitle(LessonBean item) {
        return item.getTitle();
    }

    @Override
    protected String getDescription(LessonBean item) {
        return item.getContentOverview();
    }

    @Override
    protected String getPicture(LessonBean item) {
        // Joins the health picture base with the item's picture name by a slash. The result is
        // never null, so the base adapter always shows the picture view for lessons and loads this
        // URL into it.
        return URL.getHealthPic() + "/" + item.getTitlePic();
    }
}
