/*
 * Serializable summary of one lesson: content id, title, set number, overview text and title
 * picture. All accessors are plain pass-throughs.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 课程Bean
 */
public class LessonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    int contentIdNo;
    String title;
    /**
     * Public, unlike the other fields, so it can be changed directly as well as through
     * setSetNumber.
     */
    public int setNumber;
    String contentOverview;
    String titlePic;

    public int getContentIdNo() {
        return contentIdNo;
    }

    public void setContentIdNo(int contentIdNo) {
        this.contentIdNo = contentIdNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static accessor for the serialization id; keep it unchanged to stay compatible with
     * previously stored instances.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getSetNumber() {
        return setNumber;
    }

    public void setSetNumber(int setNumber) {
        this.setNumber = setNumber;
    }

    public String getContentOverview() {
        return contentOverview;
    }

    public void setContentOverview(String contentOverview) {
        this.contentOverview = contentOverview;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

}
