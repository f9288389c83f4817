package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A physical-exam order to confirm.
 */
public class PhysicalExamOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceIdNo;
    private String personName;
    private String sex;
    private String idNo;
    private String mobilephone;
    private String hospitalName;
    private String packageName;
    private long startDate;
    private long endDate;

    public String getServiceIdNo() {
        return serviceIdNo;
    }

    public void setServiceIdNo(String serviceIdNo) {
        this.serviceIdNo = serviceIdNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
