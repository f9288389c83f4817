/*
 * Holds one family relation entry of the dictionary as a label and value pair, both settable; it
 * mirrors Department in shape.
 */
package com.hk1949.doctor.mysign.data.model;

import java.io.Serializable;

/**
 * A family relation of the system dictionary.
 */
public class Relation implements Serializable {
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
