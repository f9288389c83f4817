/*
 * Serializable record of one hospital's profile: identity, classification, location, picture path,
 * doctor count and postage. Every field is public, so code may read or write it directly or
 * through the matching getter or setter. Only address, picture path, name, type and level getters
 * route their value through StringUtils.getNotNull. The other getters return the raw field, which
 * stays null until set.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.utils.StringUtils;

import java.io.Serializable;

/**
 * 医院信息Bean.
 */
public class HospitalBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so an instance that never had it assigned reads as 0.
     */
    public int hospitalIdNo;
    public String hospitalCode;
    public String hospitalName;
    public String hospitalType;
    public String hospitalLevel;
    public String address;
    public String picPath;
    public String province;
    public String city;
    public String county;
    public String zipCode;
    public String modifyPerson;
    /**
     * Kept as a String like the other descriptive fields, so no numeric parsing or range check
     * happens here.
     */
    public String doctorNumber;
    public String postage;

    public String getDoctorNumber() {
        return doctorNumber;
    }

    public void setDoctorNumber(String doctorNumber) {
        this.doctorNumber = doctorNumber;
    }

    /**
     * Declared between the methods but an ordinary instance field; it defaults to 0 until
     * setCurrentStatus or a direct write assigns it.
     */
    public int currentStatus;

    public String getAddress() {
        // The stored field itself is not altered; only the returned value is passed through
        // StringUtils.getNotNull, and direct reads of the public field bypass that step.
        return StringUtils.getNotNull(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicPath() {
        return StringUtils.getNotNull(picPath);
    }

    public int getHospitalIdNo() {
        return hospitalIdNo;
    }

    public void setHospitalIdNo(int hospitalIdNo) {
        this.hospitalIdNo = hospitalIdNo;
    }

    public String getHospitalCode() {
        // Unlike the name, type and level getters, this returns the raw field, so callers must
        // handle null themselves.
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return StringUtils.getNotNull(hospitalName);
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalType() {
        return StringUtils.getNotNull(hospitalType);
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }

    public String getHospitalLevel() {
        return StringUtils.getNotNull(hospitalLevel);
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public String getProvince() {
        // Province, city and county are returned unfiltered, so any of them can be null while
        // getAddress is not routed the same way.
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * Static accessor for the serialization id; changing the constant makes previously serialized
     * instances fail to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getModifyPerson() {
        return modifyPerson;
    }

    public void setModifyPerson(String modifyPerson) {
        this.modifyPerson = modifyPerson;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }
}
