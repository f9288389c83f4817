/*
 * Drives the home tab and the daily arrangement under Robolectric: the doctor card, today's event
 * in the week strip, tab fragments, and adding, editing and deleting events with reminders. addOn
 * reaches an event's add screen through the mine tab, the arrangement's month list (searched by
 * startDay) and the day screen; pick sets a time on the popup wheels. The reminder test schedules
 * an alarm, moves the shadow clock to its trigger time, calls the receiver directly, and follows
 * the notification's intent back to the event's day. Saves are checked against the test server's
 * schedules collection and the shadow alarm manager.
 */
package com.hk1949.doctor.home;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.mine.activity.AddOrEditDailyEventActivity;
import com.hk1949.doctor.mine.activity.DailyArrangeActivity;
import com.hk1949.doctor.mine.activity.DailyArrangeDetailActivity;
import com.hk1949.doctor.mine.activity.ShowDailyEventActivity;
import com.hk1949.doctor.mine.receiver.DailyEventReveiver;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.Calendar;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the doctor card, the week with its events, the daily arrangement and its reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDoctorCardAndTodaysEventInTheWeek() throws Exception {
        final MainActivity main = mainTab(0);
        // The doctor card shows the logged-in doctor's name, title, hospital and department as
        // seeded on the server.
        assertEquals("张明", text(main, R.id.tv_docName));
        assertEquals("主任医师", text(main, R.id.tv_docLevel));
        assertEquals("市第一人民医院", text(main, R.id.tv_hosName));
        assertEquals("心血管内科", text(main, R.id.tv_docDept));

        final ViewGroup week = (ViewGroup) main.findViewById(R.id.vg_row);
        // Cells show the bare day number, so today is matched as an unpadded string.
        final String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // The click is inside the poll so it happens once the events have loaded and today's cell
        // is marked; returning true ends the wait.
        waitFor(() -> {
            for (int i = 0; i < week.getChildCount(); i++) {
                CalendarCellView cell = (CalendarCellView) week.getChildAt(i);
                if (cell.hasEvent() && today.equals(cell.getDayOfMonthTextView().getText().toString())) {
                    cell.performClick();
                    return true;
                }
            }
            return false;
        });
        DailyArrangeDetailActivity day = next(main);
        assertTrue(rows((ListView) day.findViewById(R.id.lv_events)).contains("科室病例讨论"));

        click(main, R.id.btn_enter_schedule_remind);
        // The schedule-remind button must start the daily arrangement screen.
        assertEquals(DailyArrangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabHasOneFragmentAndOnlyTheChosenOneShows() throws Exception {
        // Tabs are switched from 0 to 2 and then to 1, so each tab's fragment has been created
        // once.
        MainActivity main = tab(mainTab(0), 2);
        tab(main, 1);
        java.util.Map<String, Integer> perTab = new java.util.TreeMap<>();
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Entries without a fragment or a tag are skipped; only tagged tab fragments are
            // counted.
            if (fragment != null && fragment.getTag() != null) {
                perTab.merge(fragment.getTag(), 1, Integer::sum);
                // Only the fragment of the chosen tab, tag "1", may be visible.
                assertEquals(fragment.getTag().equals("1"), !fragment.isHidden());
            }
        }
        // The TreeMap sorts tags, so this string holds exactly when each tab has one fragment and
        // no switch added a second.
        assertEquals("{0=1, 1=1, 2=1}", perTab.toString());
    }

    /**
     * The receiver package is instrumented so its clock reads go to Robolectric's shadowed clock,
     * which the test moves.
     */
    @Test
    @Config(instrumentedPackages = "com.hk1949.doctor.mine.receiver")
    public void addAnEventWithAReminderThatOpensItsDay() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AddOrEditDailyEventActivity add = addOn(tomorrow);
        type(add, R.id.et_content, "门诊教学查房");
        click(add, R.id.lay_choose_hinttime);
        PopupWindow hints = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) hints.getContentView().findViewById(R.id.lv_hint_time);
        // Row 2 of the hint list is the choice for which the alarm is expected at 07:55 on the
        // event's day.
        row(items, 2).performClick();
        click(add, R.id.tv_right_text);
        waitForToast("保存成功");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar remind = (Calendar) tomorrow.clone();
        remind.set(Calendar.HOUR_OF_DAY, 7);
        remind.set(Calendar.MINUTE, 55);
        remind.set(Calendar.SECOND, 0);
        remind.set(Calendar.MILLISECOND, 0);
        // The alarm must be set to that exact millisecond.
        assertEquals(remind.getTimeInMillis(), alarm.triggerAtTime);
        assertNotNull(Records.find(server, "schedules", "hintText", "门诊教学查房"));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's intent carries the event id; the notification it posts uses the id plus
        // 10000, so id 7 gives notification 10007.
        long id = fired.getLongExtra("id", -1);
        // the alarm goes off at its time: the receiver reads the clock that Robolectric moves
        ShadowSystemClock.advanceBy(Duration.ofMillis(remind.getTimeInMillis() - ShadowSystem.currentTimeMillis()));
        // The receiver is called directly with the alarm's intent instead of waiting for the alarm
        // to fire.
        new DailyEventReveiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager notices = (NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification((int) (id + 10000));
        assertEquals("日程提醒:门诊教学查房", notice.tickerText.toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        // Opening the main screen with the notification's intent must lead straight to the event's
        // day screen.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        DailyArrangeDetailActivity theDay = next(reopened);
        ListView events = (ListView) theDay.findViewById(R.id.lv_events);
        assertTrue(rows(events).contains("门诊教学查房"));

        events.performItemClick(row(events, 0), 0, 0);
        ShowDailyEventActivity shown = next(theDay);
        assertEquals("门诊教学查房", ((TextView) shown.findViewById(R.id.tv_event_content)).getText().toString());
        click(shown, R.id.tv_right_text);
        final AddOrEditDailyEventActivity edit = next(shown);
        type(edit, R.id.et_content, "门诊教学查房（改到示教室）");
        click(edit, R.id.tv_right_text);
        // Saving an edit finishes the screen; once it finishes, the server must hold the changed
        // text.
        waitFor(edit::isFinishing);
        assertNotNull(Records.find(server, "schedules", "hintText", "门诊教学查房（改到示教室）"));
    }

    @Test
    public void aDeletedEventsReminderIsCancelled() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AddOrEditDailyEventActivity add = addOn(tomorrow);
        type(add, R.id.et_content, "病例讨论");
        click(add, R.id.lay_choose_hinttime);
        PopupWindow hints = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row((ListView) hints.getContentView().findViewById(R.id.lv_hint_time), 2).performClick();
        click(add, R.id.tv_right_text);
        waitForToast("保存成功");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) add.getSystemService(Context.ALARM_SERVICE));
        // The saved event has exactly one scheduled alarm before it is deleted.
        assertEquals(1, alarms.getScheduledAlarms().size());

        long id = Records.find(server, "schedules", "hintText", "病例讨论").get("scheduleIdNo").getAsLong();
        // The edit screen is opened by the server's schedule id under the event_id extra.
        AddOrEditDailyEventActivity edit = Robolectric.buildActivity(AddOrEditDailyEventActivity.class,
                new Intent(add, AddOrEditDailyEventActivity.class).putExtra("event_id", id)).setup().get();
        click(edit, R.id.btn_delete_event);
        // The second choice in the confirm dialog deletes the event, and the screen finishes once
        // the delete completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice2).performClick();
        waitFor(edit::isFinishing);
        // Deleting the event must remove its alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void anEndAtOrBeforeTheStartMovesFiveMinutesPastIt() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        AddOrEditDailyEventActivity add = addOn(tomorrow);
        // The fields show the date in default-locale form followed by a space and the time.
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd ").format(tomorrow.getTime());
        // A start of 08:55 pushes the end to five minutes after it, 09:00; an end of 10:00 is
        // kept; an end of 08:30, before the start, becomes 09:00 again.
        pick(add, R.id.lay_choose_start_time, 8, 55);
        assertEquals(date + "08:55", text(add, R.id.tv_start_time));
        assertEquals(date + "09:00", text(add, R.id.tv_end_time));
        pick(add, R.id.lay_choose_end_time, 10, 0);
        assertEquals(date + "10:00", text(add, R.id.tv_end_time));
        pick(add, R.id.lay_choose_end_time, 8, 30);
        assertEquals(date + "09:00", text(add, R.id.tv_end_time));
    }

    /** From the mine tab's daily arrangement, the add screen of a day. */
    private AddOrEditDailyEventActivity addOn(Calendar date) throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.ll_daily_arrange);
        // The click may start the arrangement screen asynchronously, so the test waits until a
        // start is recorded.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DailyArrangeActivity arrangement = next(main);
        startDay(arrangement, date);
        DailyArrangeDetailActivity day = next(arrangement);
        click(day, R.id.btn_add);
        return next(day);
    }

    /** Turns the time picker that the row opens to the hour and minute, and confirms. */
    private static void pick(AddOrEditDailyEventActivity add, int row, int hour, int minute) {
        click(add, row);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.hourView)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.minView)).setCurrentItem(minute);
        picker.findViewById(R.id.btn_yes).performClick();
    }

    /** Taps the day in the arrangement's month calendar. */
    private static void startDay(DailyArrangeActivity arrangement, Calendar day) {
        ListView months = (ListView) arrangement.findViewById(R.id.calendar_view);
        // Calendar months count from zero, so one is added: a MONTH of 11 gives "12月" in the
        // title.
        String title = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            // Each row is one month, with its title as the first child and its day grid as the
            // second.
            ViewGroup month = (ViewGroup) row(months, i);
            if (title.equals(((TextView) month.getChildAt(0)).getText().toString())) {
                ViewGroup days = (ViewGroup) month.getChildAt(1);
                for (int d = 0; d < days.getChildCount(); d++) {
                    // Only text cells are compared, since the grid can hold other views.
                    if (days.getChildAt(d) instanceof TextView && String.valueOf(day.get(Calendar.DAY_OF_MONTH))
                            .equals(((TextView) days.getChildAt(d)).getText().toString())) {
                        days.getChildAt(d).performClick();
                        return;
                    }
                }
            }
        }
        // The day must be in the calendar; if it is missing, the test fails and names the date it
        // looked for.
        throw new AssertionError("no day " + title + day.get(Calendar.DAY_OF_MONTH));
    }
}
