/*
 * Contract with a single operation that clears old messages for a given Context.
 */
package com.hk1949.doctor.im;

import android.content.Context;

public interface MessageNotifier {
    void clearOldMessage(Context context);
}
