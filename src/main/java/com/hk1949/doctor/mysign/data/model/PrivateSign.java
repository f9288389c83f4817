/*
 * Bean holding the values for saving a private-doctor contract: the doctor id, the remark, the
 * service package id, the person record and the sign-management order number. According to its
 * field comment, serviceNum is a local flag that is not uploaded. Its value 0 means
 * doctorServiceIdNo is missing and 1 means the package can be saved. Apart from that flag, the
 * class only stores and returns values and has no logic of its own.
 */
package com.hk1949.doctor.mysign.data.model;

import com.hk1949.doctor.global.data.model.DataModel;

/**
 * 保存私人医生需要上传的实体
 */
public class PrivateSign extends DataModel {
    //签约医生ID
    private String doctorIdNo;
    //签名
    private String remark;
    //服务包ID
    private Integer doctorServiceIdNo;
    //服务内容的数量（做为标志位，不需要上传）
    private int serviceNum;     //0:缺少doctor_service_idNo 1：可以保存服务包
    private SignPerson personInfo;
    private String serviceIdNo;                 //签约管理单号

    public String getDoctorIdNo() {
        return doctorIdNo;
    }

    public void setDoctorIdNo(String doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * doctorServiceIdNo is a boxed Integer, so it can be null when no package is chosen, while
     * serviceNum defaults to 0.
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

    public SignPerson getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(SignPerson personInfo) {
        this.personInfo = personInfo;
    }

    public String getServiceIdNo() {
        return serviceIdNo;
    }

    public void setServiceIdNo(String serviceIdNo) {
        this.serviceIdNo = serviceIdNo;
    }
}
