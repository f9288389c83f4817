/*
 * Describes one service a doctor offers: its id, type and label, name, length with unit, fee,
 * cycle, description, on/off status and owning doctor id. It is a Serializable bean whose private
 * fields are reached only through getters and setters, and it carries no logic of its own.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * Description 医生服务
 */
public class DoctorService implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
     * changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1610175605470412182L;

    private int serviceIdNo;// 服务id
    private int serviceCycle;// 服务周期
    private String serviceType; // 服务类型

    private String serviceName; // 服务名称
    private String serviceTypeLable; // 服务类型标签
    /**
     * Length and unit are kept apart: serviceLength holds only the number, so a length of 30 has
     * meaning only together with its serviceUnits string.
     */
    private int serviceLength; // 服务时长
    private String serviceUnits; // 服务单位
    /**
     * Held as a double, so fees are binary floating-point values and may not represent decimal
     * amounts exactly.
     */
    private double serviceFee; // 服务费用
    private String serviceDescribe; // 服务描述

    /**
     * Read through isServiceStatus, the JavaBean form for a boolean, rather than through a
     * getServiceStatus method.
     */
    private boolean serviceStatus; // 是否打开服务
    private int doctorIdNo;// 医生id

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeLable() {
        return serviceTypeLable;
    }

    public void setServiceTypeLable(String serviceTypeLable) {
        this.serviceTypeLable = serviceTypeLable;
    }

    public String getServiceUnits() {
        return serviceUnits;
    }

    public void setServiceUnits(String serviceUnits) {
        this.serviceUnits = serviceUnits;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getServiceLength() {
        return serviceLength;
    }

    public void setServiceLength(int serviceLength) {
        this.serviceLength = serviceLength;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }

    public boolean isServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(boolean serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getServiceIdNo() {
        return serviceIdNo;
    }

    public void setServiceIdNo(int serviceIdNo) {
        this.serviceIdNo = serviceIdNo;
    }

    public int getDoctorIdNo() {
        return doctorIdNo;
    }

    public void setDoctorIdNo(int doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public int getServiceCycle() {
        return serviceCycle;
    }

    public void setServiceCycle(int serviceCycle) {
        this.serviceCycle = serviceCycle;
    }
}
