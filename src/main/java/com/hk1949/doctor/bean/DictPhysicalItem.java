/*
 * Models one examination item within a group: its id, code, name, group code and name, clinical
 * fields, reference range parts, units, display style, exception sign, and a qualitative text
 * result or a numeric quantity result. Identity rests on the pair of itemGroupCode and itemCode.
 * equals compares both through ObjectUtil.equals, and hashCode hashes them joined by a colon, so
 * the same item code under two groups stays distinct. A nested ItemDict can carry its own
 * showStyle next to the item's showStyle field.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.report.ObjectUtil;

import java.io.Serializable;

public class DictPhysicalItem implements Serializable
{
	/**
	 * 项目编码IdNo
	 */
	int itemIdNo;
	/**
	 * 项目编码
	 */
	String itemCode;
	String itemName;
	int groupIdNo;
	String clinicalType;
	String limitSex;
	String showStyle;
	String showValueSet;
	String summarySign;
	String resultPrompt;
	String itemGroupCode;
	String itemGroupName;
	String clinicalName;
	/**
	 * Starts as the empty string rather than null, so a record whose setter is never called still
	 * returns a non-null value.
	 */
	String referenceScope = "";
	String itemDescrible;
	/**
	 * 异常标识
	 */
	String exceptionSign;
	String serialNo;
	String units;
	/**
	 * A boolean result flag with two readers, isResultType and getResultType, that return the same
	 * field.
	 */
	boolean resultType;
	/**
	 * Defaults to -1 until setLocalAutoIdNo is called, which keeps it apart from 0 and any
	 * positive id.
	 */
	int localAutoIdNo = -1;
	private String qualitativeResult;
	/**
	 * A boxed Double, so it stays null when no quantity was set; getQuantityResult then returns
	 * null and toString prints "null".
	 */
	private Double quantityResult;

	/**
	 * Lower and upper bounds are kept as strings next to referenceScope; nothing here parses them
	 * or compares them with quantityResult.
	 */
	String referenceLower;
	String referenceUpper;

	public String getQualitativeResult() {
		return qualitativeResult;
	}

	public void setQualitativeResult(String qualitativeResult) {
		this.qualitativeResult = qualitativeResult;
	}

	public String getSummarySign() {
		return summarySign;
	}

	public void setSummarySign(String summarySign) {
		this.summarySign = summarySign;
	}

	public String getResultPrompt() {
		return resultPrompt;
	}

	public void setResultPrompt(String resultPrompt) {
		this.resultPrompt = resultPrompt;
	}

	public String getReferenceScope() {
		return referenceScope;
	}

	public void setReferenceScope(String referenceScope) {
		this.referenceScope = referenceScope;
	}

	public boolean isResultType() {
		return resultType;
	}

	public String getReferenceLower() {
		return referenceLower;
	}

	public void setReferenceLower(String referenceLower) {
		this.referenceLower = referenceLower;
	}

	public String getReferenceUpper() {
		return referenceUpper;
	}

	public void setReferenceUpper(String referenceUpper) {
		this.referenceUpper = referenceUpper;
	}

	public boolean getResultType() {
		return resultType;
	}
	public void setResultType(boolean resultType) {
		this.resultType = resultType;
	}
	public String getExceptionSign() {
		return exceptionSign;
	}
	public void setExceptionSign(String exceptionSign) {
		this.exceptionSign = exceptionSign;
	}
   
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public int getLocalAutoIdNo() {
		return localAutoIdNo;
	}
	public void setLocalAutoIdNo(int localAutoIdNo) {
		this.localAutoIdNo = localAutoIdNo;
	}
	public String getItemGroupName() {
		return itemGroupName;
	}
	public void setItemGroupName(String itemGroupName) {
		this.itemGroupName = itemGroupName;
	}
	public String getClinicalName() {
		return clinicalName;
	}
	public void setClinicalName(String clinicalName) {
		this.clinicalName = clinicalName;
	}	
	
	public String getItemGroupCode() {
		return itemGroupCode;
	}

	public void setItemGroupCode(String itemGroupCode) {
		this.itemGroupCode = itemGroupCode;
	}

	public String getShowValueSet() {
		return showValueSet;
	}
	public void setShowValueSet(String showValueSet) {
		this.showValueSet = showValueSet;
	}
	public String getShowStyle() {
		return showStyle;
	}
	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}
	
	public String getClinicalType() {
		return clinicalType;
	}
	public void setClinicalType(String clinicalType) {
		this.clinicalType = clinicalType;
	}
	public int getGroupIdNo() {
		return groupIdNo;
	}
	public void setGroupIdNo(int groupIdNo) {
		this.groupIdNo = groupIdNo;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemDescrible() {
		return itemDescrible;
	}
	public void setItemDescrible(String itemDescrible) {
		this.itemDescrible = itemDescrible;
	}
	public int getItemIdNo() {
		return itemIdNo;
	}
	public void setItemIdNo(int itemIdNo) {
		this.itemIdNo = itemIdNo;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getLimitSex() {
		return limitSex;
	}
	public void setLimitSex(String limitSex) {
		this.limitSex = limitSex;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public void setQuantityResult(Double quantityResult) {
		this.quantityResult = quantityResult;
	}
	public Double getQuantityResult() {
		return quantityResult;
	}

	/**
	 * Returns false for null or any other type. Otherwise both itemGroupCode and itemCode must
	 * match, so items "G1"/"C1" and "G1"/"C2" differ.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equals = false;
		if(!(obj instanceof DictPhysicalItem))
			return equals;
		
		DictPhysicalItem temItem  = (DictPhysicalItem)obj;
		equals = ObjectUtil.equals(this.itemGroupCode, temItem.itemGroupCode) && ObjectUtil.equals(this.itemCode, temItem.itemCode);
		return equals;
	}

	/**
	 * Hashes the same two fields that equals checks, joined as for example "G1:C1". String
	 * concatenation turns a null field into the text "null", so null codes do not throw here.
	 */
	public int hashCode()
	{
		return (itemGroupCode+":"+itemCode).hashCode();
	}
	
	/**
	 * Shows group, item and both results, for example "G1:Blood  -  C1:Glucose  -  (5.6,null)"
	 * when only the numeric result is set.
	 */
	@Override
	public String toString()
	{
		return this.itemGroupCode + ":" + this.itemGroupName + "  -  " + this.itemCode + ":" + this.itemName + "  -  (" + this.quantityResult + "," +this.qualitativeResult+ ")";
	}


	private ItemDict itemDict;

	public ItemDict getItemDict() {
		return itemDict;
	}

	public void setItemDict(ItemDict itemDict) {
		this.itemDict = itemDict;
	}

	/**
	 * Serializable holder of a single showStyle string, attached through setItemDict and separate
	 * from the outer showStyle field.
	 */
	public static class ItemDict implements Serializable {
		private String showStyle;

		public String getShowStyle() {
			return showStyle;
		}

		public void setShowStyle(String showStyle) {
			this.showStyle = showStyle;
		}
	}
}
