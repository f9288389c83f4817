/*
 * Receives a broadcast carrying an event id, loads that event through DailyEventDBManager, and
 * posts a status-bar notification for it only when the stored reminder time is within three
 * minutes of now. The notification uses a custom RemoteViews layout showing the reminder text and
 * the current time. Tapping it opens MainActivity with the event's start time. The id plus 10000
 * serves as both the notification id and the PendingIntent request code, so each event id gets its
 * own notification slot.
 */
package com.hk1949.doctor.mine.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyEventReveiver extends BroadcastReceiver {

	/**
	 * Hour-and-minute formatter shared by the log lines and the time field of the notification.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

	@Override
	public void onReceive(final Context context, Intent intent) {
		DailyEventDBManager mDailyEventDBManager = DailyEventDBManager.getInstance(context);
		// -1000 is the fallback when the intent has no "id" extra, and such an intent is ignored.
		long id = intent.getLongExtra("id", -1000);
		if (id == -1000) {
			return;
		}
		// If no stored event matches the id, nothing is shown.
		Event event = mDailyEventDBManager.queryEventById(id);
		if (event == null){
			return;
		}
		// 与应提醒时间相差超过3分钟的提醒视为无效
		if (Math.abs(event.hintTime - System.currentTimeMillis()) > 3 * 60 * 1000){
			// Example: a hint time of 10:00 received at 10:04 differs by 240000 ms, which exceeds
			// 180000, so it is logged and dropped. Received at 10:02 (120000 ms) it passes.
			// Because of the absolute value, early deliveries are judged the same way as late
			// ones.
			Logger.e("mars", "非法的提醒，应提醒时间 " + sdf.format(new Date(event.hintTime)));
			return;
		}

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Logger.e("mars", "收到日程提醒 " + id + " " + sdf.format(new Date()) + " event null? " + (event == null));
		Date date = new Date();
		String remindTime = new SimpleDateFormat("HH:mm").format(date);
		String todayDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);

		Notification notification = new Notification();
		notification.icon = R.mipmap.ic_app_icon;
		notification.tickerText = "日程提醒:" + event.hintText;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		//定义自定义视图(这里用自定义视图的方式显示) 
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_remind_notification); 
		notification.contentView = remoteViews; 
		// The ticker text, the prefix plus the event's hint text, doubles as the title in the
		// custom view. The time shown is when the broadcast arrived, not the hint time.
		notification.contentView.setTextViewText(R.id.alarmNotificationName, notification.tickerText); 
		notification.contentView.setTextViewText(R.id.tv_time, sdf.format(new Date()));
		notification.contentView.setImageViewResource(R.id.alarmNotificationImageView, notification.icon); 
		// 点击后自动清除此通知
		notification.flags = Notification.FLAG_AUTO_CANCEL; 
		// 设置提示音..震动
		notification.defaults = Notification.DEFAULT_ALL;

		Intent intent1 = new Intent(context, MainActivity.class);
		// MainActivity receives the event's start time under "dailyEvent_startTime". NEW_TASK is
		// added because the activity is started from a receiver's context rather than from an
		// activity.
		intent1.putExtra("dailyEvent_startTime", event.startTime);
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Each reminder uses its own request code with FLAG_UPDATE_CURRENT, so each notification
		// keeps the extras of its own PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)(id + 10000), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = pendingIntent;
		// 用mNotificationManager的notify方法通知用户生成标题栏消息通知 
		nm.notify((int)(id + 10000), notification);
	}
}
