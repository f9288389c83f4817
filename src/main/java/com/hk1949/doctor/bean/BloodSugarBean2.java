/*
 * Holds one serializable blood glucose record for a person: the reading, insulin, food, exercise,
 * calories, symptom, medicine, an exception sign, a measure time and a measure condition code.
 * Besides plain accessors, it derives two display values from stored fields. getDayRangeByTime
 * sorts measureDatetime into a part of the day, and getConditionDes turns measureCondition into a
 * text label.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;
import java.util.Calendar;

public class BloodSugarBean2 implements Serializable
{
	private static final long serialVersionUID = 1L;
	int bsIdNo;
	double bloodGlucose;
	String insulineUsed;
	String foodEat;
	String sportAmount;
	int personIdNo;
	double calories;
	String exceptionSign;
	/**
	 * 血糖测量时间
	 */
	long measureDatetime;
	/**
	 * 测量状态：
	 * 1饭前
	 * 2饭后
	 * 3睡前
	 * 0空腹
	 */
	int measureCondition;
	String symptom;
	String medicineUsed;

	

	public int getBsIdNo() {
		return bsIdNo;
	}
	public void setBsIdNo(int bsIdNo) {
		this.bsIdNo = bsIdNo;
	}
	public double getBloodGlucose() {
		return bloodGlucose;
	}
	public void setBloodGlucose(double bloodGlucose) {
		this.bloodGlucose = bloodGlucose;
	}
	public String getInsulineUsed() {
		return insulineUsed;
	}
	public void setInsulineUsed(String insulineUsed) {
		this.insulineUsed = insulineUsed;
	}
	public String getSportAmount() {
		return sportAmount;
	}
	public void setSportAmount(String sportAmount) {
		this.sportAmount = sportAmount;
	}
	public int getPersonIdNo() {
		return personIdNo;
	}
	public void setPersonIdNo(int personIdNo) {
		this.personIdNo = personIdNo;
	}
	/**
	 * The float argument is widened into the double field.
	 */
	public void setCalories(float calories) {
		this.calories = calories;
	}
	public String getFoodEat() {
		return foodEat;
	}
	public void setFoodEat(String foodEat) {
		this.foodEat = foodEat;
	}
	public String getExceptionSign() {
		return exceptionSign;
	}
	public void setExceptionSign(String exceptionSign) {
		this.exceptionSign = exceptionSign;
	}
	/**
	 * Reads the hour of measureDatetime in the default time zone. Hours 0 through 12 return 1, 13
	 * through 17 return 2, and 18 through 23 return 3. For example, a reading at 15:30 gives hour
	 * 15, fails the first two tests and returns 2.
	 */
	public int getDayRangeByTime()
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(measureDatetime);
		int temHour = cal.get(Calendar.HOUR_OF_DAY);
		if (temHour>=18)
			return 3;
		else if (temHour<=12)  //12点及之前为早上
			return 1;
		else if (temHour<18)   
			return 2;
		
		return 1;
	}
	public int getMeasureCondition() {
		return measureCondition;
	}
	/**
	 * Maps 0 to the fasting label, 1 to before meal, 2 to after meal and 3 to before sleep. Any
	 * other code leaves the empty string.
	 */
	public String getConditionDes()
	{
		String condition = "";
		switch (measureCondition)
		{
		case 0:
			condition = "空腹";
			break;
		case 1:
			condition = "餐前";
			break;
		case 2:
			condition = "餐后";
			break;
		case 3:
			condition = "睡前";
			break;
		}
		
		return condition;
	}
	public void setMeasureCondition(int measureCondition) {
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
