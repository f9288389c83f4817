/*
 * Plain data holder for a doctor's check-in record: streak length, record id, whether signed,
 * time, points and doctor id. Each field has a getter and setter, and the class has no logic.
 */
package com.hk1949.doctor.model;

public class Check {
	private int continuousDays;// 当前连续签到天数
	private int signIdNo;// 签到记录id
	private int status;// 是否签到是：1，否：0
	private long signDateTime;// 签到时间
	/**
	 * integral and dayIntegral are separate fields, and nothing here derives one from the other,
	 * so both must be filled from the source.
	 */
	private int integral;// 签到积分
	private int dayIntegral;// 当日签到积分
	private int doctorIdNo;// 医生id

	public int getDayIntegral() {
		return dayIntegral;
	}

	public void setDayIntegral(int dayIntegral) {
		this.dayIntegral = dayIntegral;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSignIdNo() {
		return signIdNo;
	}

	public void setSignIdNo(int signIdNo) {
		this.signIdNo = signIdNo;
	}

	public int getDoctorIdNo() {
		return doctorIdNo;
	}

	public void setDoctorIdNo(int doctorIdNo) {
		this.doctorIdNo = doctorIdNo;
	}

	public int getContinuousDays() {
		return continuousDays;
	}

	public void setContinuousDays(int continuousDays) {
		this.continuousDays = continuousDays;
	}

	public long getSignDateTime() {
		return signDateTime;
	}

	public void setSignDateTime(long signDateTime) {
		this.signDateTime = signDateTime;
	}

}
