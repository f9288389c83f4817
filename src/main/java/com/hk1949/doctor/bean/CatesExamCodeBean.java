/*
 * Holds one measurement item code record: id, class, code, name, pinyin, a status, a template id,
 * and two long time values for audit and modification. Every field is public and is also exposed
 * through a getter and setter pair with no checks, so any int or long is stored as given.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 测量项编码
 */
public class CatesExamCodeBean implements Serializable
{
	public int physicalItemIdNo;
	public String physicalItemClass;
	public String physicalItemCode;
	public String physicalItemName;
	public String pinyin;
	/**
	 * A plain int; no codes for its values are defined in this class.
	 */
	public int currentStatus;
	/**
	 * Links the code to a template by numeric id only; no template object is held.
	 */
	public int templateIdNo;
	public long auditTime;

	public long modifyDate;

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	public int getPhysicalItemIdNo() {
		return physicalItemIdNo;
	}
	public void setPhysicalItemIdNo(int physicalItemIdNo) {
		this.physicalItemIdNo = physicalItemIdNo;
	}
	public int getCurrentStatus() {
		return currentStatus;
	}
	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}
	public int getTemplateIdNo() {
		return templateIdNo;
	}
	public void setTemplateIdNo(int templateIdNo) {
		this.templateIdNo = templateIdNo;
	}
	public long getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(long auditTime) {
		this.auditTime = auditTime;
	}
	public long getModifyDate() {
		return modifyDate;
	}
	public void setModifyDate(long modifyDate) {
		this.modifyDate = modifyDate;
	}
}
