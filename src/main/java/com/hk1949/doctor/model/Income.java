/*
 * Holds one income record as a serializable bean: who paid, the order id and time, the amount
 * charged, the doctor service bought and the service period. Every member is a plain getter or
 * setter with no checks.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * 收入对象
 */
public class Income implements Serializable {
    private static final long serialVersionUID = -3261897725319608087L;

    /**
     *     "personInfo",
     "orderIdNo" ,
     "orderDateTime" ,
     "charge" ,
     "doctorService" ,
     "serviceStartDate" ,
     "serviceEndDate"
     */
    private Person personInfo;
    private String orderIdNo;
    /**
     * Held as a raw long with no unit conversion; it reads 0 until set, since primitive fields
     * default to zero.
     */
    private long orderDateTime;
    /**
     * A double, so adding charges can pick up binary rounding error: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double charge;
    private DoctorService doctorService;
    /**
     * Start and end are independent longs; nothing here checks that the end is not before the
     * start.
     */
    private long serviceStartDate;
    private long serviceEndDate;

    public Person getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(Person personInfo) {
        this.personInfo = personInfo;
    }

    public String getOrderIdNo() {
        return orderIdNo;
    }

    public void setOrderIdNo(String orderIdNo) {
        this.orderIdNo = orderIdNo;
    }

    public long getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(long orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public DoctorService getDoctorService() {
        return doctorService;
    }

    public void setDoctorService(DoctorService doctorService) {
        this.doctorService = doctorService;
    }

    public long getServiceStartDate() {
        return serviceStartDate;
    }

    public void setServiceStartDate(long serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }
}
