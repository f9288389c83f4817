/*
 * Serializable holder for one department record: code, name, parent department code and hierarchy
 * level.
 */
package com.hk1949.doctor.discovery.bean;

import java.io.Serializable;

public class DepBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String deptCode;
    public String deptName;
    public String parentCode;
    public int codeLevel;
}
