/*
 * Holds a team doctor's id, name, phone, picture path, title, introduction and speciality, with
 * the department and hospital as nested objects. It is serializable, so it can pass between
 * screens. Both nested classes are Serializable too, because serializing a doctor whose department
 * or hospital is not serializable throws NotSerializableException.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A doctor of the team, as the server lists them.
 */
public class DoctorBean implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is kept as text, not as a number.
     */
    private String doctorIdNo;
    private String personName;
    private String mobilephone;
    private String picPath;
    private String technicalTitle;
    private String selfIntroduction;
    private String speciality;
    /**
     * The department and hospital have no setters here and stay null until filled, so callers
     * reading a name through them must allow for null.
     */
    private DeptInfo deptInfo;
    private HospitalBasicInfo hospitalBasicInfo;

    public String getDoctorIdNo() {
        return doctorIdNo;
    }

    public void setDoctorIdNo(String doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTechnicalTitle() {
        return technicalTitle;
    }

    public void setTechnicalTitle(String technicalTitle) {
        this.technicalTitle = technicalTitle;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public DeptInfo getDeptInfo() {
        return deptInfo;
    }

    public HospitalBasicInfo getHospitalBasicInfo() {
        return hospitalBasicInfo;
    }

    /**
     * The doctor's department.
     */
    public static class DeptInfo implements Serializable {
        /**
         * Needed so a DoctorBean holding a department stays serializable.
         */
        private static final long serialVersionUID = 1L;

        private String deptName;

        public String getDeptName() {
            return deptName;
        }
    }

    /**
     * The doctor's hospital.
     */
    public static class HospitalBasicInfo implements Serializable {
        /**
         * Needed so a DoctorBean holding a hospital stays serializable.
         */
        private static final long serialVersionUID = 1L;

        private String hospitalName;

        public String getHospitalName() {
            return hospitalName;
        }
    }
}
