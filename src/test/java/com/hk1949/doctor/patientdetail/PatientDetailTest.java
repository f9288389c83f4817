/*
 * Robolectric tests of a signed patient's pages and the report screens they lead to. They cover
 * the newer detail page reached through SignTest.liuYang(), the older PatientDetailInfoActivity,
 * paper and hospital reports with their files and pictures, vital-sign charts, ECG records and
 * analysis report pages. Screens that need extras are built with Robolectric.buildActivity from an
 * Intent carrying the record liuYangRecord() reads for person 501 from the test server. Tests that
 * add or edit reports check the server's visits with Records. The analysis test fetches the pages
 * given to the web view straight from that server.
 */
package com.hk1949.doctor.patientdetail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.byl.datepicker.wheelview.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.HealthFileBean;
import com.hk1949.doctor.device.EcgTest;
import com.hk1949.doctor.device.electrocardio.ECGDataDetailActivity;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.mysign.SignTest;
import com.hk1949.doctor.mysign.device.BPDataAnalysisActivity;
import com.hk1949.doctor.mysign.device.ECGDataAnalysisActivity;
import com.hk1949.doctor.patientdetail.report.activity.CheckReportActivity;
import com.hk1949.doctor.patientdetail.report.activity.HospitalFileReportActivity;
import com.hk1949.doctor.patientdetail.report.activity.HospitalReportActivity;
import com.hk1949.doctor.report.activity.DisplayPaperReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed patient's page: his particulars and the reports the server holds for him. */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest extends AppTest {

    @Test
    public void theProfileAndReportsOpenTheirDetail() throws Exception {
        PatientDetailInfoActivity2 detail = SignTest.liuYang();
        final ListView reports = (ListView) detail.findViewById(R.id.lv_report);
        // Three report rows are expected; the page texts joined with "|" must show chat and video
        // side by side, the phone number and the sex.
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() == 3);
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("|聊天|视频|"));
        assertTrue(page.contains("13900000501"));
        assertTrue(page.contains("(男)"));
        // Row 0 is the paper report from the community centre and row 1 the hospital package;
        // 糖尿病筛查 must not be listed.
        assertTrue(texts(row(reports, 0)).contains("东风路社区卫生服务中心"));
        assertTrue(texts(row(reports, 1)).contains("年度体检套餐"));
        assertFalse(rows(reports).contains("糖尿病筛查"));

        row(reports, 0).performClick();
        Intent paper = shadowOf(detail).getNextStartedActivity();
        assertEquals(DisplayPaperReportActivity.class.getName(), paper.getComponent().getClassName());
        // The paper report carries its visit id 2802 as an int extra; the screen is then built
        // from that same intent, because a started activity is only recorded, not created.
        assertEquals(2802, paper.getIntExtra("visitIdNo", 0));
        DisplayPaperReportActivity written = Robolectric.buildActivity(DisplayPaperReportActivity.class, paper).setup().get();
        final ListView results = (ListView) written.findViewById(R.id.lv_items);
        waitFor(() -> results.getAdapter().getCount() == 3);
        // Row 0 must name 血糖, row 1 the fasting glucose with its unit and 6.8, and row 2 a 阴性
        // result.
        assertTrue(texts(row(results, 0)).contains("血糖"));
        assertTrue(texts(row(results, 1)).contains("空腹血糖mmol/L") && texts(row(results, 1)).contains("6.8"));
        assertTrue(texts(row(results, 2)).contains("阴性"));

        row(reports, 1).performClick();
        // The hospital report is started only later, so it is awaited; it must carry a
        // HealthRecordBean with the summary stored for that visit.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent hospital = shadowOf(detail).getNextStartedActivity();
        assertEquals(HospitalReportActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals("血压偏高，血脂正常", ((HealthRecordBean) hospital.getSerializableExtra("bean")).physicalSummary);
        HospitalReportActivity report = Robolectric.buildActivity(HospitalReportActivity.class, hospital).setup().get();
        waitFor(() -> texts(report.getWindow().getDecorView()).contains("总胆固醇"));
        assertTrue(texts(report.getWindow().getDecorView()).contains("广州市第一人民医院"));

        // the items tab lists the results by group; the menu picks a group to go to
        click(report, R.id.layItems);
        ListView items = (ListView) report.findViewById(R.id.lv_items);
        // One row holds the group heading 【血脂】 and, after the separator, its total cholesterol of
        // 4.6.
        assertTrue(rows(items).contains("【血脂】|\n总胆固醇  4.6"));
        click(report, R.id.ivMenu);
        Intent menu = shadowOf(report).peekNextStartedActivity();
        com.hk1949.doctor.patientdetail.report.activity.HospitalReportItemListActivity groups = next(report);
        ListView groupList = (ListView) groups.findViewById(R.id.listView);
        assertTrue(texts(row(groupList, 1)).contains("血脂"));
        // performItemClick on row 1 picks 血脂 in the group screen; its result is then handed back
        // to the report by receiveResult.
        groupList.performItemClick(row(groupList, 1), 1, 1);
        shadowOf(report).receiveResult(menu, android.app.Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        // The main looper is advanced 200 ms so work posted by the result runs before the
        // selection is read; 血脂 is expected at list position 2.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, items.getSelectedItemPosition());
    }

    @Test
    public void aReportsFilesAreDownloadedAndOpened() throws Exception {
        PatientDetailInfoActivity2 detail = SignTest.liuYang();
        final ListView reports = (ListView) detail.findViewById(R.id.lv_report);
        // The report named 入职体检 is found by its text rather than by a fixed row.
        waitFor(() -> rows(reports).contains("入职体检"));
        row(reports, rowWith(reports, "入职体检")).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HospitalFileReportActivity files = next(detail);
        String page = texts(files.getWindow().getDecorView());
        // 1张 and 1份 match the one picture and one document listed below.
        assertTrue(page.contains("1张") && page.contains("1份") && page.contains("江苏省人民医院"));
        // the header is the patient's, not the signed-in doctor's
        assertTrue(page.contains("刘洋|男|"));

        // the document is fetched from the server and handed to a viewer
        ListView documents = (ListView) files.findViewById(R.id.lvFiles);
        // The viewer starts only after the file is fetched, so the test waits for it.
        documents.performItemClick(row(documents, 0), 0, 0);
        waitFor(() -> shadowOf(files).peekNextStartedActivity() != null);
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The view intent points at a local file whose first four bytes must be the %PDF
        // signature, so real PDF content was saved.
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

        // the picture opens in the picture viewer at its address
        android.widget.GridView pictures = (android.widget.GridView) files.findViewById(R.id.gridView);
        // The tile is clicked on its image view; PictureViewer must get the address of chest.jpg
        // under person 501 and visit 2804.
        row(pictures, 0).findViewById(R.id.iv_pic).performClick();
        Intent picture = shadowOf(files).getNextStartedActivity();
        assertEquals(com.hk1949.doctor.PictureViewer.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("url").endsWith("/FILE/HAFILES/501/2804/chest.jpg"));
    }

    /** 刘洋 as the server holds him. */
    @Test
    public void aResultIsMarkedOnlyOutsideItsReferenceRange() {
        // Two results of the same item share the range 120 to 160: 135 lies inside it and 172
        // above it.
        java.util.ArrayList<HealthRecordBean.FileInfoBean.FileItemInfoList> results = new Gson().fromJson(
                "[{\"itemName\":\"血红蛋白\",\"reusltType\":true,\"quantityResult\":135,\"referenceLower\":\"120\",\"referenceUpper\":\"160\"},"
                        + "{\"itemName\":\"血红蛋白\",\"reusltType\":true,\"quantityResult\":172,\"referenceLower\":\"120\",\"referenceUpper\":\"160\"}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<HealthRecordBean.FileInfoBean.FileItemInfoList>>() {
                }.getType());
        com.hk1949.doctor.adapter.ReportResultAdapter adapter = new com.hk1949.doctor.adapter.ReportResultAdapter(RuntimeEnvironment.getApplication(), results);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // getGroupView builds each row with no recycled view; iv_img must be INVISIBLE for 135 and
        // VISIBLE for 172.
        assertEquals(android.view.View.INVISIBLE, adapter.getGroupView(0, false, null, parent).findViewById(R.id.iv_img).getVisibility());
        assertEquals(android.view.View.VISIBLE, adapter.getGroupView(1, false, null, parent).findViewById(R.id.iv_img).getVisibility());
    }

    @Test
    public void theTemperatureChartShowsANormalReadingAsNormal() throws Exception {
        login();
        // Signs in, then builds the screen from an Intent with the name, user id 501, an empty
        // userHead and the server's record of 刘洋.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PatientDetailInfoActivity.class)
                .putExtra("personName", "刘洋").putExtra("userId", "501").putExtra("userHead", "").putExtra("person", liuYangRecord());
        PatientDetailInfoActivity patient = Robolectric.buildActivity(PatientDetailInfoActivity.class, open).setup().get();
        // R.id.tw opens a list that must show 36.6; its top-right icon opens the chart.
        click(patient, R.id.tw);
        Activity temperatures = next(patient);
        final ListView list = (ListView) temperatures.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains("36.6"));
        click(temperatures, R.id.iv_top_right);
        TemperatureChartActivity chart = next(temperatures);
        LineDataSet points = (LineDataSet) ((LineChart) chart.findViewById(R.id.temperatureAnalysisMonitor)).getData().getDataSets().get(0);
        // The first point's circle must be drawn in this fixed colour, the one this test expects
        // for a normal reading.
        assertEquals(android.graphics.Color.argb(0xFF, 0x65, 0xE8, 0x85), points.getCircleColor(0));
    }

    @Test
    public void anEditedPaperReportKeepsItsVisitWithThePicturesAsChanged() throws Exception {
        // Visit 2890 is a paper report with one stored picture, old.jpg, and no items.
        Records.add(server, "visits", "{\"visitIdNo\":2890,\"personIdNo\":501,\"dataSource\":\"1\",\"physicalPackage\":\"化验单\","
                + "\"hospitalName\":\"东风路社区卫生服务中心\",\"physicalDateTime\":1700000000000,\"itemInfos\":[],"
                + "\"fileInfos\":[{\"fileIdNo\":3190,\"filePath\":\"FILE/HAFILES/501/old.jpg\"}]}");
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckReportActivity.class)
                .putExtra("fileInfo", new Gson().fromJson("{\"visitIdNo\":2890,\"physicalDateTime\":\"1700000000000\"}", HealthFileBean.class))
                .putExtra("personInfo", liuYangRecord());
        CheckReportActivity edit = Robolectric.buildActivity(CheckReportActivity.class, open).setup().get();
        GridView grid = (GridView) edit.findViewById(R.id.gridView);
        // Two tiles are the one stored picture plus the last tile, which addPicture uses for
        // adding.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // the old picture goes, a new one comes from the album
        row(grid, 0).findViewById(R.id.iv_delete).performClick();
        // With the old picture deleted and a new one added, saving must keep the visit count, so
        // the visit is updated, and fileInfos must hold only the new file under the 501 folder.
        addPicture(edit);
        int before = Records.count(server, "visits");
        click(edit, R.id.btnOK);
        waitForToast("保存成功!");
        assertEquals(before, Records.count(server, "visits"));
        com.google.gson.JsonArray files = Records.find(server, "visits", "visitIdNo", "2890").getAsJsonArray("fileInfos");
        assertEquals(1, files.size());
        assertTrue(files.get(0).getAsJsonObject().get("filePath").getAsString().startsWith("FILE/HAFILES/501/"));
        assertFalse(files.toString().contains("old.jpg"));
    }

    /** A picture the album hands back, added through the grid's last tile; waits until the screen shows it. */
    private static void addPicture(CheckReportActivity screen) throws Exception {
        // A 40 by 40 bitmap compressed to JPEG at quality 90 gives the album a real image file in
        // the cache dir.
        java.io.File picture = new java.io.File(screen.getCacheDir(), "sheet.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        row(grid, grid.getAdapter().getCount() - 1).performClick();
        // The last tile starts the album for a result; the peeked request is answered with
        // select_result holding the one file path.
        Intent album = shadowOf(screen).peekNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Collections.singleton(picture.getPath()))));
        // the screen shows the picture half a second after it is ready
        waitFor(() -> {
            // Each poll idles the main looper 500 ms, the delay named above, then checks whether
            // btnOK is visible.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return screen.findViewById(R.id.btnOK).getVisibility() == android.view.View.VISIBLE;
        });
    }

    @Test
    public void aHospitalReportWithoutItsDateStillOpens() throws Exception {
        login();
        // The bean carries only a visit id and a hospital name, no physicalDateTime; the screen
        // must still build and show the name.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HospitalFileReportActivity.class)
                .putExtra("bean", new Gson().fromJson("{\"visitIdNo\":2899,\"hospitalName\":\"江苏省人民医院\"}", HealthRecordBean.class))
                .putExtra("personInfo", liuYangRecord());
        HospitalFileReportActivity report = Robolectric.buildActivity(HospitalFileReportActivity.class, open).setup().get();
        assertTrue(texts(report.getWindow().getDecorView()).contains("江苏省人民医院"));
    }

    private static Person liuYangRecord() {
        // Person 501 from the test server, turned into a Person by parsing its JSON text with
        // Gson.
        return new Gson().fromJson(Records.find(server, "persons", "personIdNo", "501").toString(), Person.class);
    }

    @Test
    public void theOlderPatientPageListsEachVitalSignAndThePressureChart() throws Exception {
        login();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PatientDetailInfoActivity.class)
                .putExtra("personName", "刘洋").putExtra("userId", "501").putExtra("userHead", "").putExtra("person", liuYangRecord());
        PatientDetailInfoActivity patient = Robolectric.buildActivity(PatientDetailInfoActivity.class, open).setup().get();
        assertTrue(texts(patient.getWindow().getDecorView()).contains("血压|血糖|体温|体重|聊天|视频|"));
        // entries[i] is paired with readings[i]: each screen the entry opens must list that
        // reading in its listview.
        int[] entries = {R.id.xt, R.id.tw, R.id.tz, R.id.xy};
        String[] readings = {"6.1", "36.6", "80", "152"};
        // shown keeps the last screen opened, the one for R.id.xy, whose top-right icon leads to
        // the pressure chart.
        Activity shown = null;
        for (int i = 0; i < entries.length; i++) {
            click(patient, entries[i]);
            shown = next(patient);
            final ListView list = (ListView) shown.findViewById(R.id.listview);
            final String reading = readings[i];
            waitFor(() -> rows(list).contains(reading));
        }

        // the pressure chart draws the listed readings, oldest first
        click(shown, R.id.iv_top_right);
        BPChartActivity chart = next(shown);
        LineChart curve = (LineChart) chart.findViewById(R.id.bloodPressureAnalysisMonitor);
        List<Entry> systolic = ((LineDataSet) curve.getData().getDataSets().get(0)).getYVals();
        // The newest reading, 152, must be the last point and 138 the one before it; 0.01 is the
        // float tolerance.
        assertEquals(152f, systolic.get(systolic.size() - 1).getVal(), 0.01);
        assertEquals(138f, systolic.get(systolic.size() - 2).getVal(), 0.01);
    }

    @Test
    public void anAnalysedEcgRecordOpensItsDetail() throws Exception {
        // the patient's records are on this phone once his ECG history has synchronized them
        PatientDetailInfoActivity2 patient = SignTest.liuYang();
        click(patient, R.id.layout_xindian);
        Activity history = next(patient);
        // EcgTest.runSync() runs the synchronisation, after which the history must hold one
        // record.
        EcgTest.runSync();
        final ListView synced = (ListView) history.findViewById(R.id.lvRecords);
        waitFor(() -> synced.getAdapter().getCount() == 1);

        // A separate analysis screen for the same person must list that one record, and its detail
        // must show a heart rate of 72.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ECGDataAnalysisActivity.class)
                .putExtra(ECGDataAnalysisActivity.KEY_PERSON, liuYangRecord());
        ECGDataAnalysisActivity analysis = Robolectric.buildActivity(ECGDataAnalysisActivity.class, open).setup().get();
        final ListView records = (ListView) analysis.findViewById(R.id.lvRecords);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        row(records, 0).performClick();
        ECGDataDetailActivity detail = next(analysis);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("心率:72次/分钟"));
    }

    @Test
    public void aPaperReportIsAddedWithItsPicturesAndListed() throws Exception {
        login();
        // With visitIdNo -1 saving must add one visit, where the edit test above keeps the count
        // unchanged.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckReportActivity.class)
                .putExtra("fileInfo", new Gson().fromJson("{\"visitIdNo\":-1}", HealthFileBean.class))
                .putExtra("personInfo", liuYangRecord());
        CheckReportActivity add = Robolectric.buildActivity(CheckReportActivity.class, open).setup().get();
        // The type wheel is moved to item 1 and confirmed, the date dialog accepted as it opens,
        // and the hospital typed before a picture is added.
        click(add, R.id.layType);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_data)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        click(add, R.id.layDate);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        type(add, R.id.etHospitalName, "东风路社区卫生服务中心");
        addPicture(add);
        int before = Records.count(server, "visits");
        click(add, R.id.btnOK);
        waitForToast("保存成功");
        assertEquals(before + 1, Records.count(server, "visits"));

        // The new report must then appear in 刘洋's report list as 化验单.
        PatientDetailInfoActivity2 patient = SignTest.liuYang();
        final ListView reports = (ListView) patient.findViewById(R.id.lv_report);
        waitFor(() -> rows(reports).contains("化验单"));
    }

    @Test
    public void theAnalysisReportSummarisesTheReadingsOfItsKind() throws Exception {
        PatientDetailInfoActivity2 patient = SignTest.liuYang();
        waitFor(() -> texts(patient.getWindow().getDecorView()).contains("1200元"));
        click(patient, R.id.layout_bp_image);
        BPDataAnalysisActivity analysis = next(patient);
        click(analysis, R.id.tv_report);
        // The address is read from the web view's shadow; the other report kinds are reached by
        // replacing reportType=1 with 2 or 3.
        String address = shadowOf((WebView) analysis.findViewById(R.id.webview)).getLastLoadedUrl();
        // One pressure reading of 152 gives a count of 1 and an average, lowest and highest of
        // 152; one sugar reading likewise gives 6.1 for each.
        assertTrue(page(address).contains("<h1>血压分析报告</h1><p>共1次测量</p><p>收缩压 平均152.0 最低152 最高152</p>"));
        assertTrue(page(address.replace("reportType=1", "reportType=2")).contains("<p>血糖 平均6.1 最低6.1 最高6.1</p>"));
        // the body fat was measured two days ago: not today
        assertTrue(page(address.replace("reportType=1", "reportType=3")).contains("<h1>体脂分析报告</h1><p>共0次测量</p>"));
    }

    private static String page(String address) throws Exception {
        // Opens the address over HTTP, reads the whole body and decodes it as UTF-8;
        // try-with-resources closes the stream even if reading fails.
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
