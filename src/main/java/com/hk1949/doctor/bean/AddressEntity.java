/*
 * Carries one delivery address and is serializable, so it can pass between screens in an Intent or
 * Bundle. The fields are public, so the ones without a setter can still be assigned directly.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A delivery address as the address screens hand it on.
 */
public class AddressEntity implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String county;
    public String address;
    public String zipcode;
    /**
     * False unless set; the other fields stay null until assigned.
     */
    public boolean defaultSign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public boolean isDefaultSign() {
        return defaultSign;
    }
}
