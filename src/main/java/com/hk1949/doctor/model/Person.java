/*
 * Describes a client as a serializable bean with identity and contact details, birth date, family
 * membership, service period and charge, private-doctor orders and package flags. It also holds
 * family members, who are Persons too. Nearly every member is a plain getter or setter. Identity
 * comes from personIdNo alone through equals and hashCode, so collections treat two Person objects
 * with the same id as one client, whatever their other fields hold.
 */
package com.hk1949.doctor.model;

import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户对象
 */
public class Person implements Serializable {
    private static final long serialVersionUID = 955178040024666362L;
    /**
     * This is the only field that equals and hashCode read. If it changes while the object is in a
     * HashSet or is a HashMap key, the object stays in the wrong bucket and lookups miss it.
     */
    private int personIdNo;
    private double cloudNum;
    private int familyIdNo;
    private long serviceStartDate;
    private long serviceEndDate;
    private String relation;
    private double charge;
    private String personName;
    private String sex;
    private String mobilephone;
    private String picPath;
    private long dateOfBirth;
    private int height;
    private String idNo;
    private String address;
    private List<PrivateDoctorOrderBean> servicePrivateOrders;
    /**
     * A boxed Integer, unlike the int ids, so it can be null; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer doctorServiceIdNo;
    private int serviceNum;
    private DoctorServicePrivates doctorServicePrivate;
    /**
     * Holds further Person objects, so serializing one person also serializes each family member
     * and that member's own lists.
     */
    private List<Person> familyMemberList;
    private boolean isLocal = false;
    private String groupId;
    /**
     * 是否订购套餐
     */
    private boolean havePackage;

    /**
     * Under JavaBeans naming, the isFromNet/setFromNet pair gives a property called fromNet, not
     * isFromNet; isLocal and isAddPackage follow the same rule.
     */
    private boolean isFromNet;
    private boolean isAddPackage;

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public double getCloudNum() {
        return cloudNum;
    }

    public void setCloudNum(double cloudNum) {
        this.cloudNum = cloudNum;
    }

    public int getFamilyIdNo() {
        return familyIdNo;
    }

    public void setFamilyIdNo(int familyIdNo) {
        this.familyIdNo = familyIdNo;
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

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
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

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public List<PrivateDoctorOrderBean> getServicePrivateOrders() {
        return servicePrivateOrders;
    }

    public void setServicePrivateOrders(
            List<PrivateDoctorOrderBean> servicePrivateOrders) {
        this.servicePrivateOrders = servicePrivateOrders;
    }

    public Integer getDoctorServiceIdNo() {
        return doctorServiceIdNo;
    }

    public void setDoctorServiceIdNo(Integer doctorServiceIdNo) {
        this.doctorServiceIdNo = doctorServiceIdNo;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public DoctorServicePrivates getDoctorServicePrivate() {
        return doctorServicePrivate;
    }

    public void setDoctorServicePrivate(
            DoctorServicePrivates doctorServicePrivate) {
        this.doctorServicePrivate = doctorServicePrivate;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public List<Person> getFamilyMemberList() {
        return familyMemberList;
    }

    public void setFamilyMemberList(List<Person> familyMemberList) {
        this.familyMemberList = familyMemberList;
    }

    public boolean isHavePackage() {
        return havePackage;
    }

    public void setHavePackage(boolean havePackage) {
        this.havePackage = havePackage;
    }

    public boolean isFromNet() {
        return isFromNet;
    }

    public void setFromNet(boolean isFromNet) {
        this.isFromNet = isFromNet;
    }

    public boolean isAddPackage() {
        return isAddPackage;
    }

    public void setAddPackage(boolean isAddPackage) {
        this.isAddPackage = isAddPackage;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns true when o is this same object, or when o is a Person with the same personIdNo.
     * Because && binds tighter than ||, the check reads o == this || (instanceof && ids match). A
     * null o fails instanceof and gives false, and a subclass instance with the same id compares
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Person
                && this.personIdNo == ((Person) o).personIdNo;
    }

    /**
     * Stays consistent with equals because it depends only on personIdNo. 17 * 31 is 527, so id 10
     * hashes to 537. Very large ids wrap around the int range, which changes the value but not the
     * consistency.
     */
    @Override
    public int hashCode() {
        return 17 * 31 + personIdNo;
    }
}
