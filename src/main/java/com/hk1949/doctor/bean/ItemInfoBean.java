/*
 * Serializable record of one test item within a visit: its codes, name, qualitative or numeric
 * result, unit, group, flags, reference range and clinical labels. Fields are package-private, so
 * other classes in this package can read them without the accessors. No serialVersionUID is
 * declared, so Java derives one from the class structure. Adding, removing or retyping members
 * therefore changes the identity checked on deserialization.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 检验信息子信息Bean.
 */
public class ItemInfoBean implements Serializable {
    /**
     * Primitive ids default to 0 when the source omits them, so 0 cannot be told apart from an id
     * that was never set.
     */
    int autoIdNo;
    int visitIdNo;
    String itemCode;
    /**
     * Holds a reference to a dictionary entry object; serializing this bean also serializes that
     * object, which must itself be serializable.
     */
    DictPhysicalItem itemDict;
    String itemName;        //项目名称
    String qualitativeResult;   //定性结果.
    /**
     * Boxed Double so an absent numeric result can stay null; unboxing it into a double while null
     * throws a NullPointerException.
     */
    Double quantityResult;      //定量结果.
    /**
     * Boolean flag that, together with the qualitative and quantity fields, tells which result
     * form applies; this class does not enforce that only one of them is filled.
     */
    boolean resultType;           //结果类型.
    String itemUnit;             //项目单位.
    String itemGroupCode;
    String exceptionSign;           //异常标识.
    String summarySign;             //统计指标.
    String positiveSign;            //阳性标识.
    String resultPrompt;            //结果提示.
    String referenceScope;          //参考范围.
    String clinicalName;
    String clinicalType;
    String itemGroupName;
    /**
     * Stored as a long; no unit or time zone conversion is applied anywhere in this class.
     */
    long modifyDateTime;
    String hospitalItemCode;

    public String getHospitalItemCode() {
        return hospitalItemCode;
    }

    public void setHospitalItemCode(String hospitalItemCode) {
        this.hospitalItemCode = hospitalItemCode;
    }

    public long getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(long modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    /**
     * Same field as getResultType below; both accessors return it unchanged, so either name can be
     * used.
     */
    public boolean isResultType() {
        return resultType;
    }

    public String getSummarySign() {
        return summarySign;
    }

    public void setSummarySign(String summarySign) {
        this.summarySign = summarySign;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getResultPrompt() {
        return resultPrompt;
    }

    public void setResultPrompt(String resultPrompt) {
        this.resultPrompt = resultPrompt;
    }

    public String getReferenceScope() {
        return referenceScope;
    }

    public void setReferenceScope(String referenceScope) {
        this.referenceScope = referenceScope;
    }

    public String getPositiveSign() {
        return positiveSign;
    }

    public void setPositiveSign(String positiveSign) {
        this.positiveSign = positiveSign;
    }

    public boolean getResultType() {
        return resultType;
    }

    public void setResultType(boolean resultType) {
        this.resultType = resultType;
    }

    public String getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(String itemGroupCode) {
        this.itemGroupCode = itemGroupCode;
    }

    public String getClinicalName() {
        return clinicalName;
    }

    public void setClinicalName(String clinicalName) {
        this.clinicalName = clinicalName;
    }

    public String getClinicalType() {
        return clinicalType;
    }

    public void setClinicalType(String clinicalType) {
        this.clinicalType = clinicalType;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public void setItemGroupName(String itemGroupName) {
        this.itemGroupName = itemGroupName;
    }

    public String getExceptionSign() {
        return exceptionSign;
    }

    public void setExceptionSign(String exceptionSign) {
        this.exceptionSign = exceptionSign;
    }

    public int getVisitIdNo() {
        return visitIdNo;
    }

    public void setVisitIdNo(int visitIdNo) {
        this.visitIdNo = visitIdNo;
    }

    public int getAutoIdNo() {
        return autoIdNo;
    }

    public void setAutoIdNo(int autoIdNo) {
        this.autoIdNo = autoIdNo;
    }

    public DictPhysicalItem getItemDict() {
        return itemDict;
    }

    public void setItemDict(DictPhysicalItem itemDict) {
        this.itemDict = itemDict;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getQualitativeResult() {
        return qualitativeResult;
    }

    public void setQualitativeResult(String qualitativeResult) {
        this.qualitativeResult = qualitativeResult;
    }

    /**
     * Returns the boxed value as stored, possibly null; callers doing arithmetic need a null check
     * first.
     */
    public Double getQuantityResult() {
        return quantityResult;
    }

    public void setQuantityResult(Double quantityResult) {
        this.quantityResult = quantityResult;
    }

}
