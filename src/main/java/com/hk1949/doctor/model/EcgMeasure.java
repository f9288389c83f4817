/*
 * Holds one ECG measurement record with the measured person, time, result text, abnormal findings
 * and an abnormal flag, through plain getters and setters.
 */
package com.hk1949.doctor.model;

/**
 * 心电数据
 *
 */
public class EcgMeasure {
	private Person personInfo;
	private long measureDatetime;
	private String resultDescription;
	/**
	 * Kept separate from resultDescription, so abnormal findings can be stored apart from the
	 * overall result text.
	 */
	private String abnormalResults;
	/**
	 * Defaults to false until set.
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

	public String getAbnormalResults() {
		return abnormalResults;
	}

	public void setAbnormalResults(String abnormalResults) {
		this.abnormalResults = abnormalResults;
	}

	public boolean isExceptionSign() {
		return exceptionSign;
	}

	public void setExceptionSign(boolean exceptionSign) {
		this.exceptionSign = exceptionSign;
	}
}
