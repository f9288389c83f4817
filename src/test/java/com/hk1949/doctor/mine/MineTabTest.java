/*
 * Walks the fourth main tab's screens with Robolectric and checks both the toasts and what the
 * test server stores. Forms are submitted empty or with bad values first, so each validation toast
 * is checked in the order the form checks its fields, and then the form is submitted for real.
 * Wheel dialogs are answered through pick, popups and dialogs through their latest shadow, and the
 * SMS code is read back from the test server. Wallet amounts are checked in both the local user
 * state and the server's doctor record.
 */
package com.hk1949.doctor.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.byl.datepicker.wheelview.WheelView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.mine.activity.AddCardActivity;
import com.hk1949.doctor.mine.address.AddReceiptAddressActivity;
import com.hk1949.doctor.mine.activity.AddCardThreeActivity;
import com.hk1949.doctor.mine.activity.CardInfoActivity;
import com.hk1949.doctor.mine.activity.ReChargeActivity;
import com.hk1949.doctor.mine.activity.WithDrawalsActivity;
import com.hk1949.doctor.mine.wallet.MyWalletActivity;
import com.hk1949.doctor.ui.activity.my.AddDoctorServiceActivity;
import com.hk1949.doctor.ui.activity.my.MyIncome01Activity;
import com.hk1949.doctor.ui.activity.my.MyQrCodeActivity;
import com.hk1949.doctor.ui.activity.my.MyTeamActivity;
import com.hk1949.doctor.ui.activity.my.MyTeamDetailInfoActivity;
import com.hk1949.doctor.ui.activity.my.NewMyAddressActivity;
import com.hk1949.doctor.ui.activity.my.NewMyServiceActivity;
import com.hk1949.doctor.ui.activity.my.ServiceDetailInfoActivity;
import com.hk1949.doctor.ui.activity.my.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.hk1949.doctor.user.UserManager;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's own screens: services, wallet, addresses, team. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTest {

    /** Picks the item of the wheel dialog that is showing and confirms it. */
    private static void pick(int item) {
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview1)).setCurrentItem(item);
        // Confirms the same latest dialog whose wheel was just set, so the chosen index, counted
        // from zero, is the one saved. No wheel dialog showing means a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    @Test
    public void addAndEditAServiceAndSeeItListed() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.lay_my_service);
        final NewMyServiceActivity services = next(main);
        final ListView family = (ListView) services.findViewById(R.id.list_family_doctor);
        // The adapter is set asynchronously; checking for null first keeps the row check from
        // running before the list has data.
        waitFor(() -> family.getAdapter() != null && rows(family).contains("家庭医生年包"));
        assertTrue(rows((ListView) services.findViewById(R.id.list_consult_doctor)).contains("20元/次"));

        click(services, R.id.fl_right);
        AddDoctorServiceActivity add = next(services);
        // An empty form is rejected first for the type, then for the fee, then for the length, so
        // each field is filled only after its own toast is checked.
        click(add, R.id.fl_right);
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        click(add, R.id.layout_service_type);
        pick(1);
        type(add, R.id.et_service_name, "慢病随访包");
        click(add, R.id.fl_right);
        assertEquals("请输入服务费用", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_service_fee, "600");
        click(add, R.id.fl_right);
        assertEquals("请选择服务时长", ShadowToast.getTextOfLatestToast());
        click(add, R.id.layout_service_length);
        pick(2);
        click(add, R.id.fl_right);
        waitForToast("添加服务成功");
        // Shows the chosen values in the list row: a fee of 600 with length item 2 renders as
        // "600元/3月".
        waitFor(() -> rows(family).contains("慢病随访包|【关闭】|服务描述:|600元/3月"));

        // The newly added service is expected as the last row of the family-doctor list.
        row(family, family.getAdapter().getCount() - 1).performClick();
        final ServiceDetailInfoActivity detail = next(services);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("慢病随访包"));
        click(detail, R.id.fl_right);
        AddDoctorServiceActivity edit = next(detail);
        // Only the fee changes, so the same row must now read 680 with the same length.
        type(edit, R.id.et_service_fee, "680");
        click(edit, R.id.fl_right);
        waitForToast("更新服务成功");
        waitFor(() -> rows(family).contains("慢病随访包|【关闭】|服务描述:|680元/3月"));
    }

    @Test
    public void walletRechargeWithdrawAndIncome() throws Exception {
        final MainActivity main = mainTab(3);
        // The same balance is formatted differently on the tab ("25.0") and in the wallet ("25"),
        // and each is matched exactly.
        waitFor(() -> "25.0个".equals(((TextView) main.findViewById(R.id.tv_cloud_num)).getText().toString()));
        click(main, R.id.layout_qianbao);
        final MyWalletActivity wallet = next(main);
        waitFor(() -> "25 朵".equals(((TextView) wallet.findViewById(R.id.tv_money)).getText().toString()));

        click(wallet, R.id.btn_recharge);
        ReChargeActivity recharge = next(wallet);
        type(recharge, R.id.et_money, "100");
        click(recharge, R.id.btn_next);
        // no payment is made: the balance stays
        waitForToast("未支付：充值100元没有付款，余额未变");
        // The local balance stays at 1200.00, which confirms that the unpaid recharge changed
        // nothing.
        assertEquals("1200.00", UserManager.getInstance().getAccountBalance());

        click(wallet, R.id.btn_withdrawals);
        WithDrawalsActivity withdraw = next(wallet);
        assertEquals("1200.0", ((TextView) withdraw.findViewById(R.id.tv_extra)).getText().toString());
        type(withdraw, R.id.et_no, "6222020000000001");
        type(withdraw, R.id.et_name, "张明");
        // Three amounts are tried in turn: 5000 is over the limit, "." is not a valid amount, and
        // 300 is accepted.
        type(withdraw, R.id.et_money, "5000");
        click(withdraw, R.id.btn_confirm);
        assertEquals("提现金额超过上限", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_money, ".");
        click(withdraw, R.id.btn_confirm);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_money, "300");
        click(withdraw, R.id.btn_confirm);
        waitForToast("提现成功");
        // 1200.00 − 300 = 900.00, which must hold both locally and in the server's record for
        // doctor 1001.
        assertEquals("900.00", UserManager.getInstance().getAccountBalance());
        assertEquals("900.00", Records.find(server, "doctors", "doctorIdNo", "1001").get("accountBalance").getAsString());

        // The income screen is opened from the main screen, which is still alive below the wallet.
        click(main, R.id.ll_income);
        MyIncome01Activity income = next(main);
        final ListView incomes = ((PullToRefreshListView) income.findViewById(R.id.lv_income)).getRefreshableView();
        waitFor(() -> rows(incomes).contains("刘洋"));
        // The row text is the failure message. The list must contain the two paid patients and not
        // the third one.
        assertTrue(rows(incomes), rows(incomes).contains("+1200"));
        assertTrue(rows(incomes).contains("陈静"));
        assertFalse(rows(incomes).contains("赵磊"));

        // the balance opens the income summary, whose entries open the record, detail and withdraw screens
        click(income, R.id.ll_balance);
        com.hk1949.doctor.ui.activity.my.MyIncomeActivity summary = next(income);
        // Parallel arrays: entry i must open screens[i], so both arrays need the same length and
        // order.
        int[] entries = {R.id.ll_widthdraw_record, R.id.ll_income_detail, R.id.btn_want_widthdraw};
        Class<?>[] screens = {com.hk1949.doctor.ui.activity.my.WithdrawRecordActivity.class,
                com.hk1949.doctor.ui.activity.my.IncomeDetailActivity.class, com.hk1949.doctor.ui.activity.my.WithdrawActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(summary, entries[i]);
            assertEquals(screens[i], next(summary).getClass());
        }
    }

    @Test
    public void addABankCardWithTheSmsCode() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.layout_qianbao);
        MyWalletActivity wallet = next(main);
        click(wallet, R.id.btn_recharge);
        ReChargeActivity recharge = next(wallet);
        click(recharge, R.id.layout_pay);
        // The payment choice opens a popup window rather than a dialog, so its content view is
        // reached through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_new_card).performClick();
        AddCardActivity card = next(recharge);
        click(card, R.id.btn_next);
        assertEquals("请填写您的卡号", ShadowToast.getTextOfLatestToast());
        type(card, R.id.et_card_no, "6222020000000001");
        click(card, R.id.btn_next);
        CardInfoActivity info = next(card);
        type(info, R.id.et_name, "张明");
        type(info, R.id.et_id, "440104197506010011");
        click(info, R.id.btn_next);
        AddCardThreeActivity code = next(info);
        click(code, R.id.btn_code);
        waitForToast("验证码已发送");
        // Reads the code that the test server recorded for PHONE after the send button, so the
        // code is right only if it was requested first.
        type(code, R.id.et_code, server.lastSms(PHONE));
        click(code, R.id.btn_next);
        // On success the card flow returns to the recharge screen by starting it, which is checked
        // through the started intent.
        assertEquals(ReChargeActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addEditMakeDefaultAndDeleteAddresses() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.lay_mineinfo);
        UserProfileActivity profile = next(main);
        click(profile, R.id.lay_address);
        final NewMyAddressActivity addresses = next(profile);
        final ListView list = (ListView) addresses.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains("中山路1号"));

        click(addresses, R.id.btn_add_address);
        AddReceiptAddressActivity add = next(addresses);
        click(add, R.id.tv_right_text);
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "张明");
        // A ten-digit number is rejected as a phone number; the full PHONE is typed next.
        type(add, R.id.et_phone, "1380000000");
        click(add, R.id.tv_right_text);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, PHONE);
        type(add, R.id.et_postalcode, "510620");
        click(add, R.id.tv_select_address);
        // The region dialog is accepted with its initial selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        type(add, R.id.et_detail_address, "体育西路100号");
        click(add, R.id.tv_right_text);
        waitForToast("保存成功");
        // Two rows are expected: the seeded address and the new one.
        waitFor(() -> list.getCount() == 2 && rows(list).contains("体育西路100号"));

        // Row 1 is the new address, since the seeded one stays at index 0.
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        AddReceiptAddressActivity edit = next(addresses);
        type(edit, R.id.et_detail_address, "体育西路200号");
        click(edit, R.id.tv_right_text);
        waitForToast("更新成功");
        waitFor(() -> rows(list).contains("体育西路200号"));

        row(list, 1).findViewById(R.id.cb_default).performClick();
        // Making the new address the default must also clear the flag on the old one, so at most
        // one address is stored as default.
        waitFor(() -> Records.find(server, "addresses", "streetAddress", "体育西路200号").get("defaultSign").getAsBoolean());
        assertFalse(Records.find(server, "addresses", "streetAddress", "中山路1号").get("defaultSign").getAsBoolean());

        row(list, 1).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first; only after the dialog is confirmed does the list
        // drop back to the seeded row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getCount() == 1);
        assertTrue(rows(list).contains("中山路1号"));
    }

    @Test
    public void teamMembersAndTheQrCode() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.lay_mineintro);
        MyTeamActivity team = next(main);
        final ListView doctors = ((PullToRefreshListView) team.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> rows(doctors).contains("李华"));
        // One member's name must be listed and another name must not.
        assertFalse(rows(doctors).contains("张明"));
        row(doctors, 1).performClick();
        MyTeamDetailInfoActivity member = next(team);
        assertEquals("李华", ((TextView) member.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("糖尿病", ((TextView) member.findViewById(R.id.tv_cure)).getText().toString());

        click(main, R.id.ll_qrcode);
        final MyQrCodeActivity qr = next(main);
        waitFor(() -> "心血管内科".equals(((TextView) qr.findViewById(R.id.tv_keshi)).getText().toString()));
        // The QR image is read back as a bitmap and decoded with ZXing from its ARGB pixels.
        // decode throws NotFoundException if no code is found, so the test fails unless the image
        // holds the expected "d_1001".
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.two_dimensional_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        Result read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        assertEquals("d_1001", read.getText());
    }
}
