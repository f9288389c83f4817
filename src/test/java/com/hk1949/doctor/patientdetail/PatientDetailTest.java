package com.hk1949.doctor.patientdetail;

import android.content.Intent;
import android.widget.ListView;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.R;
import com.hk1949.doctor.model.HealthRecordBean;
import com.hk1949.doctor.mysign.SignTest;
import com.hk1949.doctor.patientdetail.report.activity.HospitalFileReportActivity;
import com.hk1949.doctor.patientdetail.report.activity.HospitalReportActivity;
import com.hk1949.doctor.report.activity.DisplayPaperReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() == 3);
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page.contains("13900000501"));
        assertTrue(page.contains("(男)"));
        assertTrue(texts(row(reports, 0)).contains("东风路社区卫生服务中心"));
        assertTrue(texts(row(reports, 1)).contains("年度体检套餐"));
        assertFalse(rows(reports).contains("糖尿病筛查"));

        row(reports, 0).performClick();
        Intent paper = shadowOf(detail).getNextStartedActivity();
        assertEquals(DisplayPaperReportActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(2802, paper.getIntExtra("visitIdNo", 0));
        DisplayPaperReportActivity written = Robolectric.buildActivity(DisplayPaperReportActivity.class, paper).setup().get();
        final ListView results = (ListView) written.findViewById(R.id.lv_items);
        waitFor(() -> results.getAdapter().getCount() == 3);
        assertTrue(texts(row(results, 0)).contains("血糖"));
        assertTrue(texts(row(results, 1)).contains("空腹血糖mmol/L") && texts(row(results, 1)).contains("6.8"));
        assertTrue(texts(row(results, 2)).contains("阴性"));

        row(reports, 1).performClick();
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
        assertTrue(rows(items).contains("【血脂】|\n总胆固醇  4.6"));
        click(report, R.id.ivMenu);
        Intent menu = shadowOf(report).peekNextStartedActivity();
        com.hk1949.doctor.patientdetail.report.activity.HospitalReportItemListActivity groups = next(report);
        ListView groupList = (ListView) groups.findViewById(R.id.listView);
        assertTrue(texts(row(groupList, 1)).contains("血脂"));
        groupList.performItemClick(row(groupList, 1), 1, 1);
        shadowOf(report).receiveResult(menu, android.app.Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, items.getSelectedItemPosition());
    }

    @Test
    public void aReportsFilesAreDownloadedAndOpened() throws Exception {
        PatientDetailInfoActivity2 detail = SignTest.liuYang();
        final ListView reports = (ListView) detail.findViewById(R.id.lv_report);
        waitFor(() -> rows(reports).contains("入职体检"));
        row(reports, rowWith(reports, "入职体检")).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HospitalFileReportActivity files = next(detail);
        String page = texts(files.getWindow().getDecorView());
        assertTrue(page.contains("1张") && page.contains("1份") && page.contains("江苏省人民医院"));

        // the document is fetched from the server and handed to a viewer
        ListView documents = (ListView) files.findViewById(R.id.lvFiles);
        documents.performItemClick(row(documents, 0), 0, 0);
        waitFor(() -> shadowOf(files).peekNextStartedActivity() != null);
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        byte[] pdf = java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

        // the picture opens in the picture viewer at its address
        android.widget.GridView pictures = (android.widget.GridView) files.findViewById(R.id.gridView);
        row(pictures, 0).findViewById(R.id.iv_pic).performClick();
        Intent picture = shadowOf(files).getNextStartedActivity();
        assertEquals(com.hk1949.doctor.PictureViewer.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("url").endsWith("/FILE/HAFILES/501/2804/chest.jpg"));
    }
}
