/*
 * Drives the login screen under Robolectric: a good login fills the UserManager singleton and
 * starts MainActivity, a rejected password leaves the screen open with the server's message, the
 * local field checks refuse input at once, and twenty taps on the root layout open a dialog that
 * turns debug mode off and saves that choice. Results are read from Robolectric shadows of toasts,
 * dialogs and started intents rather than from the activity's own fields.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.os.Looper;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheDoctorAndOpensTheMainScreen() throws Exception {
        LoginActivity login = login();

        UserManager user = UserManager.getInstance();
        // getToken() must return a non-null string here, or isEmpty throws instead of the
        // assertion failing.
        assertFalse(user.getToken().isEmpty());
        assertEquals("1001", user.getDoctorIdNo());
        assertEquals("张明", user.getPersonName());
        assertEquals("心血管内科", user.getDepName());
        assertEquals("市第一人民医院", user.getHospitalName());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the very intent LoginActivity started shows that the intent
        // carries what that screen needs to set up.
        assertNotNull(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.lg_login_username, PHONE);
        type(login, R.id.lg_login_password, "wrong-pass");
        click(login, R.id.lg_login_login);
        // Waited for, unlike the field checks below, because this message only arrives with the
        // server's reply.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void badFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.lg_login_username, "");
        click(login, R.id.lg_login_login);
        // Read straight after the click with no wait, so this check has to run synchronously on
        // the main thread.
        assertEquals("用户名为11位手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.lg_login_username, PHONE);
        // Five characters, one short of the six-to-sixteen range the message names.
        type(login, R.id.lg_login_password, "12345");
        click(login, R.id.lg_login_login);
        assertEquals("密码为6-16位大小写英文或数字", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.lg_login_password).hasFocus());
    }

    @Test
    public void twentyTapsOnTheRootFlipTheDebugSwitch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 19; i++) {
            click(login, R.id.ll_root);
        }
        // After 19 taps no dialog exists yet; only the twentieth opens it.
        assertNull(ShadowDialog.getLatestDialog());
        click(login, R.id.ll_root);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Runs whatever the confirm button posted to the main looper before the checks below read
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BaseApplication.DEBUG);
        // The default of true means this passes only if false was actually written under that key.
        assertFalse(new SharedPreferencesStorage(login).readBoolean("sp_doctor", "key_is_global_debug", true));
        assertEquals("已经切换到 生产模式", ShadowToast.getTextOfLatestToast());
    }
}
