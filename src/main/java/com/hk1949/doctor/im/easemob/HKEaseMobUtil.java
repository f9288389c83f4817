/*
 * Wraps app chat payloads as JSON text messages for the Hyphenate chat SDK and reads them back.
 * Each send method builds a ChatMessage with a numeric type code and serializes it with the shared
 * DataParser. It then attaches the local user's nickname and avatar as message attributes. The
 * message goes to the given chat fragment, or straight to the SDK chat manager when no fragment is
 * passed. The read methods parse the text body's JSON to get either the "type" field or the typed
 * payload.
 */
package com.hk1949.doctor.im.easemob;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.doctor.im.IMUtil;
import com.hk1949.doctor.im.data.model.ChatMessage;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.im.data.model.UrlMessage;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HKEaseMobUtil {

    /**
     * URL messages get no chat type here, so they keep the SDK's default chat type even when the
     * target is a group.
     */
    public static void sendHKUrlMessage(HKEaseMobChatFragment hkEaseMobChatFragment, String toChatUsername, UrlMessage urlMessage) {
        DataParser dataParser = DataParserFactory.getDataParser();
        ChatMessage<UrlMessage> chatMessage = new ChatMessage<>();
        // 4: URL 消息
        chatMessage.setType(4);
        chatMessage.setData(urlMessage);
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(dataParser.toDataStr(chatMessage), toChatUsername);
        ChatPerson localPerson = IMUtil.getLocalPersonInfo();
        message.setAttribute("nickname", localPerson.getNickname());
        message.setAttribute("avatar", localPerson.getAvatar());

        // A null fragment means the message skips any chat screen and is handed directly to the
        // SDK chat manager.
        if (hkEaseMobChatFragment == null){
            sendMessage(message);
        }else {
            hkEaseMobChatFragment.sendMessage(message);
        }
    }

    public static void sendHKTextMessage(HKEaseMobChatFragment hkEaseMobChatFragment, String toChatUsername, int chatType, String content){
        DataParser dataParser = DataParserFactory.getDataParser();
        ChatMessage<String> chatMessage = new ChatMessage<>();
        // 0: 文本消息
        chatMessage.setType(0);
        chatMessage.setData(content);
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(dataParser.toDataStr(chatMessage), toChatUsername);
        //如果是群聊，设置chatType,默认是单聊
        if (chatType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        ChatPerson localPerson = IMUtil.getLocalPersonInfo();
        message.setAttribute("nickname", localPerson.getNickname());
        message.setAttribute("avatar", localPerson.getAvatar());

        if (hkEaseMobChatFragment == null){
            sendMessage(message);
        }else {
            hkEaseMobChatFragment.sendMessage(message);
        }
    }

    public static boolean isUrlMessage(EMMessage message){
        // Gives false for non-text messages and for bodies without a readable integer "type",
        // because getHKMessageType then returns -1.
        return getHKMessageType(message) == 4;
    }

    /**
     * The body must be a text body holding ChatMessage JSON, so callers should check isUrlMessage
     * first; any other body type fails the cast.
     */
    public static UrlMessage getUrlMessage(EMMessage message){
        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
        String messageText = body.getMessage();
        // The anonymous GenericTypeWrapper subclass carries the full generic type
        // ChatMessage<UrlMessage>, so the data field is parsed as a UrlMessage.
        ChatMessage<UrlMessage> chatMessage = DataParserFactory.getDataParser().parseObject(messageText,
                new GenericTypeWrapper<ChatMessage<UrlMessage>>() {
                }.getType());
        return chatMessage.getData();
    }

    private static int getHKMessageType(EMMessage message){
        // -1 is the "unknown" result for non-text messages and unparsable bodies.
        int type = -1;
        if (message.getType() == EMMessage.Type.TXT){
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            String messageText = body.getMessage();
            try {
                JSONObject jsonObject = new JSONObject(messageText);
                type = jsonObject.getInt("type");
            } catch (JSONException e) {
                // A body that is not JSON, or has no integer "type", is logged here and leaves the
                // type at -1.
                e.printStackTrace();
            }
        }
        return type;
    }

    private static void sendMessage(EMMessage message){
        if (message != null){
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

}
