/*
 * Records one pressure measurement for a Person: when it was taken, plus the result text and flag.
 * All members are plain getters and setters without checks.
 */
package com.hk1949.doctor.model;

public class PressureMeasure {
	/**
	 * personInfo 
	"measureDatetime" 
	"resultDescription",
	"resultSign"
	 */
	private Person personInfo;
	/**
	 * A long that reads 0 until set; nothing here converts or checks its unit.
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
