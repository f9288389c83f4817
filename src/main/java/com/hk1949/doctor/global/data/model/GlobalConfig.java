/*
 * Serializable holder for app-wide settings: the logged-in Person and a debug flag. Both are read
 * and written through plain accessors with no validation.
 */
package com.hk1949.doctor.global.data.model;

import com.hk1949.doctor.model.Person;

public class GlobalConfig extends DataModel {
    private Person loginPerson; //登录用户
    private boolean debug; //是否调试模式

    public Person getLoginPerson() {
        return loginPerson;
    }

    public void setLoginPerson(Person loginPerson) {
        this.loginPerson = loginPerson;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
