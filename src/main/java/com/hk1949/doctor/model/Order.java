/*
 * Carries one order as a serializable bean with the same payer, order, charge, service and period
 * fields as Income. It adds the Person served, a group id string and the list of team doctors.
 * Every member is a plain getter or setter, so values pass through unchanged and nothing is
 * validated.
 */
package com.hk1949.doctor.model;

import com.hk1949.doctor.bean.DoctorBean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单对象
 */
public class Order implements Serializable {
    /**
     * Explicit stream identifier; keep it unchanged while stored serialized copies must still
     * deserialize.
     */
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
    private long orderDateTime;
    private double charge;
    private DoctorService doctorService;
    private long serviceStartDate;
    private long serviceEndDate;
    /**
     * Separate from personInfo, so an order can name a different Person as the one served; either
     * reference may be null.
     */
    private Person serviceToPersonInfo;
    private String huanxinGroupid;
    /**
     * Order is Serializable, so writing it out also writes this list. The list and each DoctorBean
     * in it must then be serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private List<DoctorBean> teamDoctors;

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

    public Person getServiceToPersonInfo() {
        return serviceToPersonInfo;
    }

    public void setServiceToPersonInfo(Person serviceToPersonInfo) {
        this.serviceToPersonInfo = serviceToPersonInfo;
    }

    public String getHuanxinGroupid() {
        return huanxinGroupid;
    }

    public void setHuanxinGroupid(String huanxinGroupid) {
        this.huanxinGroupid = huanxinGroupid;
    }

    public List<DoctorBean> getTeamDoctors() {
        return teamDoctors;
    }

    public void setTeamDoctors(List<DoctorBean> teamDoctors) {
        // Stores the caller's list itself, so later changes through either reference show in both.
        this.teamDoctors = teamDoctors;
    }
}
