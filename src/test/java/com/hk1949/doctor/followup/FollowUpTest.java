/*
 * Drives the follow-up hub under Robolectric: choosing a served patient, then taking readings from
 * a body-fat scale and from blood-pressure and blood-sugar meters, entering a lab record, and
 * uploading a paper report. Every flow except the body-fat and situation tests starts from
 * hubForLiuYang, which opens the hub from the main screen's first tab and hands the patient
 * chooser's result back by hand. Device data is pushed through Robolectric's Bluetooth shadows by
 * calling the app's GATT callback directly. Each save is checked by counting rows in a collection
 * on the test server before and after. Server replies arrive asynchronously, so lists and toasts
 * are polled with waitFor and waitForToast, and posted work is drained with settle.
 */
package com.hk1949.doctor.followup;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.db.BodyFatDBManager;
import com.hk1949.doctor.device.weight.AddBFDataActivity;
import com.hk1949.doctor.device.weight.BFMeasureActivity;
import com.hk1949.doctor.followup.bloodpressure.ui.AddBPDataActivity;
import com.hk1949.doctor.followup.loadingfollowup.EFollowUpRecordDetailActivity;
import com.hk1949.doctor.followup.loadingfollowup.EntryFollowUpRecordActivity;
import com.hk1949.doctor.followup.loadingfollowup.LoadFollowUpActivity;
import com.hk1949.doctor.followup.paperreport.AddPaperReportActivity;
import com.hk1949.doctor.followup.bloodpressure.ui.BPMeasureActivity;
import com.hk1949.doctor.followup.bloodpressure.ui.BPMeasureActivity2;
import com.hk1949.doctor.followup.bloodpressure.ui.BPMeasureActivity3;
import com.hk1949.doctor.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-up hub: a family-doctor patient is chosen before any follow-up work. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends AppTest {

    /** The hub with 刘洋 chosen from the served patients. */
    public static FollowUpActivity hubForLiuYang() throws Exception {
        // The hub is reached by tapping the service tile on the main screen's first tab, and
        // next() returns the activity that tap started.
        MainActivity main = mainTab(0);
        click(main, R.id.layout_service);
        FollowUpActivity hub = next(main);
        // With no patient chosen, the blood-pressure tile must stop at a toast that asks for a
        // follow-up person first, rather than opening the measuring screen.
        click(hub, R.id.layout_xy_image);
        assertEquals("请先选择随访对象！", ShadowToast.getTextOfLatestToast());

        click(hub, R.id.rl_choose_fuObject);
        // The request is peeked, which leaves it in place for next() to build the chooser, so the
        // chooser's result can later be delivered against this same intent and its request code.
        Intent request = shadowOf(hub).peekNextStartedActivity();
        AllFollowUpActivity all = next(hub);
        final ListView people = ((PullToRefreshListView) all.findViewById(R.id.lv_all_followup)).getRefreshableView();
        // The patient list comes from the server, so the test polls until the expected name
        // appears.
        waitFor(() -> rows(people).contains("刘洋"));
        // A patient outside this doctor's served list must not be offered.
        assertFalse(rows(people).contains("陈静"));
        // Index 1 is used on the pull-to-refresh list's inner ListView, whose first position is
        // not a patient row; the home tests click index 1 on these lists in the same way.
        clickRow(people, 1);
        // Robolectric does not pass one activity's result to another by itself, so the chooser's
        // result intent is fed to the hub as an OK result.
        shadowOf(hub).receiveResult(request, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        return hub;
    }

    @Test
    public void aServedPatientBecomesTheFollowUpPerson() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        // Once the result arrives, the hub shows the chosen patient's name and phone number.
        assertEquals("刘洋", ((TextView) hub.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("13900000501", ((TextView) hub.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void theScalesReadingIsShownAndSaved() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        // Both location permissions are granted before the scale screen opens, so a permission
        // check made by that screen passes instead of showing a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(hub, R.id.layout_tizhi);
        BFMeasureActivity scale = next(hub);
        // 刘洋 steps on the scale
        com.yohealth.api.btscale.YoHealthBtScaleHelper.stepOn(72.4f);
        // Two seconds of fake main-looper time run the screen's delayed callbacks, which start the
        // result screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The started intent is peeked so that next(scale) can still consume it below.
        Intent reading = shadowOf(scale).peekNextStartedActivity();
        // The height extra is in centimetres: a value of "170" becomes 1.7 metres.
        float meters = Integer.parseInt(reading.getStringExtra("height")) / 100f;
        int age = Integer.parseInt(reading.getStringExtra("bodyAge"));
        // a man's body fat (Deurenberg): 1.2 BMI + 0.23 age - 10.8 - 5.4
        assertEquals(1.2 * 72.4 / meters / meters + 0.23 * age - 16.2, Double.parseDouble(reading.getStringExtra("fatPercentage")), 0.01);
        AddBFDataActivity result = next(scale);
        assertTrue(texts(result.getWindow().getDecorView()).contains("72.4"));
        // Counting before the save lets the check below prove that exactly one row was added.
        int before = Records.count(server, "bmis");
        click(result, R.id.tv_right_text);
        waitForToast("保存成功");
        assertEquals(before + 1, Records.count(server, "bmis"));
        // The reading is also kept in the local body-fat database, where the newest row for the
        // current person must carry the 72.4 weight.
        assertEquals(72.4, BodyFatDBManager.getInstance(result).queryLast(UserManager.getInstance().getPersonId()).getWeight(), 0.01);
    }

    @Test
    public void theScalesSexRowOpensItsPicker() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(hub, R.id.layout_tizhi);
        BFMeasureActivity scale = next(hub);
        // The sex row opens a popup window instead of a dialog, so the button is looked up in the
        // application's latest popup.
        click(scale, R.id.layout_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_female).performClick();
        // The label must show female once the female button is clicked.
        assertEquals("女", ((TextView) scale.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void theBodyFatScreensSexPickLeavesThePatientsSex() throws Exception {
        // Here the body-fat screen is opened directly from an intent and not through the hub, so
        // the test logs in itself.
        login();
        // The server's person record 501 is converted to the app's Person model with Gson and
        // passed under the screen's own extra key.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.hk1949.doctor.followup.bodyfat.BodyFatMeasureActivity.class)
                .putExtra(com.hk1949.doctor.followup.bodyfat.BodyFatMeasureActivity.KEY_PERSON_BFAT_INFO, new com.google.gson.Gson().fromJson(
                        Records.find(server, "persons", "personIdNo", "501").toString(), com.hk1949.doctor.model.Person.class));
        // setup() runs the activity through create, start and resume, so its views are ready for
        // clicks.
        Activity scale = Robolectric.buildActivity(com.hk1949.doctor.followup.bodyfat.BodyFatMeasureActivity.class, open).setup().get();
        click(scale, R.id.layout_sex);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_female).performClick();
        assertEquals("女", ((TextView) scale.findViewById(R.id.tv_sex)).getText().toString());
        // The pick changes only the editable sex label; the second label keeps the patient's own
        // sex, which stays male.
        assertEquals("男", ((TextView) scale.findViewById(R.id.tv_sex1)).getText().toString());
    }

    @Test
    public void aPressureMetersReadingIsSaved() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        // The only bonded device is the named meter, so the measuring screen can find it without a
        // scan.
        BluetoothAdapter adapter = bluetooth();
        BluetoothDevice meter = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(meter).setName("BP-Meter");
        shadowOf(adapter).setBondedDevices(Collections.singleton(meter));

        click(hub, R.id.layout_xy_image);
        BPMeasureActivity measure = next(hub);
        // The first next button makes the screen connect, and the shadow then reports a successful
        // connection for the meter.
        click(measure, R.id.tv_nextBtn);
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // settle lets the posted connection callbacks run before the next screen is taken.
        settle();
        // Two further next buttons step through two instruction screens of the same class before
        // the measuring screen opens.
        BPMeasureActivity2 fitting = next(measure);
        click(fitting, R.id.tv_nextBtn);
        BPMeasureActivity2 posture = next(fitting);
        click(posture, R.id.tv_nextBtn);
        BPMeasureActivity3 measuring = next(posture);

        // the meter indicates 148/92 mmHg with a pulse of 80 (Blood Pressure Measurement, SFLOATs)
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(
                UUID.fromString("00002A35-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        reading.setValue(new byte[]{0x04, (byte) 148, 0, 92, 0, 110, 0, 80, 0});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading);
        settle();
        // A complete indication makes the measuring screen open the add screen with the values
        // filled in.
        AddBPDataActivity add = next(measuring);
        assertTrue(texts(add.getWindow().getDecorView()).contains("148"));
        // the reading is dated a year back with the date picker
        click(add, R.id.lay_time);
        android.view.View picker = topWindow(add);
        WheelView years = (WheelView) picker.findViewById(R.id.yearView);
        // Moving the year wheel back by one item dates the reading one year earlier.
        years.setCurrentItem(years.getCurrentItem() - 1);
        picker.findViewById(R.id.btn_yes).performClick();
        int before = Records.count(server, "bloodPressures");
        click(add, R.id.tv_right_text);
        waitForToast("保存成功");
        assertEquals(before + 1, Records.count(server, "bloodPressures"));
        java.util.Calendar dated = java.util.Calendar.getInstance();
        // The new row is found by its systolic value of 148, and its time is read back as epoch
        // milliseconds.
        dated.setTimeInMillis(Records.find(server, "bloodPressures", "sbp", "148").get("measureDatetime").getAsLong());
        // A run in year N must store year N − 1.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1, dated.get(java.util.Calendar.YEAR));
    }

    @Test
    public void aSugarMetersRecordsAreListedAndSaved() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        BluetoothAdapter adapter = bluetooth();
        // getRemoteDevice gives a device object for the address, and its name is set before the
        // scan reports it.
        BluetoothDevice meter = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(meter).setName("HL568");

        click(hub, R.id.ll_huoquxuetangdata);
        com.hk1949.doctor.followup.bloodsuger.GetBSData search = next(hub);
        // This button starts a low-energy scan; the shadow keeps the one scan callback, which the
        // test calls with the meter, an RSSI of −50 and an empty scan record.
        click(search, R.id.tvAllDatas);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -50, new byte[0]);
        settle();
        // The scan hit opens the records screen, which then gets the connection change below.
        com.hk1949.doctor.followup.bloodsuger.BSGetDatasActivity records = next(search);
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        settle();

        // the meter sends its stored record: 2026-12-16 07:30, 6.8 mmol/L (0.0068 mol/L as an SFLOAT)
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic record = new BluetoothGattCharacteristic(
                UUID.fromString("00002A18-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        record.setValue(new byte[]{0x06, 1, 0, (byte) 0xEA, 0x07, 12, 16, 7, 30, 0, 68, (byte) 0xC0, 0x11});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, record);
        settle();
        ListView list = (ListView) records.findViewById(R.id.lv_datas);
        // The list's text is joined with "|" separators; these are removed and the ends trimmed so
        // the single record compares as one line.
        assertEquals("2026-12-16 07:30  6.8 mmol/L", rows(list).trim().replace("|", ""));
        int before = Records.count(server, "bloodSugars");
        click(records, R.id.btn_save);
        waitForToast("保存成功");
        assertEquals(before + 1, Records.count(server, "bloodSugars"));
    }

    @Test
    public void aRecordIsEnteredAndSubmitted() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        click(hub, R.id.layout_lurusuifang);
        EntryFollowUpRecordActivity entry = next(hub);
        final ListView groups = (ListView) entry.findViewById(R.id.listView);
        // Record groups come from the server, so the list is polled before its first group is
        // opened.
        waitFor(() -> rows(groups).contains("血常规"));
        clickRow(groups, 0);
        EFollowUpRecordDetailActivity detail = next(entry);
        final ListView items = (ListView) detail.findViewById(R.id.listView);
        waitFor(() -> rows(items).contains("白细胞计数"));
        ((EditText) row(items, 0).findViewById(R.id.etValue)).setText("7.2");
        click(detail, R.id.btnOK);
        LoadFollowUpActivity load = next(detail);

        click(load, R.id.tv_nextBtn);
        // Submitting before a type is chosen must only toast a prompt to choose a type.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // the hospital is picked from the server's list; the pick is remembered first the next time
        click(load, R.id.layout_hospital_name);
        Intent hospitalRequest = shadowOf(load).peekNextStartedActivity();
        ChooseHospitalActivity hospitals = next(load);
        final ListView choices = (ListView) hospitals.findViewById(R.id.lv_hospitals);
        waitFor(() -> rows(choices).contains("江苏省中医院"));
        // rowWith gives the index of the matching row, and the row view itself is clicked on this
        // plain ListView.
        row(choices, rowWith(choices, "江苏省中医院")).performClick();
        shadowOf(load).receiveResult(hospitalRequest, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        // A second chooser is built from the same request to check that the hospital just picked
        // is now remembered as the first row, under the recent-search label.
        ChooseHospitalActivity again = Robolectric.buildActivity(ChooseHospitalActivity.class, hospitalRequest).setup().get();
        final ListView againList = (ListView) again.findViewById(R.id.lv_hospitals);
        assertTrue(texts(row(againList, 0)).contains("最近搜索|江苏省中医院"));
        // another city lists its own hospitals
        click(again, R.id.lay_right_text);
        Intent cityRequest = shadowOf(again).peekNextStartedActivity();
        ChooseCityActivity cities = next(again);
        final ListView cityList = (ListView) cities.findViewById(R.id.listView);
        waitFor(() -> rows(cityList).contains("广州市"));
        row(cityList, rowWith(cityList, "广州市")).performClick();
        // The city result goes only to the second chooser, which reloads with that city's
        // hospitals and drops the first city's; the load screen keeps the first pick.
        shadowOf(again).receiveResult(cityRequest, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        waitFor(() -> rows(againList).contains("市第一人民医院"));
        assertFalse(rows(againList).contains("南京市第一医院"));
        click(load, R.id.layout_check_time);
        // The check-time dialog is confirmed with whatever date it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        click(load, R.id.layout_report_type);
        // Report types come from the server, so the row is tapped again on each poll until the
        // type dialog that has a confirm button appears.
        waitFor(() -> {
            click(load, R.id.layout_report_type);
            return ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        int before = Records.count(server, "visits");
        click(load, R.id.tv_nextBtn);
        // The submit is asynchronous; the test waits until the visit count has grown by exactly
        // one.
        waitFor(() -> Records.count(server, "visits") == before + 1);
        JsonObject saved = Records.find(server, "visits", "hospitalName", "江苏省中医院");
        assertEquals("体检报告", saved.get("physicalPackage").getAsString());
        assertTrue(saved.getAsJsonArray("itemInfos").toString().contains("\"quantityResult\":7.2"));
        // The stored hospital id is that of the first pick, since the later city change happened
        // only in the separate chooser.
        assertEquals("15", saved.get("hospitalIdNo").getAsString());
    }

    @Test
    public void theSituationScreenShowsItsHeader() {
        // This screen needs no login or patient; it is checked only for its header title.
        FollowUpSituationActivity situation = Robolectric.buildActivity(FollowUpSituationActivity.class).setup().get();
        assertEquals("随访情况", ((TextView) situation.findViewById(R.id.header_text)).getText().toString());
    }

    @Test
    public void aPaperReportsPictureIsUploadedAndTheReportSaved() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        click(hub, R.id.layout_zhizhibaogao);
        AddPaperReportActivity add = next(hub);
        click(add, R.id.btnOK);
        // As on the record screen, saving before a type is chosen only toasts.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // the types come from the server: until they do, the picker has nothing to pick
        click(add, R.id.layType);
        final WheelView types = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_data);
        // The type wheel's adapter is empty until the server's types arrive, so confirming earlier
        // would pick nothing.
        waitFor(() -> types.getViewAdapter().getItemsCount() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // the picture the album hands back
        java.io.File picture = new java.io.File(add.getCacheDir(), "report.jpg");
        // A small file is written to the cache directory; its first two bytes are read back from
        // storage after the upload.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.gridView);
        // Clicking the grid's first cell opens a source dialog, and its wheel is set to item 1
        // before confirming.
        grid.performItemClick(row(grid, 0), 0, 0);
        android.app.Dialog source = ShadowDialog.getLatestDialog();
        ((WheelView) source.findViewById(R.id.wv_data)).setCurrentItem(1);
        source.findViewById(R.id.btn_sure).performClick();
        Intent album = shadowOf(add).peekNextStartedActivity();
        // The started activity is answered with a select_result list that holds the one file path.
        shadowOf(add).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(Collections.singleton(picture.getPath()))));
        int before = Records.count(server, "visits");
        click(add, R.id.btnOK);
        waitFor(() -> Records.count(server, "visits") == before + 1);
        String key = Records.find(server, "visits", "physicalPackage", "体检报告").getAsJsonArray("fileInfos")
                .get(0).getAsJsonObject().get("filePath").getAsString();
        // The uploaded file's storage key is under a folder for person 501.
        assertTrue(key.startsWith("FILE/HAFILES/501/"));
        // The stored object is fetched from the test server's storage endpoint plus the key, and
        // must begin with the same two bytes.
        java.net.URL stored = new java.net.URL(server.ossEndpoint() + "/" + key);
        try (java.io.InputStream in = stored.openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // it is listed on the patient's page and shows its picture
        com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2 patient = com.hk1949.doctor.mysign.SignTest.liuYang();
        final ListView reports = (ListView) patient.findViewById(R.id.lv_report);
        waitFor(() -> rows(reports).contains("体检报告"));
        row(reports, rowWith(reports, "体检报告")).performClick();
        com.hk1949.doctor.patientdetail.report.activity.CheckReportActivity shown = next(patient);
        final android.widget.GridView pictures = (android.widget.GridView) shown.findViewById(R.id.gridView);
        // The report screen loads its pictures asynchronously; exactly one must show, with the
        // endpoint plus key as its URL.
        waitFor(() -> pictures.getAdapter().getCount() == 1);
        assertEquals(server.ossEndpoint() + "/" + key,
                ((com.hk1949.doctor.bean.HealthFileBean.FileInfoBean) pictures.getAdapter().getItem(0)).getFileURL());
        row(pictures, 0).findViewById(R.id.iv_pic).performClick();
        com.hk1949.doctor.patientdetail.report.activity.DisplayReportPicActivity viewer = next(shown);
        // Tapping the picture opens a viewer whose pager holds that single picture.
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_pager)).getAdapter().getCount());
    }
}
