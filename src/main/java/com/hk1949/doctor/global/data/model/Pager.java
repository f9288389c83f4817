package com.hk1949.doctor.global.data.model;

import java.util.List;

/**
 * One page of a paged query: the records and how many there are in all.
 */
public class Pager<T> extends DataModel {
    private int totalRecord;
    private List<T> objectList;

    public int getTotalRecord() {
        return totalRecord;
    }

    public List<T> getObjectList() {
        return objectList;
    }
}
