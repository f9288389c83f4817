package com.hk1949.doctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The medication records of one day.
 */
public class MedicRecordInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    private ArrayList<MedicRecordBean> recordLists = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public ArrayList<MedicRecordBean> getRecordLists() {
        return recordLists;
    }
}
