package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * A kind of content of the discovery tab (documents, cases, lessons, ...): its name, its value and
 * its place among the kinds.
 */
public class DiscoveryContentType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;
    private final int position;

    public DiscoveryContentType(String name, String value, int position) {
        this.name = name;
        this.value = value;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }
}
