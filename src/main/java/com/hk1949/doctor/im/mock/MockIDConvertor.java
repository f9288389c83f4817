/*
 * Implements IDConvertor so that every conversion, for a person, doctor or group and in either
 * direction, ignores its argument and returns an empty string.
 */
package com.hk1949.doctor.im.mock;

import com.hk1949.doctor.im.IDConvertor;

public class MockIDConvertor implements IDConvertor {
    @Override
    public String imToHKofPerson(String imIDofPerson) {
        return "";
    }

    @Override
    public String imToHKofDoctor(String imIDofDoctor) {
        return "";
    }

    @Override
    public String hkToIMofPerson(String hkIDofPerson) {
        return "";
    }

    @Override
    public String hkToIMofDoctor(String hkIDofDoctor) {
        return "";
    }

    /**
     * Groups convert in one direction only, and hkIDofGroup is not read.
     */
    @Override
    public String hkToIMofGroup(String hkIDofGroup) {
        return "";
    }
}
