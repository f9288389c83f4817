package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * One analysed part of an ECG record (NewECGDATA.ecgParts); nothing reads its fields.
 */
public class EcgAnalysisBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
