/*
 * Serializable record of one temperature reading, held in public fields without accessors.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

public class TemperatureBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int bsIdNo;
	// 测量时间
	public long measureDatetime;
	// 体温
	public double temperature;
	// 测量时间状态
	public int measureCondition;

}
