/*
 * Serializable record of one ECG measurement, holding the person it belongs to, timing, mode and
 * source codes, file and report locations, and measured intervals and levels. It also carries
 * analysis text and a list of segment analyses. All fields are private and each has a plain getter
 * and setter. No method derives one value from another, so related fields are kept consistent only
 * by whoever fills them.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.model.Person;

import java.io.Serializable;
import java.util.List;

public class NewECGDATA implements Serializable {

    private static final long serialVersionUID = 1L;
    private String ecgId;
    /**
     * Stored separately from personInfo; nothing here keeps this id in step with the id inside
     * that Person object.
     */
    private int personIdNo;
    /**
     * Serialized along with this bean, so the Person type must also be serializable for writing to
     * succeed.
     */
    private Person personInfo;
    private long measureDatetime;
    private long modifyDatetime;
    private long measureDuration;
    /**
     * Plain int code with no range check or mapping in this class; an unset value reads as 0.
     */
    private int measureMode;
    private String abnormalResults;
    private String ecgFileUrl;
    private String ecgFileName;
    private String ecgFileDesc;
    private String ecgReportUrl;
    /**
     * Interval and rate measures are ints, while stHeight below is a double, so fractional values
     * survive only for that field.
     */
    private int heartRate;
    private int prInterval;
    private int qrsWidth;
    private int qtInterval;
    private double stHeight;
    /**
     * Opaque int stored as given; no interpretation happens here.
     */
    private int info;
    private int dataSource;
    private String analysisAdvice;
    private String resultDescription;
    /**
     * Holds whatever list reference is assigned; getEcgParts returns that same reference, so
     * callers that modify it change this bean's contents.
     */
    private List<EcgAnalysisBean> ecgParts;

    /**
     * Static accessor for the serialization id; keeping the constant fixed preserves compatibility
     * with stored instances.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public Person getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(Person personInfo) {
        this.personInfo = personInfo;
    }

    public long getMeasureDatetime() {
        return measureDatetime;
    }

    public void setMeasureDatetime(long measureDatetime) {
        this.measureDatetime = measureDatetime;
    }

    public long getModifyDatetime() {
        return modifyDatetime;
    }

    public void setModifyDatetime(long modifyDatetime) {
        this.modifyDatetime = modifyDatetime;
    }

    public long getMeasureDuration() {
        return measureDuration;
    }

    public void setMeasureDuration(long measureDuration) {
        this.measureDuration = measureDuration;
    }

    public int getMeasureMode() {
        return measureMode;
    }

    public void setMeasureMode(int measureMode) {
        this.measureMode = measureMode;
    }

    public String getAbnormalResults() {
        return abnormalResults;
    }

    public void setAbnormalResults(String abnormalResults) {
        this.abnormalResults = abnormalResults;
    }

    public String getEcgFileUrl() {
        return ecgFileUrl;
    }

    public void setEcgFileUrl(String ecgFileUrl) {
        this.ecgFileUrl = ecgFileUrl;
    }

    public String getEcgFileName() {
        return ecgFileName;
    }

    public void setEcgFileName(String ecgFileName) {
        this.ecgFileName = ecgFileName;
    }

    public String getEcgFileDesc() {
        return ecgFileDesc;
    }

    public void setEcgFileDesc(String ecgFileDesc) {
        this.ecgFileDesc = ecgFileDesc;
    }

    public String getEcgReportUrl() {
        return ecgReportUrl;
    }

    public void setEcgReportUrl(String ecgReportUrl) {
        this.ecgReportUrl = ecgReportUrl;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getPrInterval() {
        return prInterval;
    }

    public void setPrInterval(int prInterval) {
        this.prInterval = prInterval;
    }

    public int getQrsWidth() {
        return qrsWidth;
    }

    public void setQrsWidth(int qrsWidth) {
        this.qrsWidth = qrsWidth;
    }

    public int getQtInterval() {
        return qtInterval;
    }

    public void setQtInterval(int qtInterval) {
        this.qtInterval = qtInterval;
    }

    public double getStHeight() {
        return stHeight;
    }

    public void setStHeight(double stHeight) {
        this.stHeight = stHeight;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public String getAnalysisAdvice() {
        return analysisAdvice;
    }

    public void setAnalysisAdvice(String analysisAdvice) {
        this.analysisAdvice = analysisAdvice;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    /**
     * May return null when no parts were set; iterate only after a null check.
     */
    public List<EcgAnalysisBean> getEcgParts() {
        return ecgParts;
    }

    public void setEcgParts(List<EcgAnalysisBean> ecgParts) {
        this.ecgParts = ecgParts;
    }

}
