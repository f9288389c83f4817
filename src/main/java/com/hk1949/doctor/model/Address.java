/*
 * Holds one delivery address as plain data: identifiers, consignee, phone, the province, city,
 * county and street parts, a zip code and a default flag. It is Serializable, so Java
 * serialization can write it whole. MyAddressAdapter joins the four address parts into one line
 * and shows the flag as its default checkbox.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * A delivery address on the server.
 */
public class Address implements Serializable {
    /**
     * Fixed serialVersionUID, so Java serialization accepts streams written by any build with this
     * same value.
     */
    private static final long serialVersionUID = 1L;

    private String addressIdNo;
    private int id;
    private String consignee;
    private String mobilePhone;
    private String province;
    private String city;
    private String county;
    private String streetAddress;
    private String zipcode;
    /**
     * Read through isDefaultSign and has no setter in this class; MyAddressAdapter binds it to the
     * row's checkbox.
     */
    private boolean defaultSign;

    public int getId() {
        return id;
    }

    public String getAddressIdNo() {
        return addressIdNo;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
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

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZipcode() {
        return zipcode;
    }

    public boolean isDefaultSign() {
        return defaultSign;
    }
}
