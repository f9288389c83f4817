/*
 * Hosts a chat screen. It reads the launch extras, decides between single and group chat, builds
 * an HKEaseMobChatFragment with those values as arguments and adds it to the container, then sets
 * up the title bar. onCreate runs the setup chain only when getAndVerifyLaunchParams succeeds;
 * otherwise it shows a toast and finishes, so every later step may assume chatWith and order are
 * non-null. The chat id decides the type: a "person_" prefix means single chat (type 1), and
 * anything else means group chat (type 2).
 */
package com.hk1949.doctor.im.easemob;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.mysign.device.PersonServiceActivity;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.ui.view.CommonTitle;
import com.hk1949.doctor.utils.Logger;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.io.Serializable;
import java.util.List;

public class HKEaseMobChatActivity extends NewBaseActivity {
    private CommonTitle title;
    private String chatWith;
    private boolean canChat;
    private EaseChatFragment chatFragment;
    private ChatPerson chatPerson;
    private int chatType;

    private List<ChatPerson> doctors;
    private String groupTitle;
    private PrivateDoctorOrderBean order;
    private View serviceFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_easemob_chat);
        // The fragment is built after setChatType and the launch check because its arguments carry
        // chatWith, chatPerson, chatType and doctors, which those steps fill in.
        if (getAndVerifyLaunchParams()) {
            setChatType();
            initChatFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment)
                    .commit();
            initView();
            initValue();
            initEvent();
            initRequest();
        } else {
            Toast.makeText(this, "HKEaseMobChatActivity\n启动参数缺失", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setChatType() {
        // Example: "person_12" gives type 1, and a group id without that prefix gives type 2. The
        // fragment reads this value as its chartType.
        if (chatWith.startsWith("person_")) {
            Logger.e("gjj title " + "单聊");
            chatType = 1;// 单聊类型
        } else {
            // 群聊
            Logger.e("gjj title " + "群聊");
            chatType = 2;
        }
    }

    private void initChatFragment() {
        chatFragment = new HKEaseMobChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", chatWith);
        bundle.putSerializable("key_chat_with_person", chatPerson);
        bundle.putInt("chatType", 1);
        bundle.putInt("chatType", chatType);
        // doctors is cast to Serializable for the Bundle. In group mode it holds the members read
        // from "key_group_member"; in single mode it may be null.
        bundle.putSerializable("key_group_member", (Serializable) doctors);
        chatFragment.setArguments(bundle);
    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        Intent intent = getIntent();
        chatWith = intent.getStringExtra("key_chat_with");
        chatPerson = (ChatPerson) intent.getSerializableExtra("key_chat_with_person");
        // Defaults to true, so the service-finished view stays hidden unless the caller passes
        // false.
        canChat = intent.getBooleanExtra("key_can_chat", true);

        doctors = (List<ChatPerson>) intent.getSerializableExtra("key_group_member");
        groupTitle = intent.getStringExtra("key_group_title");

        order = (PrivateDoctorOrderBean) intent.getSerializableExtra("key_private_order");
        // && binds tighter than ||, so this accepts either a single-chat set (chatWith,
        // chatPerson, order) or a group set (chatWith, doctors, groupTitle, order); order is
        // required in both.
        if (chatWith != null && chatPerson != null && order != null
                || (chatWith != null && doctors != null && groupTitle != null && order != null)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initView() {
        title = (CommonTitle) findViewById(R.id.ct_title);
        serviceFinish = findViewById(R.id.service_finish);
    }

    @Override
    protected void initValue() {
        // The nickname comes from EaseUI's profile provider for chatWith; for a group it is
        // replaced below by groupTitle.
        title.setTitle(EaseUI.getInstance().getUserProfileProvider().getUser(chatWith)
                .getNickname());
        boolean isPrivate = chatWith.startsWith("person_");
        // When the caller marks the chat as closed, the service_finish view is made visible.
        if (!canChat) {
            serviceFinish.setVisibility(View.VISIBLE);
        }
        title.showRightIcon(true);
        title.setRightIcon(R.drawable.person_info);
        if (isPrivate) {
            title.setTitle(EaseUI.getInstance().getUserProfileProvider().getUser(chatWith)
                    .getNickname());
        } else {
            title.setTitle(groupTitle);
        }
    }

    @Override
    protected void initEvent() {
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The same order that the launch check requires in both modes is passed on to
                // PersonServiceActivity.
                Intent i = new Intent();
                i.setClass(HKEaseMobChatActivity.this, PersonServiceActivity.class);
                i.putExtra("key_private_order", order);
                startActivity(i);
            }
        });
        serviceFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initRequest() {

    }

}
