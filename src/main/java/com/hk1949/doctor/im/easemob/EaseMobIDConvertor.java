package com.hk1949.doctor.im.easemob;

import com.hk1949.doctor.im.IDConvertor;

/**
 * @类名 com.hk1949.doctor.im.easemob.EaseMobIDConvertor
 * @描述 环信id构建器
 **/
public class EaseMobIDConvertor implements IDConvertor {
    private static final String PREFIX_EASEMOB_DOCTOR = "doctor_";
    private static final String PREFIX_EASEMOB_USER = "person_";

    @Override
    public String imToHKofPerson(String imIDofPerson) {
        return imIDofPerson.replace(PREFIX_EASEMOB_USER, "");
    }

    @Override
    public String imToHKofDoctor(String imIDofDoctor) {
        return imIDofDoctor.replace(PREFIX_EASEMOB_DOCTOR, "");
    }

    @Override
    public String hkToIMofPerson(String hkIDofPerson) {
        return PREFIX_EASEMOB_USER + hkIDofPerson;
    }

    @Override
    public String hkToIMofDoctor(String hkIDofDoctor) {
        return PREFIX_EASEMOB_DOCTOR + hkIDofDoctor;
    }

    @Override
    public String hkToIMofGroup(String hkIDofGroup) {
        return hkIDofGroup;
    }
}
