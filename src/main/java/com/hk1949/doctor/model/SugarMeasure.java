/*
 * Holds one sugar measurement for a Person, with the same four fields and plain accessors as
 * PressureMeasure: the time taken, the result text and the result flag.
 */
package com.hk1949.doctor.model;

public class SugarMeasure {

	/**
	 * personInfo 
	"measureDatetime" 
	"resultDescription",
	"resultSign"
	 */
	private Person personInfo;
	/**
	 * Neither this class nor PressureMeasure implements Serializable. Writing one with
	 * ObjectOutputStream throws NotSerializableException, even though Person itself is
	 * serializable.
	 */
	private long measureDatetime;
	private String resultDescription;
	private String resultSign;


	
	public Person getPersonInfo() {
		return personInfo;
	}
	public void setPersonInfo(Person personInfo) {
		this.personInfo = personInfo;
	}
	public long getMeasureDatetime() {
		return measureDatetime;
	}
	public void setMeasureDatetime(long measureDatetime) {
		this.measureDatetime = measureDatetime;
	}
	public String getResultDescription() {
		return resultDescription;
	}
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}
	public String getResultSign() {
		return resultSign;
	}
	public void setResultSign(String resultSign) {
		this.resultSign = resultSign;
	}
	
}
