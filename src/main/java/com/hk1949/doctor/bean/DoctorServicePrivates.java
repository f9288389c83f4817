package com.hk1949.doctor.bean;

import com.hk1949.doctor.model.DoctorService;

/**
 * A private-doctor service package of the doctor, as chosen for a patient: how many times it is
 * bought and whether it is the chosen one.
 */
public class DoctorServicePrivates extends DoctorService {
    private static final long serialVersionUID = 1L;

    private int serviceNum;
    private boolean selected;

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
