/*
 * Customises the EaseUI chat fragment. It reads launch arguments, tags each outgoing message with
 * the local user's avatar and nickname, sends text through HKEaseMobUtil, opens link messages in
 * WebViewer, and adds four extend-menu items: audio call, video call, quick reply and treatment.
 * Results from the quick-reply and treatment screens come back through onActivityResult, where
 * they either fill the input box or are sent as URL messages. A static instance is set in onCreate
 * and cleared in onDestroy, and the send helpers receive it through getInstance. The global
 * message listener is detached from the chat manager in onResume and reattached in onPause.
 */
package com.hk1949.doctor.im.easemob;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.WebViewer;
import com.hk1949.doctor.discovery.activity.DiseaseEncyclopediaActivity2;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.IMUtil;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.im.data.model.UrlMessage;
import com.hk1949.doctor.utils.ClipUtil;
import com.hk1949.doctor.utils.Logger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class HKEaseMobChatFragment extends EaseChatFragment {

    private DataParser dataParser = DataParserFactory.getDataParser();

    /**
     * These ids are passed to registerExtendMenuItem; each click listener below switches on the id
     * it receives and acts only on its own.
     */
    private static final int ITEM_AUDIO = 4;
    private static final int ITEM_VIDEO = 5;
    private static final int ITEM_QUICK_RESPONSE = 6;
    private static final int ITEM_ZHILIAOCHULI = 7;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two returning screens
     * apart by these values.
     */
    private static final int QUICK_RESPONSE = 66; // 与快速回复界面通信
    private static final int ZHILIAOCHULI = 77; // 与治疗处理界面通信

    /**
     * Set on each bubble long-press and read by copyText when the dialog item is chosen, so it
     * refers to the last long-pressed message.
     */
    private EMMessage currentOperateMessage;
    private AlertDialog menuDialog;
    /**
     * Holds the live fragment between onCreate and onDestroy; getInstance returns null outside
     * that window.
     */
    private static HKEaseMobChatFragment instance;
    /**
     * 1 for single chat and 2 for group chat, as set by HKEaseMobChatActivity under the "chatType"
     * key.
     */
    private int chartType;
    private ChatPerson localPerson;
    private ChatPerson chatPerson;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The global listener is detached while this screen is in front and re-added in onPause,
        // so these two calls must stay paired.
        EMClient.getInstance().chatManager().removeMessageListener(IMEaseMobImpl.getInstance(getActivity()).getGlobalMessageListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void initView() {
        super.initView();
        initMenuDialog();
        hideTitleBar();
        // chartType, chatPerson and localPerson stay unset until getLaunchParams runs; the input
        // and extend-menu listeners read them when clicked.
        getLaunchParams();
    }

    private void getLaunchParams() {
        Bundle bundle = getArguments();
        chatPerson = (ChatPerson) bundle.getSerializable("key_chat_with_person");
        // localPerson supplies the avatar and nickname attached to every outgoing message in
        // onSetMessageAttributes.
        localPerson = IMUtil.getLocalPersonInfo();
        // 单聊还是群聊
        chartType = bundle.getInt("chatType");

        Logger.e("gjj fragment OO_OO", " chartType value:" + chartType);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        setChatFragmentListener(new EaseChatFragmentHelper() {

            @Override
            public void onSetMessageAttributes(EMMessage message) {
                // On the receiving side, HKEaseMobMessageListener reads these "avatar" and
                // "nickname" attributes and caches them per sender.
                message.setAttribute("avatar", localPerson.getAvatar());
                message.setAttribute("nickname", localPerson.getNickname());
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {
                Log.e("O_O", "onAvatarClick  " + username);
                // Passes the tapped user, the current conversation id and the hosting activity to
                // the chat event listener held by IMEaseMobImpl.
                IMEaseMobImpl.getInstance(getActivity()).getOnChatEventListener().onSingleChatAvatarClick(username, toChatUsername, getActivity());
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                // Non-URL messages leave handled false, so the click falls through to the default
                // handling.
                boolean handled = false;
                // 链接消息自行处理，返回true表示已处理该点击
                if (HKEaseMobUtil.isUrlMessage(message)) {
                    UrlMessage result = HKEaseMobUtil.getUrlMessage(message);
                    clickUrl(result);
                    handled = true;
                }

                return handled;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
                currentOperateMessage = message;
                // Only text messages open the copy menu, because copyText reads an
                // EMTextMessageBody.
                if (currentOperateMessage.getType() == EMMessage.Type.TXT) {
                    menuDialog.show();
                }
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }
        });


        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Text is sent by HKEaseMobUtil with the conversation id and chartType rather than
                // by the superclass; the fragment is passed through the static getInstance.
                HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), toChatUsername, chartType, content);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        // Voice recordings are sent with the superclass's sendVoiceMessage, unlike
                        // text.
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                //这里使用表情包的识别码
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }
        });
    }

    private void clickUrl(UrlMessage result) {
        String url = result.getTargetURL();
        // Only URLs that pass isWebUrl are opened; anything else is dropped with no feedback to
        // the user.
        if (!isWebUrl(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewer.class);
        intent.putExtra("title", result.getTitle());
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        // Leading and trailing spaces are trimmed first. A scheme of "HTTPS" passes because the
        // comparison ignores case. "file" or "mailto" schemes, or a string with no scheme
        // (getScheme returns null), return false.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
        inputMenu.registerExtendMenuItem("音频通话", R.drawable.audio_icon,
                ITEM_AUDIO,
                new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {

                    @Override
                    public void onClick(int itemId, View view) {
                        switch (itemId) {
                            case ITEM_AUDIO:
                                // In single chat the call goes to the conversation id. Otherwise
                                // the callee id is built from chatPerson's personId through the ID
                                // convertor, so this path needs chatPerson to be non-null.
                                if (chartType == 1) {
                                    IMEaseMobImpl.getInstance(getActivity()).startAudioSingleChat(toChatUsername, chatPerson);
                                } else {
                                    IMEaseMobImpl.getInstance(getActivity()).startAudioSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()), chatPerson);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        inputMenu.registerExtendMenuItem("视频通话", R.drawable.video_icon,
                ITEM_VIDEO,
                new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {

                    @Override
                    public void onClick(int itemId, View view) {
                        switch (itemId) {
                            case ITEM_VIDEO:
                                // Uses the same single/group rule as the audio item, here for
                                // video calls.
                                if (chartType == 1) {
                                    IMEaseMobImpl.getInstance(getActivity()).startVideoSingleChat(toChatUsername, chatPerson);
                                } else {
                                    IMEaseMobImpl.getInstance(getActivity()).startVideoSingleChat(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()), chatPerson);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        inputMenu.registerExtendMenuItem("快速回复", R.drawable.icon02_kuaisuhuifu,
                ITEM_QUICK_RESPONSE,
                new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {

                    @Override
                    public void onClick(int itemId, View view) {
                        switch (itemId) {
                            case ITEM_QUICK_RESPONSE:
                                // The chosen reply comes back in onActivityResult under request
                                // code QUICK_RESPONSE.
                                Intent i = new Intent();
                                i.setClass(getActivity(), QuickResponseActivity.class);
                                startActivityForResult(i, QUICK_RESPONSE);
                                break;
                            default:
                                break;
                        }
                    }
                });
        inputMenu.registerExtendMenuItem("治疗处理", R.drawable.icon02_zhiliaochuli, ITEM_ZHILIAOCHULI, new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {

            @Override
            public void onClick(int itemId, View view) {
                switch (itemId) {
                    case ITEM_ZHILIAOCHULI:
                        Intent i = new Intent();
                        // The returned title, URL and content are turned into a link message in
                        // onActivityResult under request code ZHILIAOCHULI.
                        i.setClass(getActivity(), DiseaseEncyclopediaActivity2.class);
                        startActivityForResult(i, ZHILIAOCHULI);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == QUICK_RESPONSE && resultCode == Activity.RESULT_OK) {
            // The quick reply fills the input box rather than being sent, so the user can still
            // edit it before sending.
            EditText et_sendmessage = (EditText) inputMenu.getPrimaryMenu().findViewById(R.id.et_sendmessage);
            String message = data.getStringExtra("message");
            et_sendmessage.setText(message);
        } else if (requestCode == ZHILIAOCHULI && resultCode == Activity.RESULT_OK) {

            data.getStringExtra("type");
            data.getIntExtra("id", -1);
            String title = data.getStringExtra("title");
            // "URL", "title" and "content" become a UrlMessage sent to the current conversation.
            // The branch requires RESULT_OK, so a cancelled screen sends nothing.
            String URL = data.getStringExtra("URL");
            String content = data.getStringExtra("content");
            sendUrlMessage(toChatUsername, URL, title, content);
        }
    }

    private void sendUrlMessage(String toChatUsername, String url, String title, String content) {
        UrlMessage urlMessage = new UrlMessage();
        urlMessage.setTargetURL(url);
        urlMessage.setTitle(title);
        urlMessage.setContent(content);
        // Sending is delegated to HKEaseMobUtil with the static fragment instance, the same way
        // text messages are sent.
        HKEaseMobUtil.sendHKUrlMessage(getInstance(), toChatUsername, urlMessage);
    }

    public static HKEaseMobChatFragment getInstance() {
        return instance;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reattaches the global listener that onResume removed, once the chat screen leaves the
        // foreground.
        EMClient.getInstance().chatManager().addMessageListener(IMEaseMobImpl.getInstance(getActivity()).getGlobalMessageListener());
    }

    private void initMenuDialog() {
        // Built once in initView and shown again on every text long-press; "which" 0 is its only
        // item, the copy action.
        menuDialog = new AlertDialog.Builder(getActivity()).setItems(
                new String[]{"复制"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                copyText();
                                break;

                            default:
                                break;
                        }
                    }
                }).create();
    }

    /**
     * 复制文本
     */
    private void copyText() {
        if (currentOperateMessage.getType() == EMMessage.Type.TXT) {

            String receiverContent = ((EMTextMessageBody) currentOperateMessage
                    .getBody()).getMessage();
            String content = null;
            // Messages to or from "client01" are copied as their raw body. All others are parsed
            // as JSON, and only their "data" field is copied.
            if (currentOperateMessage.getFrom().equals("client01") || currentOperateMessage.getTo().equals("client01")) {
                content = receiverContent;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(receiverContent);
                    content = jsonObject.getString("data");
                } catch (JSONException e) {
                    // On a parse failure content stays null, so the empty check below skips the
                    // copy.
                    e.printStackTrace();
                }
            }
            // Empty or missing text is never placed on the clipboard.
            if (!TextUtils.isEmpty(content)) {
                ClipUtil.copy(getActivity(), content);
            }
        }
    }
}
