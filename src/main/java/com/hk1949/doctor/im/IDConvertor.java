/*
 * Maps business IDs of doctors, persons and groups to IM account IDs, and maps IM person and
 * doctor IDs back.
 */
package com.hk1949.doctor.im;

/**
 * 在医护业务中，各实体对象有自己的ID，
 * 需要将这些ID进行转换之后再作为环信服务器中的用户账号才不会发生冲突
 */

public interface IDConvertor {

    String hkToIMofDoctor(String hkDoctorId);

    String hkToIMofPerson(String hkPersonId);

    String hkToIMofGroup(String hkGroupId);

    String imToHKofPerson(String imPersonId);

    String imToHKofDoctor(String imDoctorId);
}
