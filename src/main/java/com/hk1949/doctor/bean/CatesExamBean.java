/*
 * Holds one measurement item or vital sign definition: its numeric id, class, name, pinyin and a
 * modification time. Fields are public and mirrored by getters and setters, so callers can use
 * either.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 检测项目/体征项
 *
 */
public class CatesExamBean implements Serializable
{
	public int physicalIdNo;
	public String physicalClass;
	public String physicalName;
	public String pinyin;
	/**
	 * Stored as a raw long; nothing here converts or validates it.
	 */
	public long modifyDateTime;

	public String getPhysicalClass() {
		return physicalClass;
	}
	public void setPhysicalClass(String physicalClass) {
		this.physicalClass = physicalClass;
	}
	public String getPhysicalName() {
		return physicalName;
	}
	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public int getPhysicalIdNo() {
		return physicalIdNo;
	}
	public void setPhysicalIdNo(int physicalIdNo) {
		this.physicalIdNo = physicalIdNo;
	}
	public long getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(long modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	
}
