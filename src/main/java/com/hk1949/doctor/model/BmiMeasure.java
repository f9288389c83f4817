/*
 * Holds one BMI measurement record: who was measured, when, the result text and an abnormal flag,
 * all through plain getters and setters.
 */
package com.hk1949.doctor.model;

/**
 * bmi
 *
 */
public class BmiMeasure {
	
	private Person personInfo;//测量人信息

	/**
	 * Kept as a long, so the time is a numeric timestamp rather than text.
	 */
	private long measureDatetime;//测量时间

	private String resultDescription;//结果
	
	/**
	 * Boolean flag read through isExceptionSign, false until set.
	 */
	private boolean exceptionSign;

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

	public boolean isExceptionSign() {
		return exceptionSign;
	}

	public void setExceptionSign(boolean exceptionSign) {
		this.exceptionSign = exceptionSign;
	}
}
