/*
 * Holds a body part's code and name; it has no setters and no constructor that takes values.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A body part of the disease list.
 */
public class BodyItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String partCode;
    private String partName;

    public String getPartCode() {
        return partCode;
    }

    public String getPartName() {
        return partName;
    }
}
