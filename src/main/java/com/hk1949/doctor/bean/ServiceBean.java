/*
 * Serializable description of a service with a name, int id, type and length, a description, fee
 * and unit strings, and an on/off status flag. The accessors only copy values; nothing validates
 * or converts them. The status flag has two readers, isServiceStatus and getServiceStatus, and
 * both return the same field.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

public class ServiceBean  implements Serializable{

    private String serviceName;
    private int serviceIdNo;
    private int serviceType;         //服务类型
    private int serviceLength;
    private String serviceDescribe;
    /**
     * The fee is a string, so any number format is kept as it arrives and no arithmetic is done
     * here.
     */
    private String serviceFee;
    private String serviceUnits;
    /**
     * Stored separately from serviceUnits; the two are never kept in step by this class.
     */
    private String serviceUnitsCode;
    /**
     * Defaults to false until setServiceStatus is called.
     */
    private boolean serviceStatus;

    public String getServiceUnitsCode() {
        return serviceUnitsCode;
    }

    public void setServiceUnitsCode(String serviceUnitsCode) {
        this.serviceUnitsCode = serviceUnitsCode;
    }

    /**
     * Returns the same field as getServiceStatus, so callers may use either name.
     */
    public boolean isServiceStatus() {
        return serviceStatus;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    public int getServiceIdNo() {
        return serviceIdNo;
    }

    public void setServiceIdNo(int serviceIdNo) {
        this.serviceIdNo = serviceIdNo;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getServiceLength() {
        return serviceLength;
    }

    public void setServiceLength(int serviceLength) {
        // No range check, so zero or negative lengths are stored as given.
        this.serviceLength = serviceLength;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }


    public String getServiceUnits() {
        return serviceUnits;
    }

    public void setServiceUnits(String serviceUnits) {
        this.serviceUnits = serviceUnits;
    }

    public boolean getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(boolean serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
