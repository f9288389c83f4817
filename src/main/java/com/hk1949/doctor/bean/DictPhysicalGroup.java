/*
 * Models one examination item group, identified by itemGroupCode, with names, a clinical type, a
 * qualitative result, a summary sign, a remark, a serial number and two lists of DictPhysicalItem.
 * equals compares only itemGroupCode through ObjectUtil.equals, and hashCode hashes that same
 * field. So two groups with the same code count as one in a HashSet or as a HashMap key, even when
 * their items or results differ. hasException is a public flag that starts false.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.report.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class DictPhysicalGroup implements Serializable
{
	public boolean hasException=false;
	/**
	 * 项目组idNo
	 */
	int groupIdNo;
	String itemGroupCode;
	String itemGroupName;
	String itemName;
	String clinicalType;
	private String clinicalName;
	String qualitativeResult;
	String summarySign;
	private String remark;
	private int serialNo;
	/**
	 * Both lists are assigned and returned by reference, so a caller that changes a returned list
	 * changes this group's contents.
	 */
	ArrayList<DictPhysicalItem> localItems;
	ArrayList<DictPhysicalItem> resultItems;
	
	

	public int getGroupIdNo() {
		return groupIdNo;
	}

	public void setGroupIdNo(int groupIdNo) {
		this.groupIdNo = groupIdNo;
	}

	public String getItemGroupName() {
		return itemGroupName;
	}

	public void setItemGroupName(String itemGroupName) {
		this.itemGroupName = itemGroupName;
	}

	public String getQualitativeResult() {
		return qualitativeResult;
	}

	public void setQualitativeResult(String qualitativeResult) {
		this.qualitativeResult = qualitativeResult;
	}

	public String getSummarySign() {
		return summarySign;
	}

	public boolean isHasException() {
		return hasException;
	}

	public void setHasException(boolean hasException) {
		this.hasException = hasException;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	public void setSummarySign(String summarySign) {
		this.summarySign = summarySign;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getClinicalName() {
		return clinicalName;
	}
	public void setClinicalName(String clinicalName) {
		this.clinicalName = clinicalName;
	}
	public String getClinicalType() {
		return clinicalType;
	}
	public void setClinicalType(String clinicalType) {
		this.clinicalType = clinicalType;
	}
	public String getItemGroupCode() {
		return itemGroupCode;
	}
	public void setItemGroupCode(String itemGroupCode) {
		this.itemGroupCode = itemGroupCode;
	}

	public ArrayList<DictPhysicalItem> getLocalItems() {
		return localItems;
	}

	public ArrayList<DictPhysicalItem> getResultItems() {
		return resultItems;
	}

	public void setResultItems(ArrayList<DictPhysicalItem> resultItems) {
		this.resultItems = resultItems;
	}

	public void setLocalItems(ArrayList<DictPhysicalItem> localItems) {
		this.localItems = localItems;
	}	
	
	
	/**
	 * Any argument that is not a DictPhysicalGroup, including null, returns false before the cast.
	 * For example, two groups coded "A01" are equal whatever their names.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equals = false;
		if(!(obj instanceof DictPhysicalGroup))
			return equals;
		
		DictPhysicalGroup temGroup = (DictPhysicalGroup)obj;
		equals = ObjectUtil.equals(itemGroupCode, temGroup.itemGroupCode);
		return equals;
	}
 
	/**
	 * Hashes itemGroupCode alone to stay consistent with equals. A null itemGroupCode hashes to 0.
	 */
	public int hashCode()
	{
		return itemGroupCode == null ? 0 : itemGroupCode.hashCode();
	}
	
	/**
	 * Joins code and name with a colon, such as "A01:Blood routine"; a null field prints as
	 * "null".
	 */
	@Override
	public String toString()
	{
		return this.itemGroupCode + ":" + this.itemGroupName;
	}
}
