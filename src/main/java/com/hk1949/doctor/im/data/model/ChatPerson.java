/*
 * Carries one chat participant as a serializable bean: personId and groupIdNo, nickname and
 * avatar, and the techinalName, hospitalName, deptName and describe texts. Every field is a String
 * with a plain getter and setter that store and return values unchecked, so null stays null.
 */
package com.hk1949.doctor.im.data.model;

import java.io.Serializable;

/**
 * Someone in a chat: the IM id parts, name and picture, and the doctor's details.
 */
public class ChatPerson implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still read back after compatible changes to
     * the class; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String personId;
    private String groupIdNo;
    private String nickname;
    private String avatar;
    private String techinalName;
    private String hospitalName;
    private String deptName;
    private String describe;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getGroupIdNo() {
        return groupIdNo;
    }

    public void setGroupIdNo(String groupIdNo) {
        this.groupIdNo = groupIdNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTechinalName() {
        return techinalName;
    }

    public void setTechinalName(String techinalName) {
        this.techinalName = techinalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
