/*
 * Models one health archive entry: patient identity, the guided visit, physical-exam results,
 * recheck schedule, archive type and source. It also holds attached files with their category and
 * itemized results. The outer bean and its nested PersonAuth, FileInfoBean, FileClassInfo and
 * FileItemInfoList are all Serializable, so an instance and its files can be written as one object
 * graph as long as the ItemInfoBean entries are too. Most fields are public and also have getters
 * and setters, so callers may use either. Only FileInfoBean has derived behavior: it builds a file
 * URI from its path.
 */
package com.hk1949.doctor.model;

import com.hk1949.doctor.bean.ItemInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 健康档案 实体类
 */
public class HealthRecordBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized archives loadable after compatible field changes.
     */
    private static final long serialVersionUID = -5308909983923837105L;

    public int visitIdNo; // 就诊记录id

    public String personName;// 姓名
    public String sex;// 性别
    public String mobilephone;// 手机号
    public String idNo;// 身份证号

    public String renames;// 随访名称

    public String directDateTime;// 引导就诊时间
    public String directDoctor;// 引导就诊医生
    public String hospitalName;// 引导就诊机构

    /**
     * Birth date is a long timestamp, while age is a separate String, and nothing here computes
     * one from the other.
     */
    public long dateOfBirth;// 出生日期
    public int personIdNo;// 就诊人id
    public String age;// 年龄

    public String company;// 工作工厂

    public String physicalPackage;// 体检包名称
    public String physicalDateTime;// 体检时间
    public String physicalSummary;// 体检总结
    public String physicalAdvice;// 体检建议

    public String archiveType;// 档案类型
    public String typeName;// 档案名称

    /**
     * recheckSummary is a long date, whereas recheckDate and recheckDays are Strings.
     */
    public long recheckSummary;// 复查小结生效日期
    public String recheckDate;// 复查日期
    public String recheckDays;// 复查间隔

    public int dataSource;// 档案来源

    public PersonAuth personAuth;// 授权事件

    public String sourceIdNo;// 上一次引导医生id

    public String hospitalIdNo;// 医院id

    /**
     * Package-private with no initializer, so getItemInfos returns null until setItemInfos is
     * called, unlike fileInfos.
     */
    ArrayList<ItemInfoBean> itemInfos;

    /**
     * Starts as an empty list, so callers can add files without a null check. getFileInfos hands
     * back this same list, so edits made through it change the bean.
     */
    public ArrayList<FileInfoBean> fileInfos = new ArrayList<FileInfoBean>();// 文件list

    public static class PersonAuth implements Serializable {

        /**
         * The nested beans use 1L as their version id, which must also stay fixed for stored forms
         * to load.
         */
        private static final long serialVersionUID = 1L;
        public String mobilephone;// 手机号

    }

    public static class FileInfoBean implements Serializable {
        /**
         * Prefix that getFilePathWithPrefix puts before filePath to form a file URI.
         */
        private static final String FILE_PREFIX = "file:///";

        private static final long serialVersionUID = 1L;
        /**
         * isAdd and isLocal are private flags that start false and are reached only through
         * isAdd/setAdd and isLocal/setLocal.
         */
        private boolean isAdd = false; // 是否添加
        public String fileURL; // fileURL
        /**
         * Starts at -1 rather than 0, so a bean whose type was never set reads -1.
         */
        public int fileType = -1;// 文件类型
        public String fileName;// 自动命名
        public String fileRename;// 用户重命名
        public String fileSize;// 文件大小
        public String filePath;// 文件地址
        public String fileClass;// 文件分类
        private FileClassInfo fileClassInfo;
        /**
         * Starts empty. setItemLists can replace it, even with null, after which getItemLists
         * returns null.
         */
        private ArrayList<FileItemInfoList> itemLists = new ArrayList<FileItemInfoList>();

        public boolean isAdd() {
            return isAdd;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public String getFileURL() {
            return fileURL;
        }

        public void setFileURL(String fileURL) {
            this.fileURL = fileURL;
        }

        private boolean isLocal = false;// 是否本地

        public boolean isLocal() {
            return isLocal;
        }

        public void setLocal(boolean isLocal) {
            this.isLocal = isLocal;
        }

        /**
         * Declared mid-class but public like the other fields, so it can be read directly or
         * through getFileIdNo.
         */
        public int fileIdNo; // 文件id

        public int getFileIdNo() {
            return fileIdNo;
        }

        public void setFileIdNo(int fileIdNo) {
            this.fileIdNo = fileIdNo;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileRename() {
            return fileRename;
        }

        public void setFileRename(String fileRename) {
            this.fileRename = fileRename;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFilePathWithPrefix() {
            return FILE_PREFIX + getFilePath();
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public FileClassInfo getFileClassInfo() {
            return fileClassInfo;
        }

        public void setFileClassInfo(FileClassInfo fileClassInfo) {
            this.fileClassInfo = fileClassInfo;
        }

        /**
         * 文件上传详细信息
         */
        public ArrayList<FileItemInfoList> getItemLists() {
            // Returns the live list, so adding to it changes this bean.
            return itemLists;
        }

        /**
         * 文件上传详细信息
         */
        public void setItemLists(ArrayList<FileItemInfoList> itemLists) {
            this.itemLists = itemLists;
        }

        /**
         * 文件上传的分类
         *
         */
        public static class FileClassInfo implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * FileClassInfo is a plain public-field holder with no methods: a category name and
             * code, a serial number and a status flag.
             */
            public String fileClassName;// 分类名称
            public String fileClassCode;// 分类代码

            public String serialNo;// serialNo

            public boolean currentStatus;// currentStatus
        }

        /**
         * 文件上传详细信息
         *
         */
        public static class FileItemInfoList implements Serializable {

            private static final long serialVersionUID = 1L;

            public int fileIdNo;// file ID
            public int autoIdNo;// 自动生成ID
            public int personIdNo;// 就诊人ID
            public String itemName;// 项目名称
            /**
             * A text result and a numeric result sit side by side, and quantityResult stays 0.0
             * when unset.
             */
            public String qualitativeResult;// 结果值
            public double quantityResult;// 结果值
            public String positiveSign;// 阳性标志
            /**
             * The range is held three ways, as lower and upper bounds and as a whole scope, all as
             * Strings, so nothing here parses or compares them.
             */
            public String referenceLower;// 参考范围
            public String referenceUpper;// 参考范围
            public String referenceScope;// 参考范围
            public String itemUnit;// 单位
            public String resultPrompt;// 结果提示
            public boolean reusltType;// 结果类型
        }

    }

    public ArrayList<ItemInfoBean> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(ArrayList<ItemInfoBean> itemInfos) {
        this.itemInfos = itemInfos;
    }

    /**
     * The getters and setters here mirror the public fields, so either path reads and writes the
     * same value.
     */
    public int getPersonIdNo() {
        return personIdNo;
    }

    public String getPhysicalPackage() {
        return physicalPackage;
    }

    public void setPhysicalPackage(String physicalPackage) {
        this.physicalPackage = physicalPackage;
    }

    public String getPhysicalSummary() {
        return physicalSummary;
    }

    public void setPhysicalSummary(String physicalSummary) {
        this.physicalSummary = physicalSummary;
    }

    public String getPhysicalAdvice() {
        return physicalAdvice;
    }

    public void setPhysicalAdvice(String physicalAdvice) {
        this.physicalAdvice = physicalAdvice;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public String getPhysicalDateTime() {
        return physicalDateTime;
    }

    public void setPhysicalDateTime(String physicalDateTime) {
        this.physicalDateTime = physicalDateTime;
    }

    public String getRenames() {
        return renames;
    }

    public void setRenames(String renames) {
        this.renames = renames;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getArchiveType() {
        return archiveType;
    }

    public void setArchiveType(String archiveType) {
        this.archiveType = archiveType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public long getRecheckSummary() {
        return recheckSummary;
    }

    public void setRecheckSummary(long recheckSummary) {
        this.recheckSummary = recheckSummary;
    }

    public String getRecheckDate() {
        return recheckDate;
    }

    public void setRecheckDate(String recheckDate) {
        this.recheckDate = recheckDate;
    }

    public String getRecheckDays() {
        return recheckDays;
    }

    public void setRecheckDays(String recheckDays) {
        this.recheckDays = recheckDays;
    }

    public int getVisitIdNo() {
        return visitIdNo;
    }

    public void setVisitIdNo(int visitIdNo) {
        this.visitIdNo = visitIdNo;
    }


    public String getHospitalIdNo() {
        return hospitalIdNo;
    }

    public void setHospitalIdNo(String hospitalIdNo) {
        this.hospitalIdNo = hospitalIdNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public ArrayList<FileInfoBean> getFileInfos() {
        return fileInfos;
    }

    /**
     * The parameter is stored as given, so passing null makes getFileInfos return null.
     */
    public void setFileInfos(ArrayList<FileInfoBean> fileLists) {
        this.fileInfos = fileLists;
    }

    public PersonAuth getPersonAuth() {
        return personAuth;
    }

    public void setPersonAuth(PersonAuth personAuth) {
        this.personAuth = personAuth;
    }

}
