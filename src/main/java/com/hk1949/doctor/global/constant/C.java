/*
 * Declares one public string constant, key_patient, for use as a shared lookup key.
 */
package com.hk1949.doctor.global.constant;

public class C {
    public static final String KEY_PATIENT = "key_patient";
}
