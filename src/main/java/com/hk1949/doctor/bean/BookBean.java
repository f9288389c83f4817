/*
 * Carries one entry of a code table: a numeric id, an index, a code, a display name and its
 * pinyin. All fields are private, with plain getters and setters.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

/**
 * 编码表数据bean
 */
public class BookBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int itemIdNo;
    private int itemIndex;
    private String itemCode;
    private String itemName;
    /**
     * Pinyin form of the name, held as a separate string; nothing here derives it from itemName.
     */
    private String pinyin;

    public int getItemIdNo() {
        return itemIdNo;
    }

    public void setItemIdNo(int itemIdNo) {
        this.itemIdNo = itemIdNo;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
