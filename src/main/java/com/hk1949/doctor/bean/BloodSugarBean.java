/*
 * Holds one blood-sugar reading: its id, glucose value, measure condition code and time. The
 * fields are public and can also be reached through accessors.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A blood-sugar reading of the patient detail screens.
 */
public class BloodSugarBean implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public int bsIdNo;
    public double bloodGlucose;
    /**
     * Zero until set, like every field here.
     */
    public int measureCondition;
    public long measureDatetime;

    public int getBsIdNo() {
        return bsIdNo;
    }

    public void setBsIdNo(int bsIdNo) {
        this.bsIdNo = bsIdNo;
    }

    public double getBloodGlucose() {
        return bloodGlucose;
    }

    public void setBloodGlucose(double bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }

    public int getMeasureCondition() {
        return measureCondition;
    }

    public void setMeasureCondition(int measureCondition) {
        this.measureCondition = measureCondition;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }

    public void setMeasureDatetime(long measureDatetime) {
        this.measureDatetime = measureDatetime;
    }
}
