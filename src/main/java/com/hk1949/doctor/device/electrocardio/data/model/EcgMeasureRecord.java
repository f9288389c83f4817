/*
 * Holds one ECG measurement as a plain serializable bean; EcgRecordStorage maps its stored fields
 * one to one onto the record table. rawData and the section list travel alongside those fields.
 * EcgFileHelper saves the raw bytes to a file and reads them from the file at rawDataFilePath.
 * ecgParts is filled from the section table only when a query asks for sections.
 */
package com.hk1949.doctor.device.electrocardio.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ECG measurement: its results, its analysed sections, and the raw wave kept in a file on
 * this device. sync 1 means the server has it; deleteFlag 1 means it was deleted.
 */
public class EcgMeasureRecord implements Serializable {
    /**
     * Pinned so the serialized form keeps the same version id when the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Keys the record row and its section rows; EcgFileHelper also names the raw-wave file after
     * it.
     */
    private String ecgId;
    private int personIdNo;
    private int heartRate;
    private int prInterval;
    private int qrsWidth;
    private int qtInterval;
    private double stHeight;
    private int info;
    private long measureDuration;
    private int measureMode;
    private String ecgFileUrl;
    /**
     * Measure time and modify time are the two sort keys that queryRecord offers.
     */
    private long measureDatetime;
    private long modifyDatetime;
    /**
     * Where readEcgDataBySection reads the raw wave from; this path is stored in the table, unlike
     * rawData itself.
     */
    private String rawDataFilePath;
    private int sync;
    private int deleteFlag;
    private int fs;
    /**
     * Boxed so it can be null; a null is stored as SQL NULL and read back as null.
     */
    private Double gd;
    private int vbase;
    /**
     * Not stored in the database. saveEcgDataBySection writes it to a file, and
     * readEcgDataBySection returns that file's bytes.
     */
    private byte[] rawData;
    /**
     * Starts as an empty list. EcgRecordStorage iterates it without a null check, so it must not
     * be set to null before an insert or update.
     */
    private List<EcgSectionData> ecgParts = new ArrayList<>();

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

    public String getEcgFileUrl() {
        return ecgFileUrl;
    }

    public void setEcgFileUrl(String ecgFileUrl) {
        this.ecgFileUrl = ecgFileUrl;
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

    public String getRawDataFilePath() {
        return rawDataFilePath;
    }

    public void setRawDataFilePath(String rawDataFilePath) {
        this.rawDataFilePath = rawDataFilePath;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getFs() {
        return fs;
    }

    public void setFs(int fs) {
        this.fs = fs;
    }

    public Double getGd() {
        return gd;
    }

    public void setGd(Double gd) {
        this.gd = gd;
    }

    public int getVbase() {
        return vbase;
    }

    public void setVbase(int vbase) {
        this.vbase = vbase;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<EcgSectionData> getEcgParts() {
        return ecgParts;
    }

    /**
     * queryRecord replaces the list with the sections it reads.
     */
    public void setEcgParts(List<EcgSectionData> ecgParts) {
        this.ecgParts = ecgParts;
    }
}
