/*
 * Holds one category's code, name and order number in public fields, plus an item id and name
 * behind accessors. Being Serializable lets it travel in Intent extras or a Bundle.
 */
package com.hk1949.doctor.discovery.bean;

import java.io.Serializable;

/**
 * A lab-handbook category.
 */
public class BodyBean implements Serializable {
    /**
     * A fixed id keeps earlier serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String partCode;
    public String partName;
    public int serialNo;
    private int itemIdNo;
    private String itemName;

    public int getItemIdNo() {
        return itemIdNo;
    }

    public void setItemIdNo(int itemIdNo) {
        this.itemIdNo = itemIdNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
