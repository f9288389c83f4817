/*
 * Exercises the doctor's chat with Robolectric, asserting on both the screens and the chat
 * client's stored messages and calls. Most tests enter the chat along the doctor's own route from
 * today's orders. Results between screens are handed back by hand: the test peeks at the started
 * intent, builds or takes the child screen, and then passes the child's result intent to
 * receiveResult. Call tests drive the remote side through the call manager and check the state
 * text after each settle.
 */
package com.hk1949.doctor.im;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.AppTest;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.discovery.activity.DiseaseEncyclopediaActivity2;
import com.hk1949.doctor.im.easemob.AddResponseMessage;
import com.hk1949.doctor.im.easemob.HKEaseMobAudioCallActivity;
import com.hk1949.doctor.im.easemob.HKEaseMobChatActivity;
import com.hk1949.doctor.im.easemob.HKEaseMobVideoCallActivity;
import com.hk1949.doctor.im.easemob.QuickResponseActivity;
import com.hk1949.doctor.mysign.SignTest;
import com.hk1949.doctor.mysign.device.PersonServiceActivity;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;
import com.hk1949.doctor.ui.activity.OrderDetailActivity;
import com.hk1949.doctor.ui.activity.TodayOrderActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chatting with a patient from the order, quick replies, and the notice of a new message. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    /** The chat with 陈静, opened from today's order as the doctor does. */
    private static HKEaseMobChatActivity chatWithChenJing() throws Exception {
        // The route runs through the main tab, today's orders, the order detail and the
        // send-message button. Row 1 is clicked once the patient's name shows up in the list.
        MainActivity main = mainTab(0);
        click(main, R.id.btn_more_today_order);
        TodayOrderActivity orders = next(main);
        final ListView today = ((PullToRefreshListView) orders.findViewById(R.id.lv_today_order)).getRefreshableView();
        waitFor(() -> rows(today).contains("陈静"));
        clickRow(today, 1);
        OrderDetailActivity detail = next(orders);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("陈静"));
        click(detail, R.id.btn_send_msg);
        // Robolectric records started activities and does not launch them, so the chat screen is
        // built by hand from the intent that the send button queued.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HKEaseMobChatActivity.class, chat).setup().get();
    }

    /**
     * Depth-first search in child order for the first Button whose text matches exactly. It
     * returns null when nothing matches, so a caller that clicks the result gets a
     * NullPointerException if the label is missing.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a Button ends
        // the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aSentTextLandsInTheConversationAndAQuickReplyFillsTheInput() throws Exception {
        HKEaseMobChatActivity chat = chatWithChenJing();
        View screen = chat.getWindow().getDecorView();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("请按时服药");
        button(screen, "发送").performClick();
        settle();
        boolean sent = false;
        // Checks every message in every conversation, so the assertion does not depend on which
        // conversation id the chat uses. Each body is cast to a text body, which fails if any
        // stored message is not text.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                sent |= ((EMTextMessageBody) message.getBody()).getMessage().contains("请按时服药");
            }
        }
        assertTrue(sent);
        assertTrue(texts(screen).contains("请按时服药"));

        button(screen, "快速回复").performClick();
        // Peeking leaves the intent in the queue for next(chat), and the same intent later serves
        // as the request when the result is delivered back.
        Intent request = shadowOf(chat).peekNextStartedActivity();
        QuickResponseActivity replies = next(chat);
        click(replies, R.id.fl_right);
        Intent adding = shadowOf(replies).peekNextStartedActivity();
        AddResponseMessage add = next(replies);
        type(add, R.id.et_my_response, "明天上午来复诊");
        click(add, R.id.btn_save_message);
        // The saved reply's result is delivered to the reply list by hand; without this the list
        // would not contain the new entry.
        shadowOf(replies).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView list = (ListView) replies.findViewById(R.id.lv_responses);
        // The new reply is expected as the last row; choosing it sets the list's result, which is
        // then passed to the chat.
        clickRow(list, list.getAdapter().getCount() - 1);
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        assertEquals("明天上午来复诊", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        // the treatment picker sends the chosen disease's page as a link
        button(screen, "治疗处理").performClick();
        Intent pick = shadowOf(chat).peekNextStartedActivity();
        DiseaseEncyclopediaActivity2 diseases = next(chat);
        type(diseases, R.id.et_search, "高血压");
        click(diseases, R.id.btn_search);
        final ListView found = (ListView) diseases.findViewById(R.id.lv_diseases);
        // Both conditions are required: the search term must be present and an unrelated entry
        // gone, which proves the list has been filtered and not merely loaded.
        waitFor(() -> rows(found).contains("高血压") && !rows(found).contains("偏头痛"));
        clickRow(found, 0);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(diseases).getResultIntent());
        // The chosen disease is sent as a new message, so it is read as the last message of the
        // conversation with id "g402".
        EMMessage link = EMClient.getInstance().chatManager().getConversation("g402").getLastMessage();
        String body = ((EMTextMessageBody) link.getBody()).getMessage();
        assertTrue(body, body.contains("\"type\":4") && body.contains("高血压"));
    }

    @Test
    public void theChatTitleShowsTheOrdersService() throws Exception {
        // The patient screen comes from the sign tests; the amount appearing shows that its order
        // has loaded before the message button is pressed.
        PatientDetailInfoActivity2 patient = SignTest.liuYang();
        waitFor(() -> texts(patient.getWindow().getDecorView()).contains("1200元"));
        click(patient, R.id.tv_message);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HKEaseMobChatActivity chat = Robolectric.buildActivity(HKEaseMobChatActivity.class, open).setup().get();
        click(chat, R.id.fl_right);
        PersonServiceActivity service = next(chat);
        String page = texts(service.getWindow().getDecorView());
        assertTrue(page.contains("刘洋"));
        assertTrue(page.contains("¥1200"));
        assertTrue(page.contains("家庭医生年包"));
        // The expected date is formatted from the stored serviceEndDate of order 401, using the
        // default time zone, so it matches the screen only if the app formats it the same way.
        assertTrue(page.contains("服务到期:" + new java.text.SimpleDateFormat("yyyy/MM/dd").format(
                Records.find(server, "orders", "orderIdNo", "401").get("serviceEndDate").getAsLong())));
    }

    @Test
    public void aVoiceCallIsAnsweredThenRefusedAtTheNextCall() throws Exception {
        HKEaseMobChatActivity chat = chatWithChenJing();
        button(chat.getWindow().getDecorView(), "音频通话").performClick();
        settle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HKEaseMobAudioCallActivity audio = Robolectric.buildActivity(HKEaseMobAudioCallActivity.class, call).setup().get();
        settle();
        TextView state = (TextView) audio.findViewById(R.id.call_state);
        assertEquals("等待对方接听", state.getText().toString());
        // The remote side answers through the call manager; the state text must change from
        // waiting to connected after settling.
        EMClient.getInstance().callManager().remoteAnswers();
        settle();
        assertEquals("接通成功", state.getText().toString());
        audio.findViewById(R.id.gungup).performClick();
        settle();
        assertTrue(audio.isFinishing());

        // A second call screen is built from the same intent; a remote refusal must both show its
        // text and finish the screen.
        HKEaseMobAudioCallActivity again = Robolectric.buildActivity(HKEaseMobAudioCallActivity.class, call).setup().get();
        settle();
        EMClient.getInstance().callManager().remoteRejects();
        settle();
        assertEquals("对方已拒绝", ((TextView) again.findViewById(R.id.call_state)).getText().toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aVideoCallToAnAbsentPatientSaysSo() throws Exception {
        HKEaseMobChatActivity chat = chatWithChenJing();
        button(chat.getWindow().getDecorView(), "视频通话").performClick();
        settle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HKEaseMobVideoCallActivity video = Robolectric.buildActivity(HKEaseMobVideoCallActivity.class, call).setup().get();
        settle();
        TextView state = (TextView) video.findViewById(R.id.call_state);
        assertEquals("等待对方接听", state.getText().toString());
        // The remote side reports itself unavailable, and only the state text is asserted.
        EMClient.getInstance().callManager().remoteUnavailable();
        settle();
        assertEquals("对方不在线", state.getText().toString());
    }

    @Test
    public void aMessageArrivingRaisesTheNotice() throws Exception {
        mainTab(0);
        // An incoming text message from "p502" is handed to sendMessage; the test expects this to
        // raise a notification while the main screen is open.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT, new EMTextMessageBody("医生您好"), "p502");
        EMClient.getInstance().chatManager().sendMessage(message);
        settle();
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification and throws IndexOutOfBoundsException if none was posted.
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("1个联系人发来1条消息", shadowOf(notice).getContentText().toString());
        // The notification's PendingIntent must open MainActivity on launch page 2; the default of
        // 0 makes a missing extra fail the check.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("key_launch_page", 0));
    }
}
