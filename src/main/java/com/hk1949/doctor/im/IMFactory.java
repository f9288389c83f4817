/*
 * Abstract factory that supplies the IM proxy, message query, ID converter and message notifier.
 */
package com.hk1949.doctor.im;

import android.content.Context;

/**
 * IM工厂接口
 */

public interface IMFactory {

    IM getIMProxy(Context context);

    MessageQuery getMessageQuery();

    IDConvertor getIDConvertor();

    MessageNotifier getMessageNotifier();
}
