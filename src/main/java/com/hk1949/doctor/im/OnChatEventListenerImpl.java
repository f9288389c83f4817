/*
 * Opens the patient detail screen when a single-chat avatar or title is clicked. It converts the
 * peer's IM ID back to a business person ID with the IDConvertor taken from IMFactoryProxy at
 * construction. Group-chat clicks have no action.
 */
package com.hk1949.doctor.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity2;

public class OnChatEventListenerImpl implements OnChatEventListener {

    private IDConvertor idConvertor;

    public OnChatEventListenerImpl() {
        idConvertor = IMFactoryProxy.getInstance().getIDConvertor();
    }

    @Override
    public void onSingleChatAvatarClick(String contactIdOfAvatar, String peerContactId, Context context) {
        // Only a click on the peer's own avatar acts; any avatar whose contact ID differs from
        // peerContactId does nothing.
        if (StringUtil.equals(contactIdOfAvatar, peerContactId)) {
            // A non-Activity context is ignored. The screen starts from the Activity itself, so no
            // new-task flag is set.
            if (context instanceof Activity) {
                Activity sourceActivity = (Activity) context;
                String patientId = idConvertor.imToHKofPerson(
                        peerContactId);
                Person person = new Person();
                // Only the ID is set on the Person passed as "key_person". The converted ID must
                // parse as an int, or Integer.valueOf throws NumberFormatException.
                person.setPersonIdNo(Integer.valueOf(patientId));
                Intent intent = new Intent(sourceActivity, PatientDetailInfoActivity2.class);
                intent.putExtra("key_person", person);
                sourceActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void onSingleChatTitleClick(String peerContactId, Context context) {
        // Same navigation as the avatar case, without the check on which avatar was clicked.
        if (context instanceof Activity) {
            Activity sourceActivity = (Activity) context;
            String patientId = idConvertor.imToHKofPerson(
                    peerContactId);
            Person person = new Person();
            person.setPersonIdNo(Integer.valueOf(patientId));
            Intent intent = new Intent(sourceActivity, PatientDetailInfoActivity2.class);
            intent.putExtra("key_person", person);
            sourceActivity.startActivity(intent);
        }

    }

    /**
     * Group-chat avatar and title clicks have no action.
     */
    @Override
    public void onGroupChatAvatarClick(String contactIdOfAvatar, String groupId, Context context) {

    }

    @Override
    public void onGroupChatTitleClick(String groupId, Context context) {

    }

}
