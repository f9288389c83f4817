/*
 * Robolectric tests that drive the mine tab's settings screen and its version check against the
 * test server held in server. They use the click, next and wait helpers of AppTest. Each settings
 * test reaches SettingsActivity through settings(). It then checks what the app leaves behind:
 * files in the cache dir, stored preferences, server records, started activities or
 * DownloadManager requests. The version test works on MainActivity directly, since the update row
 * sits on the tab itself.
 */
package com.hk1949.doctor.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.mine.settings.activity.AboutCompanyActivity;
import com.hk1949.doctor.mine.settings.activity.FeedBackActivity;
import com.hk1949.doctor.mine.settings.activity.MessageRemindActivity;
import com.hk1949.doctor.mine.settings.activity.SettingsActivity;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UserManager;
import com.hyphenate.easeui.widget.EaseSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the version check of the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * Opens tab 3 of the main screen and taps its settings row; next(main) gives the activity that
     * tap started, typed by the return type, so each test starts from a fresh settings screen.
     */
    private static SettingsActivity settings() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.lay_settings);
        return next(main);
    }

    @Test
    public void clearTheCacheAndLogOut() throws Exception {
        SettingsActivity settings = settings();
        // An empty file named cache_hospitals stands for cached data, so the test can prove the
        // clear step deletes files in the cache dir, not only that it shows a toast.
        File cached = new File(settings.getCacheDir(), "cache_hospitals");
        new FileOutputStream(cached).close();
        click(settings, R.id.lay_clear_cache);
        // The confirmation dialog's texts, read from the root of its content view with "|" after
        // each, must be the question, then the confirm button, then the cancel button.
        assertEquals("您真的要清除本地所有缓存?|清除缓存|取消|", texts(ShadowDialog.getLatestDialog().findViewById(R.id.tx_content).getRootView()));
        // btn_choice1 is the confirm button; only after it is pressed must the toast appear and
        // the file be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice1).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // Logging out must start LoginActivity, finish the settings screen and leave the stored
        // token empty.
        click(settings, R.id.btn_exit);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void messageSwitchesAreStored() throws Exception {
        SettingsActivity settings = settings();
        click(settings, R.id.lay_msg_remind);
        MessageRemindActivity remind = next(settings);
        // The sound switch is expected on before any preference has been written.
        assertTrue(((EaseSwitchButton) remind.findViewById(R.id.switch_sound)).isSwitchOpen());
        click(remind, R.id.rl_switch_sound);
        // getBoolean defaults to true here, so reading false proves the tap wrote the key into the
        // msgSet preferences rather than only flipping the widget.
        assertFalse(remind.getSharedPreferences("msgSet", Context.MODE_PRIVATE).getBoolean("sound", true));

        // A second remind screen is opened to check that the switch is rebuilt from the stored
        // value, while vibrate, never touched, stays on.
        click(settings, R.id.lay_msg_remind);
        remind = next(settings);
        assertFalse(((EaseSwitchButton) remind.findViewById(R.id.switch_sound)).isSwitchOpen());
        assertTrue(((EaseSwitchButton) remind.findViewById(R.id.switch_vibrate)).isSwitchOpen());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        SettingsActivity settings = settings();
        click(settings, R.id.lay_feedback);
        FeedBackActivity feedback = next(settings);
        type(feedback, R.id.et_feebback_content, "列表加载慢");
        type(feedback, R.id.et_phone, PHONE);
        click(feedback, R.id.btn_commit);
        // Content and phone alone are refused: without a feedback type the commit ends in this
        // toast.
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        click(feedback, R.id.lay_feedback_type);
        // The type picker is a PopupWindow, so it is read from the application's shadow rather
        // than from the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) picker.getContentView().findViewById(R.id.listview);
        // getView builds the row for position 2 directly and clicks it, which must set the type
        // label to 故障报错.
        types.getAdapter().getView(2, null, types).performClick();
        assertEquals("故障报错", ((TextView) feedback.findViewById(R.id.tv_feedback_type)).getText().toString());
        click(feedback, R.id.btn_commit);
        waitForToast("您的反馈已提交，我们会及时为您处理!");
        assertTrue(feedback.isFinishing());
        // The stored feedback is looked up by its content, and its feedbackType must equal the
        // chosen label.
        assertNotNull(Records.find(server, "feedbacks", "feedbackContent", "列表加载慢"));
        assertEquals("故障报错", Records.find(server, "feedbacks", "feedbackContent", "列表加载慢").get("feedbackType").getAsString());
    }

    @Test
    public void aboutOpensTheCompanyPage() throws Exception {
        SettingsActivity settings = settings();
        click(settings, R.id.lay_about_company);
        AboutCompanyActivity about = next(settings);
        click(about, R.id.layout_about_company);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewer.class.getName(), page.getComponent().getClassName());
        assertEquals("关于示例", page.getStringExtra("title"));
    }

    @Test
    public void theVersionCheckOffersOnlyANewerVersion() throws Exception {
        MainActivity main = mainTab(3);
        click(main, R.id.lay_version_update);
        // With no newer version on the server the check ends in this toast.
        waitForToast("当前已是最新版本");

        // A version 1.1 record for device type DAAND, with an apk address on the test server, is
        // what the next check must offer.
        Records.add(server, "versions", "{\"appVersion\":\"1.1\",\"deviceType\":\"DAAND\",\"updateDesc\":\"修复问题\","
                + "\"url\":\"http://" + server.address() + "/files/doctor-1.1.apk\"}");
        click(main, R.id.lay_version_update);
        // The offer dialog only appears after the server replies, so the test waits until it is
        // showing and its content view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tx_content) != null);
        String offer = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_content)).getText().toString();
        assertTrue(offer, offer.startsWith("发现新版本：1.1"));

        // btn_choice2 accepts the update; the shadow DownloadManager must then hold exactly one
        // request, for the apk URL stored above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choice2).performClick();
        android.app.DownloadManager downloads = (android.app.DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://" + server.address() + "/files/doctor-1.1.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
