/*
 * Holds a city's code, name and province, read-only from outside, and sorts cities by code as
 * text.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * A city of the city list, ordered by its code.
 */
public class City implements Serializable, Comparable<City> {
    private static final long serialVersionUID = 1L;

    private String cityCode;
    private String cityName;
    private String province;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvince() {
        return province;
    }

    @Override
    public int compareTo(City other) {
        // Compares as text, so "10" sorts before "9"; a null code becomes the text "null" instead
        // of throwing.
        return String.valueOf(cityCode).compareTo(String.valueOf(other.cityCode));
    }
}
