/*
 * Schedules and cancels one-shot alarms that broadcast to DailyEventReveiver at an event's
 * hintTime. Each PendingIntent is keyed by the event id, which serves both as the intent action
 * and as the int request code. cancelRemind must therefore rebuild the same action and code to
 * match the alarm that saveRemind set.
 */
package com.hk1949.doctor.mine.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.mine.receiver.DailyEventReveiver;
import com.hk1949.doctor.utils.Logger;

import java.util.Date;

public class MyAlarmManager {

	public static void saveRemind(Context context, Event event) {
		// Times at or before now are skipped, including the default hintTime of -1, so an unset
		// reminder schedules nothing.
		if (event.hintTime <= System.currentTimeMillis()) {
			Logger.e("mars", "提醒时间 " + new Date(event.hintTime).toString()
					+ " 小于当前时间，无效");
			return;
		}
		Intent intent = new Intent(context, DailyEventReveiver.class);
		intent.putExtra("id", event.id);
		intent.setAction(event.id + "");
		PendingIntent sender = PendingIntent.getBroadcast(context,
				(int) event.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads hintTime as wall-clock milliseconds and wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, event.hintTime, sender);
		Logger.e("mars", event.id + " 提醒将于 "
				+ new Date(event.hintTime).toString() + " 发生  hinttxt "
				+ event.hintText);
	}

	public static void cancelRemind(Context context, Event event) {
		Intent intent = new Intent(context, DailyEventReveiver.class);
		intent.setAction(event.id + "");
		PendingIntent sender = PendingIntent.getBroadcast(context,
				(int) event.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		Logger.e("mars", "提醒 " + new Date(event.hintTime).toString() + " 已删除");
	}

}
