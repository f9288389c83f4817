/*
 * Receives chat messages from the Hyphenate SDK. It caches each sender's avatar and nickname from
 * message attributes and keeps a per-sender list of every message received since the last
 * clearOldMessage. After each batch it posts one summary notification whose counts cover all of
 * those messages, with sound and vibration chosen from the "msgSet" preferences. It then forwards
 * the batch's last message to the OnIMListener if one is set. Tapping the notification opens
 * MainActivity with launch page 2, and the other SDK callbacks only log.
 */
package com.hk1949.doctor.im.easemob;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.im.OnIMListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HKEaseMobMessageListener implements EMMessageListener {

    private Context applicationContext;

    private SharedPreferences sharedPreferences;
    private OnIMListener onIMListener;

    /**
     * Keyed by sender id. Lists grow across batches and are emptied only by clearOldMessage, so
     * the notification counts are running totals.
     */
    private Map<String, List<EMMessage>> fromMessages;

    public HKEaseMobMessageListener(Context applicationContext, OnIMListener onIMListener) {
        this.applicationContext = applicationContext;
        this.onIMListener = onIMListener;

        fromMessages = new HashMap<>();
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        Log.e("O_O", "onMessageReceived ");

        // Fetched again on every batch, so a changed sound or vibrate setting applies to the next
        // notification.
        sharedPreferences = applicationContext.getSharedPreferences("msgSet", Context.MODE_PRIVATE);

        if (list == null || list.isEmpty()) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            EMMessage message = list.get(i);
            // These attributes are set by the sending chat fragment; a message without them leaves
            // the cached profile unchanged.
            String avatar = message.getStringAttribute("avatar", null);
            if (avatar != null) {
                IMEaseMobImpl.getInstance(applicationContext).putAvatar(message.getFrom(), avatar);
            }
            String nickname = message.getStringAttribute("nickname", null);
            if (nickname != null) {
                IMEaseMobImpl.getInstance(applicationContext).putNickname(message.getFrom(), nickname);
            }
            Log.e("O_O", message.toString());
            // Example: a batch from A, B, A on an empty map leaves A with two messages and B with
            // one.
            List<EMMessage> messages = fromMessages.get(message.getFrom());
            if (messages == null) {
                messages = new ArrayList<>();
                fromMessages.put(message.getFrom(), messages);
            }
            messages.add(message);
        }

        Log.e("O_O", "fromMessages.size()  " + fromMessages.size());

        sendNotification(fromMessages);

        if (onIMListener != null) {
            Log.e("O_O", "onIMListener.onReceiveMessage");
            // The list is non-empty here, so the last index is valid; only the newest message of
            // the batch is forwarded.
            onIMListener.onReceiveMessage(IMEaseMobImpl.getInstance(applicationContext).createMessage(list.get(list.size() - 1)));
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        Log.e("O_O", "onCmdMessageReceived ");
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
        Log.e("O_O", "onMessageRead ");
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
        Log.e("O_O", "onMessageDelivered ");
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        Log.e("O_O", "onMessageChanged ");
    }


    /**
     * 发送通知栏提示
     */
    private void sendNotification(
            Map<String, List<EMMessage>> fromMessages) {
        // Sums list sizes across senders. Example: A with 3 messages and B with 1 gives the text
        // "2个联系人发来4条消息".
        int messageCount = 0;
        for (Map.Entry<String, List<EMMessage>> entry : fromMessages.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }

            int number = entry.getValue().size();

            messageCount += number;
        }

        boolean isSound = true;
        boolean disableVibrate = false;

        // Missing keys default to true, so sound and vibration stay on until the user turns them
        // off.
        if (sharedPreferences != null) {
            if (!sharedPreferences.getBoolean("sound", true)) {
                isSound = false;
            }
            if (!sharedPreferences.getBoolean("vibrate", true)) {
                disableVibrate = true;
            }
        }

        int defaults;
        // Sound and vibrate both on gives DEFAULT_ALL, and both off gives DEFAULT_LIGHTS. Sound
        // off alone gives DEFAULT_VIBRATE, and vibrate off alone gives DEFAULT_SOUND.
        if (isSound && !disableVibrate) {
            defaults = Notification.DEFAULT_ALL;
        } else {
            if (!isSound && disableVibrate) {
                defaults = Notification.DEFAULT_LIGHTS;
            } else if (!isSound) {
                defaults = Notification.DEFAULT_VIBRATE;
            } else {
                defaults = Notification.DEFAULT_SOUND;
            }
        }

        Log.e("WR", "NOTIFICATION:" + defaults);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(applicationContext)
                        .setSmallIcon(R.mipmap.ic_app_icon)
                        .setDefaults(defaults)
                        .setAutoCancel(true)
                        .setContentTitle(applicationContext.getResources().getString(R.string.app_name_hk))
                        .setContentText(fromMessages.size() + "个联系人发来" + messageCount + "条消息");

        // Prepare intent which is triggered if the
        // notification is selected
        Intent resultIntent = new Intent(applicationContext, MainActivity.class);
        // Asks MainActivity for launch page 2. NEW_TASK is needed because the activity is started
        // from the application context rather than an activity.
        resultIntent.putExtra("key_launch_page", 2);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(applicationContext, 0,
                        resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the hash of the app-name string, which is constant, so each new batch replaces
        // the previous summary instead of stacking.
        mNotificationManager.notify(applicationContext.getResources().getString(R.string.app_name_hk).hashCode(), mBuilder.build());
    }

    private void sendNotification(Map.Entry<String, List<EMMessage>> entry) {
        Log.e("O_O", "id : " + entry.getKey().hashCode() +
                "   from : " + entry.getValue().get(0).getFrom() +
                "  body : " + entry.getValue().get(0).getBody().toString() +
                "  number : " + entry.getValue().size());

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(applicationContext)
                        .setSmallIcon(R.mipmap.ic_app_icon)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentTitle((EaseUI.getInstance().getUserProfileProvider().getUser(entry.getKey()).getNickname()))
                        .setContentText(entry.getValue().get(entry.getValue().size() - 1).getBody().toString())
                        .setNumber(entry.getValue().size());

        Intent resultIntent = new Intent(applicationContext, HKEaseMobChatActivity.class);
        resultIntent.putExtra("key_chat_with", entry.getKey());
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(applicationContext);
        stackBuilder.addParentStack(HKEaseMobChatActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(entry.getKey().hashCode(), mBuilder.build());
    }


    public void setOnIMListener(OnIMListener onIMListener) {
        this.onIMListener = onIMListener;
    }

    /**
     * Empties every sender's list, so the notification counts restart from zero.
     */
    public void clearOldMessage() {
        fromMessages.clear();
    }
}
