package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * An entry of the drug dictionary.
 */
public class DrugBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int drugIdNo;
    private String drugName;
    private String drugPic;
    private String produceCorporation;
    private String pinyin;

    public int getDrugIdNo() {
        return drugIdNo;
    }

    public void setDrugIdNo(int drugIdNo) {
        this.drugIdNo = drugIdNo;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setDrugPic(String drugPic) {
        this.drugPic = drugPic;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProduceCorporation() {
        return produceCorporation;
    }

    public void setProduceCorporation(String produceCorporation) {
        this.produceCorporation = produceCorporation;
    }
}
