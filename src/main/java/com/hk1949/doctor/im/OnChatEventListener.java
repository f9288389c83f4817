/*
 * Callbacks for clicks on avatars and titles in single and group chats. Each one receives the IM
 * contact or group ID and the Context where the click happened.
 */
package com.hk1949.doctor.im;

import android.content.Context;

public interface OnChatEventListener {

    void onSingleChatAvatarClick(String contactIdOfAvatar, String peerContactId, Context context);

    void onSingleChatTitleClick(String peerContactId, Context context);

    void onGroupChatAvatarClick(String contactIdOfAvatar, String groupId, Context context);

    void onGroupChatTitleClick(String groupId, Context context);
}
