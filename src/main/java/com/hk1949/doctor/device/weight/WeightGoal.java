/*
 * Stores a single target weight as a float under goal in the private weight_goal preferences;
 * getGoal returns 0 when none is set, and setGoal writes through commit, so the value can be read
 * back immediately.
 */
package com.hk1949.doctor.device.weight;

import android.content.Context;
import android.content.SharedPreferences;

import com.hk1949.doctor.base.BaseApplication;

public class WeightGoal {

	/**
	 * 获取目标体重
	 * 
	 * @return 目标体重，若未设置目标体重，则为0
	 */
	public static float getGoal() {
		SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(
				"weight_goal", Context.MODE_PRIVATE);
		return pref.getFloat("goal", 0);
	}

	/**
	 * 保存目标体重
	 * 
	 * @param value
	 *            目标体重
	 */
	public static void setGoal(float value) {
		SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences(
				"weight_goal", Context.MODE_PRIVATE);
		pref.edit().putFloat("goal", value).commit();
	}
}
