/*
 * Hands out the IM-related objects from this package. Each getter builds a new instance on every
 * call, so callers share no state through the factory, and getIMProxy does not use its Context.
 */
package com.hk1949.doctor.im.mock;

import android.content.Context;

import com.hk1949.doctor.im.IDConvertor;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactory;
import com.hk1949.doctor.im.MessageNotifier;
import com.hk1949.doctor.im.MessageQuery;

public class MockIMFactory implements IMFactory {
    @Override
    public IM getIMProxy(Context context) {
        return new MockIM();
    }

    @Override
    public MessageQuery getMessageQuery() {
        return new MockMessageQuery();
    }

    @Override
    public IDConvertor getIDConvertor() {
        return new MockIDConvertor();
    }

    @Override
    public MessageNotifier getMessageNotifier() {
        return new MockMessageNotifier();
    }
}
