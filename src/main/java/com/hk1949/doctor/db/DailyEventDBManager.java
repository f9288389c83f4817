package com.hk1949.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hk1949.doctor.mine.dailyarrage.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's daily arrangement events on this device, keyed by the server's schedule id.
 */
public class DailyEventDBManager {
	private static final String DB_NAME = "daily_event.db";
	private static final String TABLE = "daily_event";

	private static DailyEventDBManager instance;
	private static Context instanceContext;

	private final SQLiteDatabase db;

	/** The manager over the application's event database. */
	public static synchronized DailyEventDBManager getInstance(Context context) {
		if (instance == null || instanceContext != context.getApplicationContext()) {
			if (instance != null) {
				instance.db.close();
			}
			instanceContext = context.getApplicationContext();
			instance = new DailyEventDBManager(instanceContext);
		}
		return instance;
	}

	public DailyEventDBManager(Context context) {
		db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, whole_day INTEGER,"
						+ " start_time INTEGER, end_time INTEGER, hint_text TEXT, hint_time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	private static ContentValues values(Event event) {
		ContentValues cv = new ContentValues();
		cv.put("id", event.id);
		cv.put("whole_day", event.isWholeDay);
		cv.put("start_time", event.startTime);
		cv.put("end_time", event.endTime);
		cv.put("hint_text", event.hintText);
		cv.put("hint_time", event.hintTime);
		return cv;
	}

	public void addEvent(Event event) {
		db.insertWithOnConflict(TABLE, null, values(event), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void addAll(List<Event> events) {
		db.beginTransaction();
		try {
			for (Event event : events) {
				addEvent(event);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateEvent(Event event) {
		db.update(TABLE, values(event), "id = ?", new String[]{String.valueOf(event.id)});
	}

	public void deleteEvent(Event event) {
		db.delete(TABLE, "id = ?", new String[]{String.valueOf(event.id)});
	}

	public void deleteAll() {
		db.delete(TABLE, null, null);
	}

	/** null when there is no such event. */
	public Event queryEventById(long id) {
		List<Event> events = query("id = ?", new String[]{String.valueOf(id)});
		return events.isEmpty() ? null : events.get(0);
	}

	/**
	 * The events that overlap the span from begin to end (milliseconds), by start time.
	 */
	public List<Event> queryEventsByDuration(long begin, long end) {
		return query("start_time <= ? AND end_time >= ?", new String[]{String.valueOf(end), String.valueOf(begin)});
	}

	private List<Event> query(String selection, String[] args) {
		List<Event> events = new ArrayList<>();
		try (Cursor c = db.query(TABLE, null, selection, args, null, null, "start_time ASC")) {
			while (c.moveToNext()) {
				Event event = new Event();
				event.id = c.getLong(c.getColumnIndex("id"));
				event.isWholeDay = c.getInt(c.getColumnIndex("whole_day"));
				event.wholeDaySign = event.isWholeDay == 1;
				event.startTime = c.getLong(c.getColumnIndex("start_time"));
				event.endTime = c.getLong(c.getColumnIndex("end_time"));
				event.hintText = c.getString(c.getColumnIndex("hint_text"));
				event.hintTime = c.getLong(c.getColumnIndex("hint_time"));
				events.add(event);
			}
		}
		return events;
	}
}
