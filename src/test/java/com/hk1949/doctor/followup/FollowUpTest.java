package com.hk1949.doctor.followup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.db.BodyFatDBManager;
import com.hk1949.doctor.device.weight.AddBFDataActivity;
import com.hk1949.doctor.device.weight.BFMeasureActivity;
import com.hk1949.doctor.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The follow-up hub: a family-doctor patient is chosen before any follow-up work. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends AppTest {

    /** The hub with 刘洋 chosen from the served patients. */
    private static FollowUpActivity hubForLiuYang() throws Exception {
        MainActivity main = mainTab(0);
        click(main, R.id.layout_service);
        FollowUpActivity hub = next(main);
        click(hub, R.id.layout_xy_image);
        assertEquals("请先选择随访对象！", ShadowToast.getTextOfLatestToast());

        click(hub, R.id.rl_choose_fuObject);
        Intent request = shadowOf(hub).peekNextStartedActivity();
        AllFollowUpActivity all = next(hub);
        final ListView people = ((PullToRefreshListView) all.findViewById(R.id.lv_all_followup)).getRefreshableView();
        waitFor(() -> rows(people).contains("刘洋"));
        assertFalse(rows(people).contains("陈静"));
        clickRow(people, 1);
        shadowOf(hub).receiveResult(request, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        return hub;
    }

    @Test
    public void aServedPatientBecomesTheFollowUpPerson() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        assertEquals("刘洋", ((TextView) hub.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("13900000501", ((TextView) hub.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void theScalesReadingIsShownAndSaved() throws Exception {
        FollowUpActivity hub = hubForLiuYang();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        click(hub, R.id.layout_tizhi);
        BFMeasureActivity scale = next(hub);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AddBFDataActivity result = next(scale);
        assertTrue(texts(result.getWindow().getDecorView()).contains("65.0"));
        int before = Records.count(server, "bmis");
        click(result, R.id.tv_right_text);
        waitForToast("保存成功");
        assertEquals(before + 1, Records.count(server, "bmis"));
        assertEquals(65.0, BodyFatDBManager.getInstance(result).queryLast(UserManager.getInstance().getPersonId()).getWeight(), 0.01);
    }
}
