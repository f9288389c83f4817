/*
 * Holds one health education article: its title, detail, summary, category, keywords, source and
 * title picture. It also keeps view, share and reference counters and record bookkeeping fields.
 * All fields are private with getter and setter pairs, and there is no logic or validation. Unlike
 * the record beans in this package, it does not implement Serializable.
 */
package com.hk1949.doctor.model;

/**
 * @Description: 健康教育信息
 */
public class HealthEducation {

    private String id;
    private boolean isNewRecord;
    private String search;
    private String remarks;
    /**
     * createDate, updateDate and createDatetime are longs, but modifyDatetime is declared as a
     * String, so the time fields here do not share one type.
     */
    private long createDate;
    private long updateDate;
    /**
     * doctorIdNo is a String here, while Check and DoctorService hold it as an int, so values
     * cannot pass between them without conversion.
     */
    private String doctorIdNo;
    /**
     * idList is kept as a single String, not a collection.
     */
    private String idList;
    private String serialNo;
    private String eduTitle;
    private String eduDetail;
    private String eduSummary;
    private String modifyDatetime;
    private String eduCatagory;
    private long createDatetime;
    /**
     * The three counters are ints and stay 0 until set.
     */
    private int referCount;
    private int viewCount;
    private int shareCount;
    private String titlePicUrl;
    private String eduFrom;
    private String eduKeyword;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isNewRecord and setNewRecord follow JavaBean boolean naming, so bean tools see a property
     * called newRecord although the field is named isNewRecord.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        // The field is assigned without this, because the parameter is named newRecord and does
        // not shadow it.
        isNewRecord = newRecord;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getDoctorIdNo() {
        return doctorIdNo;
    }

    public void setDoctorIdNo(String doctorIdNo) {
        this.doctorIdNo = doctorIdNo;
    }

    public String getIdList() {
        return idList;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getEduTitle() {
        return eduTitle;
    }

    public void setEduTitle(String eduTitle) {
        this.eduTitle = eduTitle;
    }

    public String getEduDetail() {
        return eduDetail;
    }

    public void setEduDetail(String eduDetail) {
        this.eduDetail = eduDetail;
    }

    public String getModifyDatetime() {
        return modifyDatetime;
    }

    public void setModifyDatetime(String modifyDatetime) {
        this.modifyDatetime = modifyDatetime;
    }

    public String getEduCatagory() {
        return eduCatagory;
    }

    public void setEduCatagory(String eduCatagory) {
        this.eduCatagory = eduCatagory;
    }

    public long getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(long createDatetime) {
        this.createDatetime = createDatetime;
    }

    public int getReferCount() {
        return referCount;
    }

    public void setReferCount(int referCount) {
        this.referCount = referCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public void setTitlePicUrl(String titlePicUrl) {
        this.titlePicUrl = titlePicUrl;
    }

    public String getEduSummary() {
        return eduSummary;
    }

    public void setEduSummary(String eduSummary) {
        this.eduSummary = eduSummary;
    }

    public String getEduKeyword() {
        return eduKeyword;
    }

    public void setEduKeyword(String eduKeyword) {
        this.eduKeyword = eduKeyword;
    }

    public String getEduFrom() {
        return eduFrom;
    }

    public void setEduFrom(String eduFrom) {
        this.eduFrom = eduFrom;
    }
}
