/*
 * Runs the password flows screen by screen: each click that opens a screen is followed by
 * next(...), which hands over the activity that click started, and server replies are awaited with
 * waitFor, waitForStart or waitForToast before the next step. The SMS code is read back from the
 * server with lastSms, so a code must have been requested first. The second doctor's password
 * changes along the way; recoverThePasswordWithTheSmsCode and changeThePasswordFromTheSettings
 * both end by setting it to 654321, the password the settings test logs in with.
 */
package com.hk1949.doctor.user;

import android.app.Activity;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.mine.activity.SecuritySettingsActivity;
import com.hk1949.doctor.mine.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Password recovery by SMS code and password change, with the second seeded doctor. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {
    private static final String PHONE_2 = "13800000002";

    /**
     * Uses peekNextStartedActivity, which leaves the intent queued, so the next(...) call that
     * follows can still take it.
     */
    private static void waitForStart(final Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** Types the SMS code sent to the second doctor on the screen, then sets the new password on the reset screen it opens. */
    private static void resetWithTheSmsCode(Activity screen, String password) throws Exception {
        // Both callers request the code with btnGetCode first; lastSms then gives the code the
        // server recorded for this number.
        type(screen, R.id.etGetCode, server.lastSms(PHONE_2));
        click(screen, R.id.btnNextFindPas);
        // The reset screen must have been started before next(...) reads it.
        waitForStart(screen);
        ResetPasswordActivity reset = next(screen);
        type(reset, R.id.etResetPassword, password);
        type(reset, R.id.etSurePassword, password);
        click(reset, R.id.btnSaveResetPass);
        waitForToast("密码已修改");
    }

    @Test
    public void recoverThePasswordWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.lg_tv_findpwd);
        NewFindPasswordActivity find = next(login);
        type(find, R.id.etPhone, PHONE_2);
        click(find, R.id.btnGetCode);
        // The expected text must match exactly, including the newline before the number.
        waitForToast("验证码已发送至手机\n" + PHONE_2);
        resetWithTheSmsCode(find, "newpass1");
        // Finishing the reset also closes the find-password screen.
        assertEquals(true, find.isFinishing());

        // A fresh login with the new password shows the server saved it.
        login(PHONE_2, "newpass1");
        assertEquals("李华", UserManager.getInstance().getPersonName());
        changePassword("newpass1", "654321");
    }

    @Test
    public void theOlderChainResetsThePasswordWithTheImageAndSmsCodes() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.etPhone, PHONE_2);
        // the user reads the image code from the picture
        java.lang.reflect.Field shown = com.hk1949.doctor.widget.CheckView.class.getDeclaredField("code");
        shown.setAccessible(true);
        // CheckView's code field holds the shown characters as a String array; joining them with
        // no separator turns, say, {"a","B","3"} into "aB3" for etCode.
        type(find, R.id.etCode, String.join("", (String[]) shown.get(find.findViewById(R.id.checkView))));
        click(find, R.id.btnNext);
        GetCodeActivity getCode = next(find);
        click(getCode, R.id.btnGetCode);
        // This older screen answers with its own toast text, not the one the newer screen shows.
        waitForToast("已发送验证码");
        // Sharing the helper means GetCodeActivity must use the same etGetCode and btnNextFindPas
        // ids as NewFindPasswordActivity.
        resetWithTheSmsCode(getCode, "older12");
        login(PHONE_2, "older12");
        assertEquals("李华", UserManager.getInstance().getPersonName());
    }

    @Test
    public void anUnknownNumberOrAWrongCodeIsRefused() throws Exception {
        NewFindPasswordActivity find = Robolectric.buildActivity(NewFindPasswordActivity.class).setup().get();
        type(find, R.id.etPhone, "13900000000");
        click(find, R.id.btnGetCode);
        waitForToast("该手机号未注册");

        type(find, R.id.etPhone, PHONE);
        type(find, R.id.etGetCode, "000000");
        click(find, R.id.btnNextFindPas);
        waitForToast("验证码错误");
        assertNull(shadowOf(find).getNextStartedActivity());
    }

    @Test
    public void changeThePasswordFromTheSettings() throws Exception {
        login(PHONE_2, "654321");
        ModifyPasswordActivity modify = changePassword("wrong-old", "changed1");
        waitForToast("原密码错误");
        // A wrong original password keeps the screen open.
        assertFalse(modify.isFinishing());

        changePassword("654321", "changed1");
        waitForToast("更新密码成功");
        // The old password is now refused on a fresh login screen.
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(refused, R.id.lg_login_username, PHONE_2);
        type(refused, R.id.lg_login_password, "654321");
        click(refused, R.id.lg_login_login);
        waitForToast("用户名或密码错误");
        login(PHONE_2, "changed1");
        changePassword("changed1", "654321");
    }

    /** From the main screen's mine tab: settings, security, change password; waits for the reply. */
    private static ModifyPasswordActivity changePassword(String old, String changed) throws Exception {
        // Builds a new MainActivity on each call and opens tab 3 before walking down to the form.
        MainActivity main = tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 3);
        click(main, R.id.lay_settings);
        SettingsActivity settings = next(main);
        click(settings, R.id.lay_security);
        SecuritySettingsActivity security = next(settings);
        click(security, R.id.lay_modify_password);
        ModifyPasswordActivity modify = next(security);
        type(modify, R.id.et_origin_password, old);
        type(modify, R.id.et_new_password, changed);
        type(modify, R.id.et_new_password_again, changed);
        // Clears earlier toasts so the wait below only ends on one raised by this commit; a toast
        // left from logging in would end it at once.
        ShadowToast.reset();
        click(modify, R.id.btn_commit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Callers check the toast text and whether this screen finished.
        return modify;
    }
}
