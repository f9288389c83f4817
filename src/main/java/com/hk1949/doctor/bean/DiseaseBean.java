/*
 * Holds one disease dictionary entry: an id, an index, the disease name, a pinyin input code and
 * an overview text. All fields are private and reached through getters and setters with no checks.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

public class DiseaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 疾病id
     */
    private int diseaseIdNo;
    /**
     * 索引
     */
    private int diseaseIndex;
    /**
     * 疾病名称
     */
    private String diseaseName;
    /**
     * 拼音输入码
     */
    private String phoInputCode;
    /**
     * 概述
     */
    private String overview;

    public int getDiseaseIdNo() {
        return diseaseIdNo;
    }

    public void setDiseaseIdNo(int diseaseIdNo) {
        this.diseaseIdNo = diseaseIdNo;
    }

    /**
     * diseaseIndex is kept apart from diseaseIdNo; both are plain ints with no range checks here.
     */
    public int getDiseaseIndex() {
        return diseaseIndex;
    }

    public void setDiseaseIndex(int diseaseIndex) {
        this.diseaseIndex = diseaseIndex;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    /**
     * Returns the pinyin input code as stored; nothing here derives it from diseaseName.
     */
    public String getPhoInputCode() {
        return phoInputCode;
    }

    public void setPhoInputCode(String phoInputCode) {
        this.phoInputCode = phoInputCode;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

}
