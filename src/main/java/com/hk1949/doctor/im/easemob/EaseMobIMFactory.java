package com.hk1949.doctor.im.easemob;

import android.content.Context;

import com.hk1949.doctor.im.IDConvertor;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.IMFactory;
import com.hk1949.doctor.im.MessageNotifier;
import com.hk1949.doctor.im.MessageQuery;

/**
 * @类名 com.hk1949.doctor.im.easemob.EaseMobIMFactory
 * @描述 环信集成
 **/
public class EaseMobIMFactory implements IMFactory {
    @Override
    public IM getIMProxy(Context context) {
        return IMEaseMobImpl.getInstance(context);
    }

    @Override
    public MessageQuery getMessageQuery() {
        return new EaseMobMessageQuery();
    }

    @Override
    public IDConvertor getIDConvertor() {
        return new EaseMobIDConvertor();
    }

    @Override
    public MessageNotifier getMessageNotifier() {
        return new EaseMobMessageNotifier();
    }
}
