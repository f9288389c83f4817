/*
 * Builds ChatPerson display records for IM from app models. It makes one from a Person, one for
 * the logged-in user from UserManager, and a list from doctor beans.
 */
package com.hk1949.doctor.im;

import com.hk1949.doctor.bean.DoctorBean;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class IMUtil {

    public static ChatPerson getChatPersonInfo(Person person) {
        ChatPerson chatPerson = new ChatPerson();
        chatPerson.setNickname(person.getPersonName());
        chatPerson.setAvatar(person.getPicPath());
        // Concatenation with an empty string turns the ID into its String form, e.g. 42 becomes
        // "42".
        chatPerson.setPersonId(person.getPersonIdNo() + "");
        chatPerson.setGroupIdNo(person.getGroupId());
        return chatPerson;
    }

    /**
     * Only the nickname and avatar are filled for the local user; the person ID and the other
     * fields stay unset.
     */
    public static ChatPerson getLocalPersonInfo() {
        ChatPerson localPerson = new ChatPerson();
        localPerson.setNickname(UserManager.getInstance().getPersonName());
        localPerson.setAvatar(UserManager.getInstance().getPicPath());
        return localPerson;
    }

    /**
     * Keeps the order of teams, and an empty list gives an empty result.
     */
    public static List<ChatPerson> getChatGroupInfo(List<DoctorBean> teams) {
        List<ChatPerson> chatPersons = new ArrayList<>();

        for (DoctorBean team : teams) {
            ChatPerson chatPerson = new ChatPerson();
            chatPerson.setAvatar(team.getPicPath());
            chatPerson.setNickname(team.getPersonName());
            // Missing department info gives an empty department name rather than null.
            chatPerson.setDeptName(team.getDeptInfo()==null?"":team.getDeptInfo().getDeptName());
            chatPerson.setHospitalName(team.getHospitalBasicInfo().getHospitalName());
            chatPerson.setDescribe(team.getSelfIntroduction());
            chatPerson.setTechinalName(team.getTechnicalTitle());
            chatPerson.setPersonId(team.getDoctorIdNo() + "");
            chatPersons.add(chatPerson);
        }

        // Before returning, logs the list size and then each nickname at error level through
        // Logger.
        Logger.e("dev OO_OO chatGroups", " size value:" + chatPersons.size());
        for (ChatPerson chat : chatPersons) {
            Logger.e("dev OO_OO 进入for循环，输出每个名称", " NickName value:" + chat.getNickname() + "\n");
        }
        return chatPersons;
    }
}
