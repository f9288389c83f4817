package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A class of lab items (project reading).
 */
public class ProjectInterpreteBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classCode;
    private String className;

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }
}
