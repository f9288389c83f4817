/*
 * Serializable record of one medication entry for a person: record, person and use ids, drug name,
 * amount and unit, intake time, and create or modify timestamps. Every field except the unit is
 * public, and the accessors are plain pass-throughs.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 用药记录信息Bean.
 */
public class MedicRecordBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int recordIdNo;
    public int personIdNo;
    public int useIdNo;
    /**
     * Time values are longs with no conversion here; callers decide the epoch and unit.
     */
    public long eatTime;
    public String drugName;
    /**
     * Amount is free text kept separate from drugUseUnit, so no numeric check or unit combination
     * happens in this class.
     */
    public String drugUseAmount;
    public String modifyPerson;
    /**
     * The only private field, so code outside the class can reach it only through getDrugUseUnit
     * and setDrugUseUnit.
     */
    private String drugUseUnit;
    public long createDatetime;
    public long modifyDateTime;
    /**
     * Like the other accessors, this returns the field unchanged; an unset int reads as 0.
     */
    public int getRecordIdNo() {
        return recordIdNo;
    }

    public void setRecordIdNo(int recordIdNo) {
        this.recordIdNo = recordIdNo;
    }

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public int getUseIdNo() {
        return useIdNo;
    }

    public void setUseIdNo(int useIdNo) {
        this.useIdNo = useIdNo;
    }


    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDrugUseAmount() {
        return drugUseAmount;
    }

    public void setDrugUseAmount(String drugUseAmount) {
        this.drugUseAmount = drugUseAmount;
    }

    public String getModifyPerson() {
        return modifyPerson;
    }

    public void setModifyPerson(String modifyPerson) {
        this.modifyPerson = modifyPerson;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public long getModifyDateTime() {
        return modifyDateTime;
    }

    public void setModifyDateTime(long modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    public long getEatTime() {
        return eatTime;
    }

    public void setEatTime(long eatTime) {
        this.eatTime = eatTime;
    }

    public String getDrugUseUnit() {
        return drugUseUnit;
    }

    public void setDrugUseUnit(String drugUseUnit) {
        this.drugUseUnit = drugUseUnit;
    }
}
