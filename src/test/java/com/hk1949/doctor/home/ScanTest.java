/*
 * Drives the screens a scan opens, using Robolectric against the test server, and checks both what
 * each screen shows and what the server stores. Signing a scanned patient adds exactly one order,
 * and scanning the same patient again adds none. An examination booking can be begun once, and
 * only when it belongs to the doctor's hospital. Confirming a paid product order moves its stored
 * status, while an unpaid order is refused and keeps its status.
 */
package com.hk1949.doctor.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.R;
import com.hk1949.doctor.physicalexam.order.CheckOrder;
import com.hk1949.doctor.physicalexam.order.ConfirmPhysicalOrderActivity;
import com.hk1949.doctor.physicalexam.order.ConfirmProductOrderActivity;
import com.hk1949.doctor.physicalexam.order.ProductOrder;
import com.hk1949.doctor.ui.activity.scan.ScanPatientInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the doctor's scanner opens: a patient's card, an examination booking, a product order. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * absent from the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Hands the window's root view to the inherited texts(View), so an assertion can search
     * everything on the screen at once.
     */
    private static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aScannedPatientIsSignedFreeOfChargeOnce() throws Exception {
        login();
        // The same intent is reused for the second scan below, so both screens load the same
        // patient.
        Intent card = new Intent(RuntimeEnvironment.getApplication(), ScanPatientInfoActivity.class)
                .putExtra(ScanPatientInfoActivity.KEY_PATIENT_ID, "503");
        final ScanPatientInfoActivity scan = Robolectric.buildActivity(ScanPatientInfoActivity.class, card).setup().get();
        // The patient's details arrive after setup, so the test polls until the name is filled in
        // before reading other fields.
        waitFor(() -> "赵磊".equals(text(scan, R.id.tv_name)));
        assertEquals("账号:13900000503", text(scan, R.id.tv_account));
        // The count is taken before signing, so the assertion measures the change and does not
        // depend on how many orders were seeded.
        int before = Records.count(server, "orders");
        click(scan, R.id.btn_sure);
        waitForToast("已添加赵磊为您的签约患者");
        assertTrue(scan.isFinishing());
        assertEquals(before + 1, Records.count(server, "orders"));

        // A fresh screen from the same intent; signing again must show a different toast and leave
        // the count at before + 1.
        ScanPatientInfoActivity again = Robolectric.buildActivity(ScanPatientInfoActivity.class, card).setup().get();
        waitFor(() -> "赵磊".equals(text(again, R.id.tv_name)));
        click(again, R.id.btn_sure);
        waitForToast("该患者已在您的服务中");
        assertEquals(before + 1, Records.count(server, "orders"));
    }

    @Test
    public void aBookedExaminationIsBegunOnceAndOnlyAtTheDoctorsHospital() throws Exception {
        Activity scanner = next(login());
        // The lookup answers asynchronously, and on success it starts a confirm screen, so the
        // test polls for a pending started activity.
        new CheckOrder(scanner, "PE3001").sendDefaultRQ();
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        ConfirmPhysicalOrderActivity confirm = next(scanner);
        // The expected text uses the joined format that texts produces, with each view's text
        // followed by "|".
        assertTrue(texts(confirm).contains("体检套餐|中老年体检套餐|"));
        click(confirm, R.id.btn_confirm);
        waitForToast("已开始体检服务");
        assertTrue(confirm.isFinishing());

        // A second lookup of the booking that was just begun produces a toast and no confirm
        // screen, and so does a booking from another hospital.
        new CheckOrder(scanner, "PE3001").sendDefaultRQ();
        waitForToast("该体检服务已开始");
        new CheckOrder(scanner, "PE3002").sendDefaultRQ();
        waitForToast("该体检预约不在本院");
    }

    @Test
    public void aPaidProductOrderIsDeliveredAndAnUnpaidOneIsNot() throws Exception {
        Activity scanner = next(login());
        new ProductOrder(scanner, "PO5001").sendDefaultRQ();
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        ConfirmProductOrderActivity paid = next(scanner);
        String order = texts(paid);
        // The whole page text is the failure message, so a failed match shows what was actually
        // rendered.
        assertTrue(order, order.contains("电子血压计|¥198元|x1|") && order.contains("血糖试纸|") && order.contains("运费|¥10|"));
        click(paid, R.id.btn_confirm);
        waitForToast("发货成功，请等待收货！");
        // The stored currentStatus must be 3 after confirming; the unpaid order below must keep 1,
        // which shows that the refusal writes nothing.
        assertEquals(3, Records.find(server, "productOrders", "orderIdNo", "PO5001").get("currentStatus").getAsInt());

        new ProductOrder(scanner, "PO5002").sendDefaultRQ();
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        ConfirmProductOrderActivity unpaid = next(scanner);
        assertTrue(texts(unpaid).contains("订单状态|等待付款|"));
        click(unpaid, R.id.btn_confirm);
        waitForToast("该订单不是待发货订单");
        assertEquals(1, Records.find(server, "productOrders", "orderIdNo", "PO5002").get("currentStatus").getAsInt());
    }
}
