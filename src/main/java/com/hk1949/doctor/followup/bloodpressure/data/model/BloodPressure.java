/*
 * Serializable record of one blood-pressure measurement: systolic and diastolic values, pulse
 * rate, measurement time, an abnormal flag, and free-text condition, medicine and symptom.
 * getDayRangeByTime works out a period-of-day code from measureDatetime using the RANGE_
 * constants. The stored measureDayRange is changed only through its setter and is not derived from
 * the time.
 */
package com.hk1949.doctor.followup.bloodpressure.data.model;

import java.io.Serializable;
import java.util.Calendar;

public class BloodPressure implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Epoch milliseconds; getDayRangeByTime reads them in the device's default time zone.
	 */
	private long measureDatetime;
	// 其他，上午，中午，下午，晚上，凌晨
	public final static int RANGE_OTHER = 0;

	public final static int RANGE_MORNING = 1;

	public final static int RANGE_NOON = 2;

	public final static int RANGE_AFTERNOON = 3;

	public final static int RANGE_NIGHT = 4;

	public final static int RANGE_BEFORE_DAWN = 5;
	// 根据时间得到测量时间段
	public int getDayRangeByTime() {
		// The branches go from the latest hours down, so each later test covers only the hours
		// left: 13 gives NOON, 15 gives AFTERNOON, 20 gives NIGHT, 3 gives BEFORE_DAWN and 10
		// gives MORNING.
		int rangeType = RANGE_OTHER;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(measureDatetime);
		// HOUR_OF_DAY ranges from 0 to 23, so every hour falls into one of the branches below.
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if (hour >= 6 && hour <= 8) {// 早晨
			rangeType = RANGE_OTHER;
		} else if (hour >= 0 && hour < 6) {// 凌晨
			rangeType = RANGE_BEFORE_DAWN;
		} else if (hour >= 18) {// 晚上
			rangeType = RANGE_NIGHT;
		} else if (hour >= 14) {// 下午
			rangeType = RANGE_AFTERNOON;
		} else if (hour >= 12) {// 中午
			rangeType = RANGE_NOON;
		} else {// 上午
			rangeType = RANGE_MORNING;
		}
		return rangeType;
	}
	
	private boolean exceptionSign;// 血压异常标记
	private int personIdNo;

	public boolean isExceptionSign() {
		return exceptionSign;
	}

	public void setExceptionSign(boolean exceptionSign) {
		this.exceptionSign = exceptionSign;
	}

	public int getPersonIdNo() {
		return personIdNo;
	}

	public void setPersonIdNo(int personIdNo) {
		this.personIdNo = personIdNo;
	}

	/**
	 * Boxed, so unlike the other numeric fields it can hold null.
	 */
	private Integer bpIdNo;

	private int measureDayRange;
	private int sbp;
	private int dbp;
	private int pulseRate;
	/**
	 * The text fields start as empty strings rather than null.
	 */
	private String measureCondition = "";// 测量情况
	private String medicineUsed = "";// 服药名称
	private String symptom = "";// 症状

	public Integer getBpIdNo() {
		return bpIdNo;
	}

	public void setBpIdNo(Integer bpIdNo) {
		this.bpIdNo = bpIdNo;
	}

	public int getMeasureDayRange() {
		return measureDayRange;
	}

	public void setMeasureDayRange(int measureDayRange) {
		this.measureDayRange = measureDayRange;
	}

	public int getSbp() {
		return sbp;
	}

	public void setSbp(int sbp) {
		this.sbp = sbp;
	}

	public int getDbp() {
		return dbp;
	}

	public void setDbp(int dbp) {
		this.dbp = dbp;
	}

	public int getPulseRate() {
		return pulseRate;
	}

	public void setPulseRate(int pulseRate) {
		this.pulseRate = pulseRate;
	}

	public String getMeasureCondition() {
		return measureCondition;
	}

	public void setMeasureCondition(String measureCondition) {
		this.measureCondition = measureCondition;
	}

	public String getMedicineUsed() {
		return medicineUsed;
	}

	public void setMedicineUsed(String medicineUsed) {
		this.medicineUsed = medicineUsed;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public long getMeasureDatetime() {
		return measureDatetime;
	}

	public void setMeasureDatetime(long measureDatetime) {
		this.measureDatetime = measureDatetime;
	}

}
