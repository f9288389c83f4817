/*
 * Robolectric tests of the signed-patient screens. They cover the order list on tab 2 of
 * MainActivity and in MySignActivity, with its filter pop-ups, search and paging, and one
 * patient's detail page with remark, medication and measurement logs. They also cover signing a
 * family up by phone number. Orders and readings are added to the test server through Records
 * before a screen opens, and the tests check both what the lists show and what the server stored.
 * Results of child screens are delivered by hand with receiveResult, using the request intent
 * peeked before next() is called.
 */
package com.hk1949.doctor.mysign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.byl.datepicker.wheelview.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.mysign.device.AddFamilyMemberSignActivity;
import com.hk1949.doctor.mysign.device.AddSignActivity;
import com.hk1949.doctor.mysign.device.BFDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.BSDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.DoctorServiceListActivity;
import com.hk1949.doctor.mysign.device.MyRemarksActivity;
import com.hk1949.doctor.mysign.device.MySignActivity;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed patients: the list with its filters, one order's remark and medication, signing a family up. */
@RunWith(RobolectricTestRunner.class)
public class SignTest extends AppTest {

    /**
     * Both MySignActivity and the signed tab of MainActivity hold the orders in a
     * PullToRefreshListView with this id; the inner ListView is what rows() and row() read.
     */
    private static ListView orders(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.ptrlv_doctor_list)).getRefreshableView();
    }

    /** Opens the filter's pop-up and taps its choice. */
    private static void choose(Activity screen, int filter, int choice) {
        click(screen, filter);
        // The filter's pop-up is found as the screen's top window; settle() is called after the
        // tap so pending work runs before the caller checks the list.
        row((ListView) topWindow(screen).findViewById(R.id.typeListView), choice).performClick();
        settle();
    }

    /** 21 orders of 刘小雨 from yesterday: the first page is full before 刘洋's order. */
    private static void ordersOfYesterday() {
        for (int i = 0; i < 21; i++) {
            // 86400000 ms is one day, so each order is dated about a day back; recomputing it each
            // pass only shifts the times by milliseconds.
            long yesterday = System.currentTimeMillis() - 86400000L;
            // Ids run '90', '91' up to '920' for i = 20, so none meets the colleague order '990'
            // added by other tests; each order is for person 504 under doctor 1001.
            Records.add(server, "orders", "{orderIdNo:'9" + i + "',doctorIdNo:'1001',deptCode:'0101',personIdNo:504,"
                    + "serviceIdNo:201,currentStatus:2,charge:20,orderDateTime:" + yesterday + ",serviceStartDate:"
                    + yesterday + ",serviceEndDate:" + yesterday + "}");
        }
    }

    @Test
    public void signedPatientsNarrowByFiltersSearchAndPages() throws Exception {
        ordersOfYesterday();
        // a finished order of a colleague in the same department
        Records.add(server, "orders", "{orderIdNo:'990',doctorIdNo:'1002',deptCode:'0101',personIdNo:503,"
                + "serviceIdNo:203,currentStatus:6,charge:30,orderDateTime:0,serviceStartDate:0,serviceEndDate:0}");
        // Tab 0 leads to MySignActivity through its my-sign row; the colleague's finished order
        // 990 is expected to show only after the patient and status filters are changed.
        MainActivity main = mainTab(0);
        click(main, R.id.layout_my_sign);
        MySignActivity sign = next(main);
        final ListView list = orders(sign);
        // Twenty rows mean the first page is in; 陈静 must be on it and 刘洋 not yet.
        waitFor(() -> list.getAdapter().getCount() >= 20);
        assertTrue(rows(list).contains("陈静"));
        assertFalse(rows(list).contains("刘洋"));
        // The pull is expected to fetch the next page, since 刘洋 only shows after it.
        pull(sign.findViewById(R.id.ptrlv_doctor_list), true);
        waitFor(() -> rows(list).contains("刘洋"));

        // Consult type 2 must keep 刘洋 and drop both 陈静 and all of 刘小雨's orders.
        choose(sign, R.id.layConsultType, 2);
        waitFor(() -> !rows(list).contains("陈静"));
        assertTrue(rows(list).contains("刘洋"));
        assertFalse(rows(list).contains("刘小雨"));

        // Consult type is reset to choice 0 so only the other filters decide the result: patients
        // choice 0 widens to the department, and status choice 2 must bring in 赵磊 from the
        // colleague's finished order 990 while 刘洋 leaves.
        choose(sign, R.id.layConsultType, 0);
        choose(sign, R.id.layMyPatients, 0);
        choose(sign, R.id.laySignCurrent, 2);
        waitFor(() -> rows(list).contains("赵磊"));
        assertFalse(rows(list).contains("刘洋"));

        // Status back to choice 0 must show 陈静 again before the search runs.
        choose(sign, R.id.laySignCurrent, 0);
        waitFor(() -> rows(list).contains("陈静"));
        TextView search = (TextView) sign.findViewById(R.id.searchEidtText);
        search.setText("陈");
        // The search is sent through the keyboard's search action; 陈 must keep 陈静 and drop 刘小雨 and
        // 赵磊.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).contains("陈静") && !rows(list).contains("刘小雨"));
        assertFalse(rows(list).contains("赵磊"));
    }

    @Test
    public void anOrdersRemarkIsSavedAndItsMedicationGroupedByDay() throws Exception {
        PatientDetailInfoActivity2 detail = liuYang();
        // The page is taken as loaded once 1200元 shows.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1200元"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("刘洋"));

        click(detail, R.id.layout_note);
        // The request is peeked before next() so the same intent can be given to receiveResult
        // below, which hands the detail screen the remark screen's result as if it had returned.
        Intent request = shadowOf(detail).peekNextStartedActivity();
        MyRemarksActivity remarks = next(detail);
        type(remarks, R.id.et_remarks, "每周随访一次");
        click(remarks, R.id.btn_save);
        waitForToast("备注添加成功");
        // The remark is stored on order 401, the order behind 刘洋's page.
        assertEquals("每周随访一次", Records.find(server, "orders", "orderIdNo", "401").get("remark").getAsString());
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(remarks).getResultIntent());
        // The returned intent alone must put the remark into tv_content.
        assertEquals("每周随访一次", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        click(detail, R.id.layout_remind);
        MedicineConditionActivity medication = next(detail);
        final ListView days = ((PullToRefreshListView) medication.findViewById(R.id.pv_listview)).getRefreshableView();
        waitFor(() -> days.getAdapter().getCount() == 4); // the two days between the loading rows
        // Row 1 must hold both drugs and row 2 must lack the aspirin, so medication is grouped per
        // day; 二甲双胍片 appears on no row.
        String today = texts(row(days, 1));
        assertTrue(today.contains("硝苯地平缓释片") && today.contains("阿司匹林肠溶片"));
        assertFalse(texts(row(days, 2)).contains("阿司匹林肠溶片"));
        assertFalse(rows(days).contains("二甲双胍片"));
    }

    @Test
    public void aRemarkSavedReloadsTheSignedTabFromItsFirstPage() throws Exception {
        ordersOfYesterday();
        // Tab 2 of the main screen lists the signed orders; the pull below loads the page holding
        // 刘洋's order.
        MainActivity main = mainTab(2);
        final ListView list = orders(main);
        waitFor(() -> list.getAdapter().getCount() >= 20);
        pull(main.findViewById(R.id.ptrlv_doctor_list), true);
        waitFor(() -> rows(list).contains("刘洋"));

        row(list, rowWith(list, "刘洋")).performClick();
        PatientDetailInfoActivity2 detail = next(main);
        click(detail, R.id.layout_note);
        MyRemarksActivity remarks = next(detail);
        type(remarks, R.id.et_remarks, "每周随访一次");
        click(remarks, R.id.btn_save);
        waitForToast("备注添加成功");
        // waitForReplies() lets the tab's reload finish, so the check is not made against the list
        // from before the reload.
        waitForReplies();
        // the first page again: 刘洋's order, on the second page, is not listed twice
        assertFalse(rows(list).contains("刘洋"));
    }

    @Test
    public void aServiceClosedFromMySignsDetailLeavesItsSignedList() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.layout_my_sign);
        MySignActivity sign = next(main);
        final ListView list = orders(sign);
        waitFor(() -> rows(list).contains("刘洋"));
        clickRow(list, rowWith(list, "刘洋"));
        PatientDetailInfoActivity2 detail = next(sign);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1200元"));
        // Closing the service needs the confirm button of the dialog the close icon opens.
        click(detail, R.id.iv_close_service);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // MySignActivity must drop 刘洋 without any pull; 陈静 staying shows the list was reloaded,
        // not emptied.
        waitFor(() -> !rows(list).contains("刘洋"));
        assertTrue(rows(list).contains("陈静"));
    }

    @Test
    public void theSignedTabsPatientFilterWidensToTheDepartment() throws Exception {
        // a signed order of a colleague in the same department
        Records.add(server, "orders", "{orderIdNo:'990',doctorIdNo:'1002',deptCode:'0101',personIdNo:503,"
                + "serviceIdNo:203,currentStatus:2,charge:30,orderDateTime:0,serviceStartDate:0,serviceEndDate:0}");
        MainActivity main = mainTab(2);
        final ListView list = orders(main);
        // The tab starts on the doctor's own patients, so 赵磊 from the colleague's signed order 990
        // is not listed until choice 0 widens the filter.
        waitFor(() -> rows(list).contains("陈静"));
        assertFalse(rows(list).contains("赵磊"));
        choose(main, R.id.layMyPatients, 0);
        waitFor(() -> rows(list).contains("赵磊"));
        // Choice 0 is labelled 全部患者 in the filter's heading.
        assertEquals("全部患者", ((TextView) main.findViewById(R.id.tvPatinetType)).getText().toString());
    }

    /** The signed patient 刘洋's page, opened from his row in the signed-patients tab. */
    public static PatientDetailInfoActivity2 liuYang() throws Exception {
        // Waits for 刘洋's row on tab 2 and returns the detail page started by clicking it; callers
        // still wait for its content themselves.
        MainActivity main = mainTab(2);
        final ListView list = orders(main);
        waitFor(() -> rows(list).contains("刘洋"));
        row(list, rowWith(list, "刘洋")).performClick();
        return next(main);
    }

    @Test
    public void aPatientsPressureShowsAsLogAndCurve() throws Exception {
        PatientDetailInfoActivity2 detail = liuYang();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1200元"));
        click(detail, R.id.layout_bp_image);
        BPDataAnalysisActivity analysis = next(detail);
        final ListView log = ((PullToRefreshListView) analysis.findViewById(R.id.ptrListView)).getRefreshableView();
        // The pressure log must show the readings 152 and 138 and not 118.
        waitFor(() -> log.getAdapter() != null && rows(log).contains("152") && rows(log).contains("138"));
        assertFalse(rows(log).contains("118"));

        // tv_line switches to the curve, whose first data set must hold 152.
        click(analysis, R.id.tv_line);
        final LineChart curve = (LineChart) analysis.findViewById(R.id.bloodPressureAnalysisCurve);
        waitFor(() -> curve.getData() != null);
        assertTrue(systolic(curve).contains(152f));

        // the month picker moves the curve to the same month a year ago, which has no readings
        click(analysis, R.id.tvMonth);
        View picker = topWindow(analysis);
        WheelView years = (WheelView) picker.findViewById(R.id.yearView);
        // Stepping the year wheel back one item picks the previous year; btn_yes applies it.
        years.setCurrentItem(years.getCurrentItem() - 1);
        picker.findViewById(R.id.btn_yes).performClick();
        waitFor(() -> !systolic(curve).contains(152f));
        // Calendar.MONTH counts from 0, hence the +1: with year Y and month index 2, the label
        // must read (Y-1)年3月.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月",
                ((TextView) analysis.findViewById(R.id.tvMonth)).getText().toString());
    }

    /** The systolic points the curve holds. */
    private static List<Float> systolic(LineChart curve) {
        List<Float> values = new java.util.ArrayList<>();
        // No data or no data sets gives an empty list, so callers can poll this before the chart
        // is filled and after it is cleared; only the first data set is read.
        if (curve.getData() != null && !curve.getData().getDataSets().isEmpty()) {
            for (Entry point : ((LineDataSet) curve.getData().getDataSets().get(0)).getYVals()) {
                values.add(point.getVal());
            }
        }
        return values;
    }

    @Test
    public void aPatientsSugarAndBodyFatLogs() throws Exception {
        PatientDetailInfoActivity2 detail = liuYang();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("1200元"));
        click(detail, R.id.layout_bs_image);
        BSDataAnalysisActivity sugar = next(detail);
        final ListView sugars = ((PullToRefreshListView) sugar.findViewById(R.id.lv_listView)).getRefreshableView();
        // The sugar log must list 6.1 and not 7.8.
        waitFor(() -> sugars.getAdapter() != null && rows(sugars).contains("6.1"));
        assertFalse(rows(sugars).contains("7.8"));

        // The body-fat entry is tapped on the detail page still under the sugar screen;
        // next(detail) then gives the body-fat screen, which must list 28.5 and not 26.0.
        click(detail, R.id.layout_bf_image);
        BFDataAnalysisActivity fat = next(detail);
        final ListView fats = ((PullToRefreshListView) fat.findViewById(R.id.lv_listView)).getRefreshableView();
        waitFor(() -> fats.getAdapter() != null && rows(fats).contains("28.5"));
        assertFalse(rows(fats).contains("26.0"));
    }

    @Test
    public void aFamilyIsSignedUpWithPackages() throws Exception {
        MainActivity main = mainTab(2);
        click(main, R.id.btnAdd);
        AddSignActivity add = next(main);
        // Searching by the family's phone lists its members; row 0 already carries the 家庭医生年包
        // package.
        type(add, R.id.et_phone, "13900000501");
        click(add, R.id.btn_search);
        final ListView members = (ListView) add.findViewById(R.id.lv_members);
        waitFor(() -> rows(members).contains("刘小雨"));
        assertTrue(texts(row(members, 0)).contains("服务包：家庭医生年包"));

        // the daughter is given the consultation package
        row(members, 1).performClick();
        // Peeked first so receiveResult can return the service list's result to this screen;
        // package 0 must then show on row 1 as 图文咨询.
        Intent pick = shadowOf(add).peekNextStartedActivity();
        DoctorServiceListActivity services = next(add);
        choosePackage(services, 0);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(services).getResultIntent());
        assertTrue(texts(row(members, 1)).contains("服务包：图文咨询"));

        // a new member: the ID number is checked before the member is handed back
        click(add, R.id.btn_add_member);
        Intent memberRequest = shadowOf(add).peekNextStartedActivity();
        AddFamilyMemberSignActivity member = next(add);
        // A dialog shows while the member screen opens; typing waits until it is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(member, R.id.et_input_name, "刘小明");
        // This ID number differs from the accepted one below only in its last character, and
        // confirm must refuse it with this toast.
        type(member, R.id.et_input_id, "440104199001010011");
        click(member, R.id.btn_confirm);
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(member, R.id.et_input_id, "440104199001010010");
        click(member, R.id.layout_relation);
        // btn_sure accepts the relation dialog's current choice, which must come out as 配偶.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("配偶", ((TextView) member.findViewById(R.id.tv_relation)).getText().toString());
        click(member, R.id.layout_service_package);
        Intent packageRequest = shadowOf(member).peekNextStartedActivity();
        DoctorServiceListActivity memberServices = next(member);
        // Package 1 goes to the new member; the member screen's own result is then returned to the
        // add screen, whose list must show 刘小明(配偶).
        choosePackage(memberServices, 1);
        shadowOf(member).receiveResult(packageRequest, Activity.RESULT_OK, shadowOf(memberServices).getResultIntent());
        click(member, R.id.btn_confirm);
        shadowOf(add).receiveResult(memberRequest, Activity.RESULT_OK, shadowOf(member).getResultIntent());
        assertTrue(rows(members).contains("刘小明(配偶)"));

        // Saving must add exactly two orders, as many as the packages chosen in this test.
        int before = Records.count(server, "orders");
        click(add, R.id.btn_save);
        waitForToast("签约成功");
        assertEquals(before + 2, Records.count(server, "orders"));
        // the tab lists the new orders without a pull-down
        waitFor(() -> rows(orders(main)).contains("刘小明"));
        // The new member is stored as a person with the ID number that passed the check.
        assertEquals("440104199001010010", Records.find(server, "persons", "personName", "刘小明").get("idNo").getAsString());

        // the new member belongs to the family now
        click(main, R.id.btnAdd);
        AddSignActivity again = next(main);
        type(again, R.id.et_phone, "13900000501");
        click(again, R.id.btn_search);
        final ListView family = (ListView) again.findViewById(R.id.lv_members);
        waitFor(() -> rows(family).contains("刘小明"));
    }

    @Test
    public void theNextPageOfTheBodyFatLogKeepsTheListWhereItWas() throws Exception {
        // 24 more readings make the log two pages long
        for (int i = 1; i <= 24; i++) {
            // For i = 1 the reading gets id 2301 and is one day old; for i = 24 it gets 2324 and
            // is 24 days old; all belong to person 501.
            Records.add(server, "bmis", "{\"bsIdNo\":" + (2300 + i) + ",\"personIdNo\":501,\"measureDatetime\":"
                    + (System.currentTimeMillis() - i * 86400000L) + ",\"weight\":79,\"height\":172,\"fatPrecentage\":27.0,\"gender\":\"男\"}");
        }
        PatientDetailInfoActivity2 detail = liuYang();
        click(detail, R.id.layout_bf_image);
        BFDataAnalysisActivity fat = next(detail);
        final ListView fats = ((PullToRefreshListView) fat.findViewById(R.id.lv_listView)).getRefreshableView();
        waitFor(() -> fats.getAdapter() != null && rows(fats).contains("28.5"));
        // the doctor has scrolled to the end of the first page
        for (int i = 0; i < 100 && fats.canScrollVertically(1); i++) {
            // Scrolls by the list's height until it can scroll no further; the cap of 100 ends the
            // loop if the end is never reached.
            fats.scrollListBy(fats.getHeight());
        }
        settle();
        final int shown = fats.getFirstVisiblePosition();
        // The first visible position must be above 0, so the comparison after paging shows a kept
        // position and not the top.
        assertTrue(shown > 0);
        pull(fat.findViewById(R.id.lv_listView), true);
        // More than 25 rows mean the next page arrived; the first visible position must then be
        // the same as before the pull.
        waitFor(() -> fats.getAdapter().getCount() > 25);
        settle();
        assertEquals(shown, fats.getFirstVisiblePosition());
    }

    private static void choosePackage(DoctorServiceListActivity services, int position) throws Exception {
        final ListView list = (ListView) services.findViewById(R.id.lv_service);
        // Waits for the package list, taps the item layout of the given row, then fl_right, after
        // which callers read the screen's result intent.
        waitFor(() -> rows(list).contains("家庭医生年包"));
        row(list, position).findViewById(R.id.layout_service_item).performClick();
        services.findViewById(R.id.fl_right).performClick();
    }
}
