/*
 * Connects the doctor app to the Easemob (Hyphenate) chat SDK as one shared `IM` instance. The
 * private constructor sets up the SDK, the EaseUI profile and settings providers, a connection
 * listener and a message listener. `start()` registers the incoming-call receiver and logs in, and
 * `stop()` logs out and detaches both. Two synchronized maps of avatars and nicknames, keyed by IM
 * id, are filled by the chat-start methods, the login callback and the package-level putters, and
 * are read by the profile provider. The login callback refreshes the server token and retries the
 * login when a login fails.
 */
package com.hk1949.doctor.im.easemob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.global.business.request.UserRequester;
import com.hk1949.doctor.global.business.response.OnSetEaseMobTokenListener;
import com.hk1949.doctor.im.HKMessage;
import com.hk1949.doctor.im.IDConvertor;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.OnChatEventListener;
import com.hk1949.doctor.im.OnIMListener;
import com.hk1949.doctor.im.data.model.ChatMessage;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.im.data.model.UrlMessage;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.NetUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环信实现类
 *
 */
public class IMEaseMobImpl implements IM{

    /**
     * Tells `HKEMCallBack` whether the pending result belongs to a login or a logout, so that only
     * a login success loads data and only a login error triggers a token refresh.
     */
    private static final int EMCALLBACK_STATUS_LOGIN = 1; //回调时登录
    private static final int EMCALLBACK_STATUS_LOGOUT = 2; //回调时注销

    /**
     * Handed to `EMOptions` before the SDK is initialised, so it only has an effect if it is set
     * before `EMClient.init` runs.
     */
    private static final String HW_APP_ID = "YOUR_HUAWEI_PUSH_APP_ID"; //华为推送的的app_id

    private static IMEaseMobImpl instance = null;

    private Context applicationContext;
    private IDConvertor idConvertor;
    private UserManager mUserManager;

    private boolean started;
    private CallReceiver callReceiver;
    private DataParser dataParser;
    private UserRequester userRequester;//网络接口请求用

    private Handler mainThreadHandler;//主线程Handler

    /**
     * IM id to avatar URL and IM id to nickname. EaseUI reads these through the user profile
     * provider. An id that was never put yields null for both fields.
     */
    private Map<String,String> chatWithAvatars;
    private Map<String,String> chatWithNicknames;

    private HKEMCallBack emCallBack;
    private OnIMListener mOnIMListener;
    private HKEaseMobMessageListener messageListener;
    private SharedPreferences sharedPreferences;//settingsProvider使用的数据
    private OnChatEventListener onChatEventListener;


    /**
     * The order matters here: the caches are seeded with the current doctor before the profile
     * provider can query them, and `EMClient.init` runs before EaseUI init and before any
     * `callManager()` or `chatManager()` use.
     */
    private IMEaseMobImpl(final Context context){
        userRequester = new UserRequester();
        dataParser = DataParserFactory.getDataParser();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        emCallBack = new HKEMCallBack();
        applicationContext = context.getApplicationContext();
        mUserManager = UserManager.getInstance(applicationContext);

        sharedPreferences = context.getSharedPreferences("msgSet", Context.MODE_PRIVATE);

        idConvertor = new EaseMobIDConvertor();
        // The map is wrapped so that puts from the SDK login callback and the chat-start methods,
        // and gets from the provider, are serialized on one lock.
        chatWithAvatars = Collections.synchronizedMap(new HashMap<String,String>());
        // The doctor's own id goes through `hkToIMofDoctor`, so the key matches the username
        // EaseUI asks for when it renders the doctor's own messages.
        chatWithAvatars.put(idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()), mUserManager.getPicPath());
        chatWithNicknames = Collections.synchronizedMap(new HashMap<String,String>());
        chatWithNicknames.put(idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()),mUserManager.getPersonName());

        EMOptions options = new EMOptions();
        // 配置华为推送的app_id
        options.setHuaweiPushAppId(HW_APP_ID);
        // 小米推送appId
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // 是否接受所有的邀请
        options.setAcceptInvitationAlways(false);

        // 初始化环信SDK
        EMClient.getInstance().init(applicationContext,options);
        // 设置开启debug模式
        EMClient.getInstance().setDebugMode(true);
        // 初始化环信UI
        EaseUI.getInstance().init(applicationContext,options);
        // 设置推送离线消息
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);

        // Builds a fresh `EaseUser` on every lookup, so a later `putAvatar` or `putNickname` takes
        // effect the next time EaseUI asks.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                Logger.e("gjj test test OO_OO line142"," username value:"+username+" getUserName value:"+chatWithNicknames.get(username)+" 获取的头像value:"+chatWithAvatars.get(username));
                EaseUser easeUser =new EaseUser(username);
                easeUser.setAvatar(chatWithAvatars.get(username));
                easeUser.setNickname(chatWithNicknames.get(username));
                return easeUser;
            }
        });

        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                boolean res = true;
                // A stored "sound" value of false returns false. A missing key falls back to true,
                // as does a null preferences object. The vibrate check below follows the same rule
                // with the "vibrate" key.
                if(sharedPreferences!=null)
                {
                    if(!sharedPreferences.getBoolean("sound",true))
                    {
                        res = false;
                    }
                }
                Log.e("WR","RRR:"+res);
                return res;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                boolean res = true;
                if(sharedPreferences!=null) {
                    if (!sharedPreferences.getBoolean("vibrate", true)) {
                        res = false;
                    }
                }
                return res;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });

        // 环信的连接监听
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(int error) {

                // Only codes 206 and 216 reach the app. Their `onKickOff` call is posted to the
                // main thread because the SDK fires this listener off the UI thread. Code 207 and
                // all other codes are silently absorbed.
                if (error == 207) {
                    // 显示帐号已经被移除
                } else if (error == 206
                        || error == 216) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 显示帐号在另外一台手机登录
                            if(mOnIMListener!=null)
                            {
                                mOnIMListener.onKickOff();
                            }
                        }
                    });
                } else {
                    if (NetUtils.hasNetwork(applicationContext)) {
                        //连接不到聊天服务器
                    } else {
                        //当前网络不可用，请检查网络设置
                    }

                }
            }
        });

        EMClient.getInstance().callManager().setPushProvider(new HKCallPushProvider());

        // `mOnIMListener` is still null at this point, which is why `setOnIMListener` forwards the
        // listener into `messageListener` later.
        messageListener = new HKEaseMobMessageListener(applicationContext,mOnIMListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);



    }

    /**
     * This uses double-checked locking. Only the first caller's context is used; later calls
     * return the existing instance and ignore their argument.
     */
    public static IMEaseMobImpl getInstance(Context context)
    {
        if(instance==null)
        {
            synchronized (IMEaseMobImpl.class)
            {
                if(instance==null) {
                    instance = new IMEaseMobImpl(context);
                }
            }
        }

        return instance;
    }


    @Override
    public void start() {
        EMCallManager callManager = EMClient.getInstance().callManager();
        // The filter uses the broadcast action that the SDK's call manager reports for incoming
        // calls, so `CallReceiver` only sees those calls.
        IntentFilter callFilter = new IntentFilter(callManager.getIncomingCallBroadcastAction());
        callReceiver = new CallReceiver();
        applicationContext.registerReceiver(callReceiver, callFilter);
        // The flag is set before login so that `stop()` unregisters the receiver even if login
        // never succeeds.
        started = true;

        //登录到环信服务器
        loginToEaseMob();

    }

    @Override
    public void startTextSingleChat(String chatObjectId, ChatPerson chatPerson,boolean canChat, PrivateDoctorOrderBean order) {
        //保存头像信息
        chatWithAvatars.put(chatObjectId,chatPerson.getAvatar());
        // `chatObjectId` is stored as given without id conversion, so callers must pass an id that
        // is already an IM id, or the provider will not find the avatar and nickname.
        chatWithNicknames.put(chatObjectId,chatPerson.getNickname());

        Intent intent = new Intent(applicationContext, HKEaseMobChatActivity.class);
        intent.putExtra("key_chat_with", chatObjectId);
        intent.putExtra("key_chat_with_person",chatPerson);
        intent.putExtra("key_can_chat",canChat);
        intent.putExtra("key_private_order",order);
        // This flag is required because the activity is started from the application context
        // rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startVideoSingleChat(String chatObjectId, ChatPerson chatPerson) {
        Intent intent = new Intent(applicationContext, HKEaseMobVideoCallActivity.class);
        intent.putExtra("key_chat_with", chatObjectId);
        intent.putExtra("key_chat_with_person",chatPerson);
        // Outgoing video and audio calls pass 2, while `CallReceiver` passes 1 for incoming ones.
        // The call activities receive this value under the same key.
        intent.putExtra("key_video_type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startAudioSingleChat(String chatObjectId, ChatPerson chatPerson) {
        Intent intent = new Intent(applicationContext, HKEaseMobAudioCallActivity.class);
        intent.putExtra("key_chat_with", chatObjectId);
        intent.putExtra("key_chat_with_person",chatPerson);
        intent.putExtra("key_video_type", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startTextGroupChat(String chatGroupId, boolean canChat, List<ChatPerson> groups, String groupTitle, ChatPerson chatPerson, PrivateDoctorOrderBean order) {
        //保存头像信息
        chatWithAvatars.put(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()),chatPerson.getAvatar());
        chatWithNicknames.put(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(chatPerson.getPersonId()),chatPerson.getNickname());
        for (ChatPerson group : groups)
        {
            chatWithAvatars.put(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofDoctor(group.getPersonId()),group.getAvatar());
            chatWithNicknames.put(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofDoctor(group.getPersonId()),group.getNickname());
        }


        Intent intent = new Intent(applicationContext,HKEaseMobChatActivity.class);
        intent.putExtra("key_chat_with", chatGroupId);
        intent.putExtra("key_can_chat",canChat);
        intent.putExtra("key_chat_with_person", chatPerson);
        // The cast needs a list implementation that is Serializable at run time. Otherwise a
        // `ClassCastException` is thrown before the activity starts.
        intent.putExtra("key_group_member",(Serializable)groups);
        intent.putExtra("key_group_title",groupTitle);
        intent.putExtra("key_private_order",order);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void startVideoGroupChat(String chatGroupId) {
    }

    @Override
    public void stop() {
        // The status is set first so that the logout result is not treated as a login, which would
        // trigger a token refresh on error.
        emCallBack.setStatus(EMCALLBACK_STATUS_LOGOUT);
        EMClient.getInstance().logout(true, emCallBack);

        // This guard prevents `unregisterReceiver` from throwing for a receiver that `start()`
        // never registered.
        if(started) {
            applicationContext.unregisterReceiver(callReceiver);
        }

        started = false;

        // `HKEMCallBack.onSuccess` adds the same listener back after the next successful login.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void setOnIMListener(OnIMListener onIMListener) {
        this.mOnIMListener = onIMListener;
        // This keeps the message listener in step with the latest `OnIMListener`, because the
        // listener was built before any was set.
        messageListener.setOnIMListener(this.mOnIMListener);
    }

    @Override
    public void setOnChatEventListener(OnChatEventListener onChatEventListener) {
        this.onChatEventListener = onChatEventListener;
    }

    /**
     * 根据环信消息type和body创建HKMessage
     */
    @Nullable
    public HKMessage createMessage(EMMessage emMessage)
    {
        // A null input returns null. Otherwise the sender and time are always copied from the
        // message.
        HKMessage hkMessage =  null;
        if(emMessage!=null)
        {
            hkMessage = new HKMessage();
            hkMessage.setSender(emMessage.getFrom());
            hkMessage.setTime(emMessage.getMsgTime());
            EMMessage.Type messageType = emMessage.getType();
            // TXT bodies are decoded into text. IMAGE, VIDEO and VOICE only set the type and leave
            // the message bytes unset. Any other Easemob type leaves the type unset as well.
            switch (messageType)
            {
                case TXT:
                    hkMessage.setType(HKMessage.Type.TEXT);
                    if(emMessage.getBody()!=null)
                    {
                        EMTextMessageBody emMessageBody = (EMTextMessageBody) emMessage.getBody();
                        if(HKEaseMobUtil.isUrlMessage(emMessage))
                        {
                            // The text body holds JSON wrapped in `ChatMessage`. For a URL
                            // message, only the title of its `UrlMessage` data becomes the message
                            // bytes, encoded with the platform default charset.
                            ChatMessage<UrlMessage> urlMessage = DataParserFactory.getDataParser().parseObject(emMessageBody.getMessage(), new GenericTypeWrapper<ChatMessage<UrlMessage>>(){}.getType());
                            hkMessage.setMessage(urlMessage.getData().getTitle().getBytes());
                        }
                        else
                        {
                            ChatMessage<String> textMessage = DataParserFactory.getDataParser().parseObject(emMessageBody.getMessage(), new GenericTypeWrapper<ChatMessage<String>>(){}.getType());
                            hkMessage.setMessage(textMessage.getData().getBytes());
                        }


                    }
                    break;
                case IMAGE:
                    hkMessage.setType(HKMessage.Type.IMAGE);
                    break;
                case VIDEO://这个是视屏类型 不要跟实时视频通话混淆
                    hkMessage.setType(HKMessage.Type.VIDEO);
                    break;
                case VOICE:
                    hkMessage.setType(HKMessage.Type.AUDIO_SM);
                    break;
            }
        }


        return hkMessage;

    }

    /**
     * Login is skipped when no app token exists. The token is passed as the Easemob password,
     * under the doctor's converted IM id.
     */
    private void loginToEaseMob()
    {
        if(!TextUtils.isEmpty(mUserManager.getToken()))
        {
            emCallBack.setStatus(EMCALLBACK_STATUS_LOGIN);
            EMClient.getInstance().login( idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()),mUserManager.getToken(),emCallBack);
        }
    }

    /**
     * 接收视频/语音通话广播
     */
    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The SDK's current call session is the source of the caller's profile. Without a
            // session the broadcast is ignored.
            EMCallSession session = null;
            if(EMClient.getInstance() != null){
                EMCallManager manager=EMClient.getInstance().callManager();
                if(manager!=null){
                    session=manager.getCurrentCallSession();
                }
            }

            if (session == null) {
                Log.e("O_O", "session == null");
                return;
            }

            // 拨打方username
            String from = intent.getStringExtra("from");
            // 通话类型
            String type = intent.getStringExtra("type");
            ChatPerson jsonChat = null;
            String extMag = session != null ? session.getExt(): null;//expend里面保存了信息，取出用

            Log.e("O_O","ext : " + extMag);
            // The session ext is a JSON `ChatPerson` set by the caller. It is parsed only when
            // non-empty, so the activity may receive no person extra at all.
            if(extMag != null && !"".equals(extMag)){
                Log.e("O_O","ext : " + extMag);
                jsonChat = dataParser.parseObject(extMag,ChatPerson.class);
            }

            // Only "video" and "voice" open a screen. Any other type, or a missing type, does
            // nothing.
            if("video".equals(type)){
                //跳转到视频聊天界面
                Intent intent2Video = new Intent(applicationContext, HKEaseMobVideoCallActivity.class);
                intent2Video.putExtra("key_chat_with", from);
                if (jsonChat != null) {
                    intent2Video.putExtra("key_chat_with_person", jsonChat);
                }
                intent2Video.putExtra("key_video_type", 1);
                intent2Video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent2Video);
            }else if("voice".equals(type)){
                //跳转到语音聊天界面
                Intent intent2Audio = new Intent(applicationContext, HKEaseMobAudioCallActivity.class);
                intent2Audio.putExtra("key_chat_with", from);
                if (jsonChat != null) {
                    intent2Audio.putExtra("key_chat_with_person", jsonChat);
                }
                intent2Audio.putExtra("key_video_type", 1);
                intent2Audio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent2Audio);
            }
        }
    }

    /**
     * 环信服务器登录
     */
    private class HKEMCallBack implements EMCallBack{

        /**
         * This holds either `EMCALLBACK_STATUS_LOGIN` or `EMCALLBACK_STATUS_LOGOUT`, and it is set
         * just before each SDK call that reports to this callback.
         */
        private int status;
        /**
         * The flag is volatile because the SDK callback thread and the token request listener both
         * read and write it.
         */
        private volatile boolean tokenRefreshed;

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void onSuccess() {
            // Matches `EMCALLBACK_STATUS_LOGIN`, so a logout success falls through with no effect.
            if(status == 1) {
                // The flag is cleared so that a later failed login starts a fresh
                // refresh-and-retry cycle.
                tokenRefreshed = false;
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("O_O", "登录聊天服务器成功！:" + idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()));

                // 登录成功后重新注册消息监听
                EMClient.getInstance().chatManager().addMessageListener(messageListener);

                //保存当前医生的头像和昵称
                chatWithAvatars.put(idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()),mUserManager.getPicPath());
                chatWithNicknames.put(idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()),mUserManager.getPersonName());
            }
        }

        @Override
        public void onError(int code, String message) {
            // The token is refreshed, and login retried once, only when a login failed. A logout error
            // is ignored.
            if(status == EMCALLBACK_STATUS_LOGIN) {
                Log.e("O_O", "登录聊天服务器失败！:" + idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()));
                // Trace: the first failure sets the flag and requests a new token. Success calls
                // `loginToEaseMob` again. A second failure finds the flag set, clears it and
                // stops, so there is no loop.
                if(tokenRefreshed) {
                    tokenRefreshed = false;
                    return;
                }
                tokenRefreshed = true;
                //token失效处理
                userRequester.setEaseMobToken(idConvertor.hkToIMofDoctor(mUserManager.getDoctorIdNo()), mUserManager.getToken(), new OnSetEaseMobTokenListener() {
                    @Override
                    public void onSetEaseMobTokenSuccess() {
                        // The retry goes through `loginToEaseMob`, which sets the status to login
                        // again. Its result re-enters `onSuccess` or `onError` on this same
                        // callback.
                        loginToEaseMob();
                    }

                    @Override
                    public void onSetEaseMobTokenFail(Exception error) {
                        // The flag is cleared so that the next login failure may try a refresh
                        // again.
                        tokenRefreshed = false;
                        Log.e("O_O", "刷新环信密码失败！ " + error.getMessage());
                    }
                });
            }
        }

        @Override
        public void onProgress(int progress, String status) {

        }
    }

    /**
     * 根据uid获取单个用户的信息
     */
    private EaseUser getUserInfo(String username){
        // For the logged-in Easemob user, this builds the profile from `UserManager`. For anyone
        // else, it returns a bare `EaseUser` with only the username and initial letter set.
        EaseUser user = null;

        //获取头像
        if (username.equals(EMClient.getInstance()
                .getCurrentUser())) {
            EaseUser easeUser = new EaseUser(username);
            easeUser.setAvatar(mUserManager.getPicPath());
            Log.e("O_O","mUserManager.getPersonName() " + mUserManager.getPersonName());
            Log.e("O_O","mUserManager.getUserName() " + mUserManager.getUserName());

            easeUser.setNickname(mUserManager.getPersonName());

            return easeUser;
        }else {
        // `user` is always null here, so a new `EaseUser` is created and `EaseCommonUtils` sets
        // its initial letter from the username.
        if(user == null){
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        } else if(TextUtils.isEmpty(user.getAvatar())){
            user.setNick(user.getUsername());
        }
        Log.i("zcb","头像：" + user.getAvatar());
        return user;
    }
    }

    /**
     * Package-level access lets other Easemob classes share the single registered message listener
     * instead of adding their own.
     */
    EMMessageListener getGlobalMessageListener()
    {
        return messageListener;
    }

    OnChatEventListener getOnChatEventListener()
    {
        return onChatEventListener;
    }

    /**
     * These package-level setters let other Easemob classes fill the provider's caches. Each id
     * must already be in IM form to match what EaseUI looks up.
     */
    void putNickname(String imId,String nickname)
    {
        chatWithNicknames.put(imId,nickname);
    }

    void putAvatar(String imId,String avatar)
    {
        chatWithAvatars.put(imId,avatar);
    }
}
