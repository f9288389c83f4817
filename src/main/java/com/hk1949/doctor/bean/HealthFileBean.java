package com.hk1949.doctor.bean;

import com.hk1949.doctor.model.HealthRecordBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A patient's report (paper or hospital) with its files, as the report screens show and edit it.
 */
public class HealthFileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String physicalPackage;
    private int visitIdNo;
    private String hospitalIdNo;
    private String hospitalName;
    private long physicalDateTime;
    private String dataSource;
    private ArrayList<FileInfoBean> fileInfos = new ArrayList<>();

    /**
     * One file of the report: as a health record's file.
     */
    public static class FileInfoBean extends HealthRecordBean.FileInfoBean {
        private static final long serialVersionUID = 1L;
    }

    public int getVisitIdNo() {
        return visitIdNo;
    }

    public String getHospitalIdNo() {
        return hospitalIdNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public long getPhysicalDateTime() {
        return physicalDateTime;
    }

    public String getDataSource() {
        return dataSource;
    }

    public ArrayList<FileInfoBean> getFileInfos() {
        return fileInfos;
    }
}
