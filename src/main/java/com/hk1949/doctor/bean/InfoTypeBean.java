package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A lesson column (a tab of the lessons screen).
 */
public class InfoTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String columnCode;
    public String columnName;
}
