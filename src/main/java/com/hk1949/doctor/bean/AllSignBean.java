/*
 * Holds one sign-status choice, which the filter list shows by its sign name. Its consult and
 * patient fields match those of the other two filter beans.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * One choice of the sign-status filter.
 */
public class AllSignBean implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int signId;
    private String signName;
    private int consultId;
    private String consultName;
    private int patientId;
    private String patientName;

    public void setSignId(int signId) {
        this.signId = signId;
    }

    /**
     * CurrentSignAdapter names each row with this value and marks the selected row by equal names,
     * so two choices with the same name both show as chosen.
     */
    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public String getConsultName() {
        return consultName;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
