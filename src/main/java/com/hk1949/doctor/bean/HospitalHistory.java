/*
 * Serializable holder for a linked list of Hospital entries, which stays null until assigned.
 */
package com.hk1949.doctor.bean;

import com.hk1949.doctor.global.data.model.Hospital;

import java.io.Serializable;
import java.util.LinkedList;

public class HospitalHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    public LinkedList<Hospital> mHistory;

}
