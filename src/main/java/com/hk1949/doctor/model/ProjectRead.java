/*
 * Describes one examination item as a data bean: ids and classification, text and unit, result
 * type with reference and critical bounds, prompts, flags, picture path, view and comment counts,
 * and audit and modification details. Every field is a String, including the counts and bounds.
 * Every member is a plain getter or setter, so parsing, range checks and comparisons are left to
 * callers.
 */
package com.hk1949.doctor.model;

public class ProjectRead {
	/**
	 *     "physicalItemIdNo", 检查项目id
    "physicalItemClass", 检查项目分类
    "physicalItemCode", 检查项目code
    "physicalItemName" , 检查项目名称
    "templateIdNo", 模板id
    "pinyin", 拼音
    "physicalItemDesc", 描述
    "physicalItemUnit", 单位
    "limitSex", 性别限制
    "physicalItemStyle" , 方案
    "resultType", 结果类型
    "refereneceLower", 参考值下值
    "referenceUpper", 参考值上值
    "dangerLower", 危急值下值
    "dangerUpper", 危急值上值
    "normalResult", 正常结果值
    "lowerPrompt", 下提示
    "highPrompt", 上提示
    "serialNo", 序列号
    "importantSign", 重要标识
    "exceptionSign", 异常标识
    "physicalPicPath" , 图片
    "viewCount", 阅读量
    "appraiseCount", 评论量
    */
	private String physicalItemIdNo;
	/**
	 * String fields default to null, so any field never set reads null.
	 */
	private String physicalItemClass;
	private String physicalItemCode;
	private String physicalItemName;
	private String templateIdNo;
	private String pinyin;
	private String physicalItemDesc;
	private String physicalItemUnit;
	/**
	 * Free text; matching it against Person.sex is left to callers, since both are plain Strings.
	 */
	private String limitSex;
	private String physicalItemStyle;
	private String resultType;
	/**
	 * Bounds are text, so comparing them directly is lexical: "9" sorts after "10". Parse them to
	 * numbers before checking a result against the range.
	 */
	private String refereneceLower;
	private String referenceUpper;
	/**
	 * The critical bounds are separate from the reference bounds. Nothing here checks that a lower
	 * bound is below its upper bound, or that one range lies inside the other.
	 */
	private String dangerLower;
	private String dangerUpper;
	/**
	 * Like the prompts below, free text that may be null.
	 */
	private String normalResult;
	private String lowerPrompt;
	private String highPrompt;
	/**
	 * Kept as text, so ordering items by it is lexical unless parsed: "2" sorts after "11".
	 */
	private String serialNo;
	/**
	 * Flags held as Strings rather than booleans; no set of allowed values is fixed here, and null
	 * is possible.
	 */
	private String importantSign;
	private String exceptionSign;
	/**
	 * The path is stored as given, with no format check.
	 */
	private String physicalPicPath;
	/**
	 * Counts are Strings, so incrementing one means Integer.parseInt and writing the result back.
	 * A null or non-numeric value makes parseInt throw NumberFormatException.
	 */
	private String viewCount;
	private String appraiseCount;
	
	/**
	 * auditTime and modifyDate are Strings, unlike the long timestamps in the measurement beans,
	 * so no date format is enforced here.
	 */
	private String auditTime;
	private String auditor;
	private String currentStatus;
	private String modifyPerson;
	private String modifyDate;
	public String getPhysicalItemIdNo() {
		return physicalItemIdNo;
	}
	public void setPhysicalItemIdNo(String physicalItemIdNo) {
		this.physicalItemIdNo = physicalItemIdNo;
	}
	public String getPhysicalItemClass() {
		return physicalItemClass;
	}
	public void setPhysicalItemClass(String physicalItemClass) {
		this.physicalItemClass = physicalItemClass;
	}
	public String getPhysicalItemCode() {
		return physicalItemCode;
	}
	public void setPhysicalItemCode(String physicalItemCode) {
		this.physicalItemCode = physicalItemCode;
	}
	public String getPhysicalItemName() {
		return physicalItemName;
	}
	public void setPhysicalItemName(String physicalItemName) {
		this.physicalItemName = physicalItemName;
	}
	public String getTemplateIdNo() {
		return templateIdNo;
	}
	public void setTemplateIdNo(String templateIdNo) {
		this.templateIdNo = templateIdNo;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getPhysicalItemDesc() {
		return physicalItemDesc;
	}
	public void setPhysicalItemDesc(String physicalItemDesc) {
		this.physicalItemDesc = physicalItemDesc;
	}
	public String getPhysicalItemUnit() {
		return physicalItemUnit;
	}
	public void setPhysicalItemUnit(String physicalItemUnit) {
		this.physicalItemUnit = physicalItemUnit;
	}
	public String getLimitSex() {
		return limitSex;
	}
	public void setLimitSex(String limitSex) {
		this.limitSex = limitSex;
	}
	public String getPhysicalItemStyle() {
		return physicalItemStyle;
	}
	public void setPhysicalItemStyle(String physicalItemStyle) {
		this.physicalItemStyle = physicalItemStyle;
	}
	public String getResultType() {
		return resultType;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public String getRefereneceLower() {
		return refereneceLower;
	}
	public void setRefereneceLower(String refereneceLower) {
		this.refereneceLower = refereneceLower;
	}
	public String getReferenceUpper() {
		return referenceUpper;
	}
	public void setReferenceUpper(String referenceUpper) {
		this.referenceUpper = referenceUpper;
	}
	public String getDangerLower() {
		return dangerLower;
	}
	public void setDangerLower(String dangerLower) {
		this.dangerLower = dangerLower;
	}
	public String getDangerUpper() {
		return dangerUpper;
	}
	public void setDangerUpper(String dangerUpper) {
		this.dangerUpper = dangerUpper;
	}
	public String getNormalResult() {
		return normalResult;
	}
	public void setNormalResult(String normalResult) {
		this.normalResult = normalResult;
	}
	public String getLowerPrompt() {
		return lowerPrompt;
	}
	public void setLowerPrompt(String lowerPrompt) {
		this.lowerPrompt = lowerPrompt;
	}
	public String getHighPrompt() {
		return highPrompt;
	}
	public void setHighPrompt(String highPrompt) {
		this.highPrompt = highPrompt;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getImportantSign() {
		return importantSign;
	}
	public void setImportantSign(String importantSign) {
		this.importantSign = importantSign;
	}
	public String getExceptionSign() {
		return exceptionSign;
	}
	public void setExceptionSign(String exceptionSign) {
		this.exceptionSign = exceptionSign;
	}
	public String getPhysicalPicPath() {
		return physicalPicPath;
	}
	public void setPhysicalPicPath(String physicalPicPath) {
		this.physicalPicPath = physicalPicPath;
	}
	public String getViewCount() {
		return viewCount;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	public String getAppraiseCount() {
		return appraiseCount;
	}
	public void setAppraiseCount(String appraiseCount) {
		this.appraiseCount = appraiseCount;
	}
	public String getAuditor() {
		return auditor;
	}
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}
	public String getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public String getModifyPerson() {
		return modifyPerson;
	}
	public void setModifyPerson(String modifyPerson) {
		this.modifyPerson = modifyPerson;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	
	
}
