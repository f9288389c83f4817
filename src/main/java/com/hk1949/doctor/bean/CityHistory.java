/*
 * Serializable wrapper holding a public LinkedList of City entries named mHistory.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;
import java.util.LinkedList;

public class CityHistory implements Serializable {
    private static final long serialVersionUID = -3578734314420747195L;
    public LinkedList<City> mHistory;

}
