package com.hk1949.doctor.followup;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The follow-up hub: a family-doctor patient is chosen before any follow-up work. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends AppTest {

    @Test
    public void aServedPatientBecomesTheFollowUpPerson() throws Exception {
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
        assertEquals("刘洋", ((TextView) hub.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("13900000501", ((TextView) hub.findViewById(R.id.tv_num)).getText().toString());
    }
}
