package com.hk1949.doctor.bean;

import java.io.Serializable;

public class DoctorServicePrivates implements Serializable {
    private static final long serialVersionUID = 1L;
}
