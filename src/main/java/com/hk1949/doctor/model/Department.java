/*
 * Holds one department entry of the dictionary as a label and value pair, both settable; Relation
 * has this same shape for family relations.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * A department of the system dictionary.
 */
public class Department implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
