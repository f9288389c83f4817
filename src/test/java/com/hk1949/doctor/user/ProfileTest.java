/*
 * Walks a doctor's profile and introduction edits through their screens, picking values in the
 * dialogs Robolectric records and feeding activity results back by hand, then logs in again to
 * check that the server kept them. The other two tests cover the older UserInfoActivity, with its
 * two-level department lists and address list, and UserIntroActivity, whose one text box switches
 * between the introduction and speciality tabs.
 */
package com.hk1949.doctor.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.byl.datepicker.wheelview.WheelView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.ui.activity.my.UserIntroduceActivity;
import com.hk1949.doctor.ui.activity.my.UserProfileActivity;
import com.hk1949.doctor.widget.BirthdayPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor edits the own profile and introduction (third seeded doctor); the next login shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {
    private static final String PHONE_3 = "13800000003";

    /**
     * Each call logs in again and opens tab 3 of the screen that login started, so values read
     * after it come from that new login.
     */
    private static MainActivity mine() throws Exception {
        return tab(next(login(PHONE_3, "111111")), 3);
    }

    /**
     * Works for EditText ids too, since EditText is a TextView; any other view type throws
     * ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheProfileAndSeeItOnTheNextLogin() throws Exception {
        MainActivity main = mine();
        click(main, R.id.lay_mineinfo);
        final UserProfileActivity profile = next(main);

        click(profile, R.id.lay_sex);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_data)).setCurrentItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("更新成功");
        assertEquals("女", text(profile, R.id.tv_sex));

        click(profile, R.id.lay_birth);
        // The year wheel is taken to start 100 years before the current year, so 1980 sits at 1980
        // minus that start; a wheel starting at 1930 puts it at row 50.
        int yearIndex = 1980 - (Calendar.getInstance().get(Calendar.YEAR) - 100);
        ((BirthdayPickerDialog) ShadowDialog.getLatestDialog()).setWheel(yearIndex, 2, 14);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waited for rather than asserted at once, unlike the sex field above, which is checked
        // right after its toast.
        waitFor(() -> "1980/3/15".equals(text(profile, R.id.tv_birth)));

        click(profile, R.id.lay_person_name);
        // Peeked, not taken, so next(...) still gets the screen, and kept because receiveResult
        // needs this request intent to match the result to it.
        Intent nameRequest = shadowOf(profile).peekNextStartedActivityForResult().intent;
        UpdateNameActivity name = next(profile);
        type(name, R.id.et_name, "王芳芳");
        click(name, R.id.btn_commit);
        waitFor(name::isFinishing);
        // Robolectric does not pass results between separately built activities, so the name
        // screen's result is delivered to the profile by hand.
        shadowOf(profile).receiveResult(nameRequest, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        assertEquals("王芳芳", text(profile, R.id.tv_name));

        click(profile, R.id.lay_headimg);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_data)).setCurrentItem(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // Wheel row 1 leads to a picker started for result; its intent is taken here so the result
        // can answer it.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A few bytes in the cache directory serve as the chosen photo, returned as a one-path
        // list under select_result.
        File photo = new File(profile.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitForToast("已更新头像");

        main = mine();
        click(main, R.id.ll_introduce);
        UserIntroduceActivity intro = next(main);
        click(intro, R.id.fl_right);
        type(intro, R.id.et_introduce, "擅长慢病管理。");
        type(intro, R.id.et_skilful_treat, "高血压");
        click(intro, R.id.fl_right);
        waitForToast("更新成功");

        main = mine();
        assertEquals("王芳芳", UserManager.getInstance().getPersonName());
        // The stored path must be a URL under the server's /files/ and equal the doctor's picPath
        // held on the server.
        assertTrue(UserManager.getInstance().getPicPath().startsWith("http://" + server.address() + "/files/"));
        assertEquals(Records.find(server, "doctors", "mobilephone", PHONE_3).get("picPath").getAsString(),
                UserManager.getInstance().getPicPath());
        click(main, R.id.lay_mineinfo);
        UserProfileActivity reopened = next(main);
        // Reopening after the new login shows the values were loaded back, not just kept on
        // screen.
        assertEquals("女", text(reopened, R.id.tv_sex));
        assertEquals("1980/3/15", text(reopened, R.id.tv_birth));
        assertEquals("王芳芳", text(reopened, R.id.tv_name));
        click(main, R.id.ll_introduce);
        intro = next(main);
        assertEquals("擅长慢病管理。", text(intro, R.id.et_introduce));
        assertEquals("高血压", text(intro, R.id.et_skilful_treat));
    }

    @Test
    public void theOlderProfileChoosesADepartmentAndListsTheAddresses() throws Exception {
        login();
        final UserInfoActivity info = org.robolectric.Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waits until the screen shows the logged-in doctor's department before changing it.
        waitFor(() -> "心血管内科".equals(text(info, R.id.tv_dep)));

        click(info, R.id.lay_dep);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_catogory) != null);
        android.widget.ListView first = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_catogory);
        // rowWith gives the position of the row with that text and row the view at that position;
        // the second list is looked up in the same dialog only after this click.
        row(first, rowWith(first, "外科")).performClick();
        android.widget.ListView second = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_catogory_sub);
        row(second, rowWith(second, "骨科")).performClick();
        waitForToast("更新成功");
        assertEquals("骨科", text(info, R.id.tv_dep));
        // Checks the server record as well as the label.
        assertEquals("0202", Records.find(server, "doctors", "mobilephone", PHONE).get("deptCode").getAsString());

        click(info, R.id.lay_address);
        com.hk1949.doctor.mine.address.MyAddressActivity addresses = next(info);
        android.widget.ListView list = (android.widget.ListView) addresses.findViewById(R.id.listview);
        // Waits until the adapter is set and its rows include the seeded address.
        waitFor(() -> list.getAdapter() != null && rows(list).contains("中山路1号"));
    }

    @Test
    public void tappingTheShownIntroductionTabLeavesTheSpecialityDraft() throws Exception {
        login();
        com.hk1949.doctor.user.UserIntroActivity intro = org.robolectric.Robolectric.buildActivity(com.hk1949.doctor.user.UserIntroActivity.class).setup().get();
        click(intro, R.id.tv_right_text);
        type(intro, R.id.et_content, "从事心内科临床工作三十年。");
        click(intro, R.id.tv_person_intro);
        // Switching to the speciality tab shows its seeded text, and back on the introduction tab
        // the typed draft is still there.
        click(intro, R.id.tv_person_skill);
        assertEquals("高血压、冠心病", text(intro, R.id.et_content));
        click(intro, R.id.tv_person_intro);
        assertEquals("从事心内科临床工作三十年。", text(intro, R.id.et_content));
    }
}
