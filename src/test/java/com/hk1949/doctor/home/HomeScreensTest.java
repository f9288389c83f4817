/*
 * Drives the screens opened from the home tab under Robolectric: today's follow-ups and orders,
 * exception reminders with pull-to-refresh paging, the health monitor's pages and name search,
 * check-in, outpatient slot arrangement, and the service tab's fragments. Every test waits on
 * server replies with waitFor or waitForToast and compares the lists' text with rows seeded on the
 * test server, adding records first where paging or reloading is tested. The list helper unwraps
 * the pull-to-refresh widgets, whose inner ListView holds the rows that rows, row and rowWith
 * read.
 */
package com.hk1949.doctor.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.followup.FollowUpActivity;
import com.hk1949.doctor.fragment.Service;
import com.hk1949.doctor.fragment.ServiceDianHua;
import com.hk1949.doctor.fragment.ServiceGuaHao;
import com.hk1949.doctor.mine.activity.AddCureArrangeActivity;
import com.hk1949.doctor.mine.activity.MyCureArrangeActivity;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.im.easemob.HKEaseMobChatActivity;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.ui.activity.CheckInfoActivity;
import com.hk1949.doctor.ui.activity.ExceptionRemindActivity;
import com.hk1949.doctor.ui.activity.HealthMonitorActivity;
import com.hk1949.doctor.ui.activity.OrderDetailActivity;
import com.hk1949.doctor.ui.activity.TodayFollowupActivity;
import com.hk1949.doctor.ui.activity.TodayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home tab opens: today's follow-ups and orders, exception reminders, the monitor, check-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTest {

    /**
     * Most lists here are pull-to-refresh widgets, so the rows are read from the inner ListView
     * the widget wraps.
     */
    private static ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void todaysFollowUpsAndOrdersOpenTheirDetail() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.btn_more_today_followup);
        TodayFollowupActivity followups = next(main);
        final ListView due = list(followups, R.id.lv_today_followup);
        // Both patients due today must have loaded before a row is clicked.
        waitFor(() -> rows(due).contains("刘洋") && rows(due).contains("陈静"));
        clickRow(due, 1);
        // Only the target of the started intent is checked; the follow-up screen is not built.
        Intent followup = shadowOf(followups).getNextStartedActivity();
        assertEquals(FollowUpActivity.class.getName(), followup.getComponent().getClassName());

        click(main, R.id.btn_more_today_order);
        TodayOrderActivity orders = next(main);
        final ListView today = list(orders, R.id.lv_today_order);
        waitFor(() -> rows(today).contains("陈静"));
        // Only one patient has an order today.
        assertFalse(rows(today).contains("刘洋"));
        clickRow(today, 1);
        OrderDetailActivity detail = next(orders);
        String form = texts(detail.getWindow().getDecorView());
        // texts joins the screen's text with "|", so each label and value read "label|value|"; the
        // whole form is the failure message.
        assertTrue(form, form.contains("订单详情|") && form.contains("服务类型|医生咨询|") && form.contains("签约人|陈静|")
                && form.contains("价格|20.0元|") && form.contains("视频通话"));
        click(detail, R.id.btn_send_msg);
        // The chat is started from the application context, so its intent is read from the
        // application's shadow.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HKEaseMobChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("陈静", ((ChatPerson) chat.getSerializableExtra("key_chat_with_person")).getNickname());
    }

    @Test
    public void exceptionRemindersOpenThePatientsData() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.btn_more_exception_remind);
        ExceptionRemindActivity reminders = next(main);
        final ListView abnormal = list(reminders, R.id.lv_exception_remind);
        // Each abnormal reading is shown as name plus measure and value; BMI rows and patients
        // outside this doctor's list must not appear.
        waitFor(() -> rows(abnormal).contains("刘洋 收缩压152 舒张压96"));
        assertTrue(rows(abnormal).contains("陈静 血糖 7.8"));
        assertTrue(rows(abnormal).contains("陈静 心率 52"));
        assertFalse(rows(abnormal).contains("BMI"));
        assertFalse(rows(abnormal).contains("赵磊"));

        // a pull down reloads the first page in place of the rows; a pull up adds the next, empty, page
        Records.add(server, "bloodPressures", "{\"bpIdNo\": 2099, \"personIdNo\": 502, \"sbp\": 165, \"dbp\": 100, \"pulseRate\": 80, \"measureDatetime\": "
                + System.currentTimeMillis() + "}");
        final PullToRefreshListView refreshed = (PullToRefreshListView) reminders.findViewById(R.id.lv_exception_remind);
        // pull(…, false) pulls down and pull(…, true) pulls up, as the comment above describes.
        pull(refreshed, false);
        waitFor(() -> rows(abnormal).contains("陈静 收缩压165"));
        String reloaded = rows(abnormal);
        // Splitting on the text and subtracting one counts its occurrences: exactly one means the
        // reload replaced the rows; an appended page would give two.
        assertEquals(1, reloaded.split("刘洋 收缩压152").length - 1);
        pull(refreshed, true);
        waitFor(() -> !refreshed.isRefreshing());
        // The next page is empty, so the rows must be exactly those after the reload.
        assertEquals(reloaded, rows(abnormal));
        clickRow(abnormal, rowWith(abnormal, "收缩压152"));
        Intent data = shadowOf(reminders).getNextStartedActivity();
        assertEquals(BPDataAnalysisActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("刘洋", ((Person) data.getSerializableExtra("key_person")).getPersonName());
    }

    @Test
    public void aPullUpAddsTheSecondPageOfReminders() throws Exception {
        // twenty readings late today, newer than any seeded one, fill the first page, so the seeded
        // ones move to the second
        long late = com.hk1949.doctor.utils.CalendarUtil.getEndOfDayInMills(System.currentTimeMillis());
        for (int i = 0; i < 20; i++) {
            // The 20 readings, ids 3000 to 3019, fall 1 to 20 seconds before the end of today,
            // which makes them newer than any seeded reading.
            Records.add(server, "bloodPressures", "{\"bpIdNo\": " + (3000 + i) + ", \"personIdNo\": 502, \"sbp\": 170, \"dbp\": 100, \"pulseRate\": 80, \"measureDatetime\": "
                    + (late - 1000L * (i + 1)) + "}");
        }
        MainActivity main = mainTab(0);
        click(main, R.id.btn_more_exception_remind);
        ExceptionRemindActivity reminders = next(main);
        final ListView abnormal = list(reminders, R.id.lv_exception_remind);
        waitFor(() -> rows(abnormal).contains("陈静 收缩压170"));
        // The seeded reading must be off the first page before the pull up fetches the second.
        assertFalse(rows(abnormal).contains("刘洋 收缩压152"));
        pull(reminders.findViewById(R.id.lv_exception_remind), true);
        waitFor(() -> rows(abnormal).contains("刘洋 收缩压152"));
    }

    @Test
    public void theMonitorLabelsHighReadingsAndSearchesByName() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.ll_health_monitor);
        HealthMonitorActivity monitor = next(main);
        // the first page, ECG, shows an abnormal reading where the exceptions go
        View ecg = monitor.getSupportFragmentManager().getFragments().get(0).getView();
        final ListView beats = ((PullToRefreshListView) ecg.findViewById(R.id.lv_health_monitor)).getRefreshableView();
        waitFor(() -> rowWith(beats, "陈静") >= 0);
        assertEquals("心率 52 次/分", ((TextView) row(beats, rowWith(beats, "陈静")).findViewById(R.id.tv_exception)).getText().toString());
        ((android.support.v4.view.ViewPager) monitor.findViewById(R.id.vp_data)).setCurrentItem(1);
        // The pager builds the second page's fragment only when the posted work is run, so the
        // main looper is idled first.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View page = monitor.getSupportFragmentManager().getFragments().get(1).getView();
        final ListView pressure = ((PullToRefreshListView) page.findViewById(R.id.lv_health_monitor)).getRefreshableView();
        waitFor(() -> rows(pressure).contains("刘洋"));
        // High blood-pressure readings carry a "(偏高)" label.
        assertTrue(rows(pressure).contains("(偏高)"));
        assertFalse(rows(pressure).contains("赵磊"));
        ((TextView) page.findViewById(R.id.et_search_content)).setText("陈");
        // Searching with the character typed must leave only the matching patient on the pressure
        // page.
        page.findViewById(R.id.iv_search).performClick();
        waitFor(() -> !rows(pressure).contains("刘洋") && rows(pressure).contains("陈静"));
    }

    @Test
    public void theMonitorShowsItsFirstPageAgainWhenTheDoctorComesBack() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.ll_health_monitor);
        // The monitor is built through a controller so the test can later pause and resume it.
        ActivityController<HealthMonitorActivity> monitor = Robolectric.buildActivity(HealthMonitorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        View ecg = monitor.get().getSupportFragmentManager().getFragments().get(0).getView();
        final PullToRefreshListView pulled = (PullToRefreshListView) ecg.findViewById(R.id.lv_health_monitor);
        final ListView beats = pulled.getRefreshableView();
        waitFor(() -> rowWith(beats, "陈静") >= 0);
        // the pager lays its page out only a few pixels high here: the list takes a phone's size
        pulled.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pulled.layout(0, 0, 480, 800);
        pull(pulled, true);
        waitFor(() -> !pulled.isRefreshing());
        // Pausing and resuming must leave first-page rows on the list after the replies settle.
        monitor.pause().resume();
        waitForReplies();
        assertTrue(rowWith(beats, "陈静") >= 0);
    }

    @Test
    public void checkInCountsTheStreak() throws Exception {
        final MainActivity main = mainTab(0);
        // The check-in icon shows only after the home tab has loaded, so the test waits before
        // tapping it.
        waitFor(() -> main.findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        click(main, R.id.iv_check);
        waitForToast("打卡成功！");
        CheckInfoActivity check = next(main);
        // After check-in the streak label on the main screen must read four days, and the
        // check-info screen must show a 4.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_check_days)).getText().toString().equals("打卡4天"));
        waitFor(() -> texts(check.getWindow().getDecorView()).contains("4"));
    }

    @Test
    public void outpatientSlotsAreAddedAndListedByDayAndByWeek() throws Exception {
        login();
        MyCureArrangeActivity arrange = Robolectric.buildActivity(MyCureArrangeActivity.class).setup().get();
        final ListView slots = list(arrange, R.id.ptrlv_arranges);
        click(arrange, R.id.iv_top_right);
        AddCureArrangeActivity day = next(arrange);
        click(day, R.id.tv_right_text);
        waitForToast("保存成功");
        // the day with its month: 17十二月
        final String today = new java.text.SimpleDateFormat("ddMMMM", java.util.Locale.CHINA).format(new java.util.Date());
        // The list pads single-digit hours with a space, while the server stores the same slot as
        // "08:00-09:00".
        waitFor(() -> rows(slots).contains(today + "| 8:00 -  9:00|10人|"));
        assertEquals("08:00-09:00", Records.find(server, "registers", "doctorIdNo", "1001").get("visitRange").getAsString());

        click(arrange, R.id.tv_week_arrange);
        click(arrange, R.id.iv_top_right);
        AddCureArrangeActivity week = next(arrange);
        // In week mode a new slot starts on Monday, listed as 星期一 once saved.
        assertEquals("周一", ((TextView) week.findViewById(R.id.tv_date)).getText().toString());
        click(week, R.id.tv_right_text);
        waitForToast("保存成功");
        waitFor(() -> rows(slots).contains("星期一| 8:00 -  9:00|10人|"));
    }

    @Test
    public void theServiceTabsHostTheirPages() throws Exception {
        login();
        // host puts the fragment into an activity, where its pager must hold two pages and the
        // consult view must be a LinearLayout.
        android.support.v4.app.FragmentActivity screen = host(new Service());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.zixundetail) instanceof android.widget.LinearLayout);
        for (android.support.v4.app.Fragment tab : new android.support.v4.app.Fragment[]{new ServiceGuaHao(), new ServiceDianHua()}) {
            host(tab);
            // Each of the other two service fragments must reach the resumed state when hosted.
            assertTrue(tab.isResumed());
        }
    }
}
