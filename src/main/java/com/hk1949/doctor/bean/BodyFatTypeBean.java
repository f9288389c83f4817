/*
 * Pairs a body measurement item's display name with two drawable resource ids: one for its label
 * image and one for the image shown when it is selected. All fields are public and are also
 * reachable through getters and setters.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * Item的体测数据
 */

public class BodyFatTypeBean implements Serializable{
    public static final long serialVersionUID = 1L;
    public String ivName; //item项名字：如肌肉等级
    public int drawableResId; //项标签图片
    public int selectDrawableResId; //选中后的标签图片

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }
    public String getIvName() {
        return ivName;
    }

    public void setIvName(String ivName) {
        this.ivName = ivName;
    }

    public int getSelectDrawableResId() {
        return selectDrawableResId;
    }

    public void setSelectDrawableResId(int selectDrawableResId) {
        this.selectDrawableResId = selectDrawableResId;
    }
}
