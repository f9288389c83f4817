/*
 * Holds one analysed section of an ECG measurement, linked to its record by ecgId and ordered by
 * serialNo. EcgRecordStorage writes each section as one row of the section table and reads it
 * back. It takes the person and both times from the parent record, not from this object.
 */
package com.hk1949.doctor.device.electrocardio.data.model;

import java.io.Serializable;

/**
 * One analysed section of an ECG measurement.
 */
public class EcgSectionData implements Serializable {
    /**
     * Pinned so the serialized form keeps the same version id when the fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * When read back, this is set from the query argument rather than from the row.
     */
    private String ecgId;
    private String partId;
    /**
     * Sections are read back in ascending order of this number.
     */
    private int serialNo;
    /**
     * Written from the parent record instead and not read back, so it stays 0 on queried sections.
     * The same holds for both times below.
     */
    private int personIdNo;
    private int heartRate;
    private int prInterval;
    private int qrsWidth;
    private int qtInterval;
    private double stHeight;
    private int info;
    /**
     * The three data strings are kept as text columns.
     */
    private String rrData;
    private String stData;
    private String heartData;
    private long measureDatetime;
    private long modifyDatetime;

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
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

    public String getRrData() {
        return rrData;
    }

    public void setRrData(String rrData) {
        this.rrData = rrData;
    }

    public String getStData() {
        return stData;
    }

    public void setStData(String stData) {
        this.stData = stData;
    }

    public String getHeartData() {
        return heartData;
    }

    public void setHeartData(String heartData) {
        this.heartData = heartData;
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
}
