/*
 * Process-wide singleton that implements IMFactory by forwarding every call to an EaseMobIMFactory
 * created once in its private constructor.
 */
package com.hk1949.doctor.im;

import android.content.Context;

import com.hk1949.doctor.im.easemob.EaseMobIMFactory;

public final class IMFactoryProxy implements IMFactory {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile IMFactoryProxy instance;

    private IMFactory imFactory;

    private IMFactoryProxy() {
        imFactory = new EaseMobIMFactory();
    }

    public static IMFactoryProxy getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (IMFactory.class) {
                if (instance == null) {
                    instance = new IMFactoryProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public IM getIMProxy(Context context) {
        return imFactory.getIMProxy(context);
    }

    @Override
    public MessageQuery getMessageQuery() {
        return imFactory.getMessageQuery();
    }

    @Override
    public IDConvertor getIDConvertor() {
        return imFactory.getIDConvertor();
    }

    @Override
    public MessageNotifier getMessageNotifier() {
        return imFactory.getMessageNotifier();
    }

}
