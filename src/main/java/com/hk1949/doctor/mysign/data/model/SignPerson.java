/*
 * Serializable person record used in the signing flow. It holds identity and contact fields, the
 * relation, the private-doctor orders and the chosen service package id. It also holds UI flags
 * that say whether the person is a local contact, came from the network, or has a package added,
 * plus a picture path. A nested list of SignPerson lets one person carry a family of further
 * records. The only logic is in setDateOfBirth; every other accessor stores or returns its field
 * as is.
 */
package com.hk1949.doctor.mysign.data.model;

import com.hk1949.doctor.bean.DoctorServicePrivates;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a SignPerson succeeds only if the lists it holds and every
 * PrivateDoctorOrderBean, DoctorServicePrivates and nested SignPerson they reference are
 * serializable too.
 */
public class SignPerson implements Serializable{
    //个人ID号
    private Integer personIdNo;
    //个人姓名
    private String personName;
    //出生日期
    private Long dateOfBirth;
    //电话
    private String mobilephone;
    //身份证号
    private String idNo;
    //要服务的类型（签约服务类型）
    private String relation;
    //私人医生服务包
    private List<PrivateDoctorOrderBean> servicePrivateOrders;
    //服务要保存的doctor_service_idNo
    private Integer doctorServiceIdNo;
    //底部显示服务包的标志位，不用上传
    private int serviceNum;        //0:未开通服务就是灰色 1：开通服务就是蓝色
    //标记是否是本地联系人
    private boolean isLocal = false;
    //家庭成员服务包
    private List<SignPerson> familyMemberList;
    /**
     * These three fields carry no comment; doctorServicePrivate holds one service-package bean,
     * and the two flags default to false.
     */
    private DoctorServicePrivates doctorServicePrivate;
    private boolean havePackage;
    private boolean isFromNet;
    //是否添加了服务包,无论是网络还是本地联系人都用这个标志位：true加入服务包uiShow false删掉服务包uiShow
    private boolean isAddPackage;
    //保存图片路径地址的,选择地址
    private String picPath;

    public Integer getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(Integer personIdNo) {
        this.personIdNo = personIdNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        // A null birth date is replaced by the current time, so after this setter runs the getter
        // never returns null. For example, setDateOfBirth(null) at epoch time 1000 ms stores 1000.
        // Before any call the field is still null.
        this.dateOfBirth = dateOfBirth==null ? System.currentTimeMillis():dateOfBirth;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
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

    public void setServicePrivateOrders(List<PrivateDoctorOrderBean> servicePrivateOrders) {
        this.servicePrivateOrders = servicePrivateOrders;
    }

    /**
     * Boxed Integer, so it is null until a package id is set; per the field comment it is the id
     * saved with the service.
     */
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

    public void setDoctorServicePrivate(DoctorServicePrivates doctorServicePrivate) {
        this.doctorServicePrivate = doctorServicePrivate;
    }

    /**
     * The boolean accessors drop the "is" prefix of their fields (isLocal and setLocal), the
     * JavaBean pattern for boolean properties.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Each element is itself a SignPerson, so the family tree can nest to any depth.
     */
    public List<SignPerson> getFamilyMemberList() {
        return familyMemberList;
    }

    public void setFamilyMemberList(List<SignPerson> familyMemberList) {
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

    public void setFromNet(boolean fromNet) {
        isFromNet = fromNet;
    }

    public boolean isAddPackage() {
        return isAddPackage;
    }

    public void setAddPackage(boolean addPackage) {
        isAddPackage = addPackage;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
