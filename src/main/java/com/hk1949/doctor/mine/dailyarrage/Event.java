/*
 * Serializable record of a dated event and its reminder text; hintTime stays -1 until set.
 */
package com.hk1949.doctor.mine.dailyarrage;

import java.io.Serializable;

public class Event implements Serializable {
	private static final long serialVersionUID = 1;
	public long id;
	public boolean wholeDaySign;
	public int isWholeDay;
	public long startTime;
	public long endTime;
	public String hintText; // 提醒文本

	public long hintTime = -1; // 闹铃时间

}
