/*
 * clearOldMessage does nothing, and the Context passed in is unused.
 */
package com.hk1949.doctor.im.mock;

import android.content.Context;

import com.hk1949.doctor.im.MessageNotifier;

public class MockMessageNotifier implements MessageNotifier {
    @Override
    public void clearOldMessage(Context context) {

    }
}
