/*
 * Serializable holder for one line of a product order: ids and the bought quantity as ints, and
 * the order and stock ids, product details and money amounts as strings. Every field has a plain
 * getter and setter that copies the value with no checks or conversion. The fields are
 * package-private, so classes in the same package can also read and write them directly.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;

public class ProductOrderDetailBean implements Serializable{
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    int detailIdNo;
    int personIdNo;
    int productIdNo;
    /**
     * Defaults to 0 until setBuyNum is called.
     */
    int buyNum;
    String orderIdNo;
    String stockIdNo;
    String productClass;
    String productCode;
    String productName;
    /**
     * Charge, postage and both prices are kept as strings, so no rounding or arithmetic happens in
     * this class; any parsing is left to the reader.
     */
    String charge;
    String productPic;
    String postage;
    String priceSale;
    String priceOrigin;


    public int getDetailIdNo() {
        return detailIdNo;
    }

    public void setDetailIdNo(int detailIdNo) {
        this.detailIdNo = detailIdNo;
    }

    public int getPersonIdNo() {
        return personIdNo;
    }

    public void setPersonIdNo(int personIdNo) {
        this.personIdNo = personIdNo;
    }

    public int getProductIdNo() {
        return productIdNo;
    }

    public void setProductIdNo(int productIdNo) {
        this.productIdNo = productIdNo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * No range check: zero or negative quantities are stored as given.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getOrderIdNo() {
        return orderIdNo;
    }

    public void setOrderIdNo(String orderIdNo) {
        this.orderIdNo = orderIdNo;
    }

    public String getStockIdNo() {
        return stockIdNo;
    }

    public void setStockIdNo(String stockIdNo) {
        this.stockIdNo = stockIdNo;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        // The picture value is stored exactly as passed; nothing here resolves or checks it.
        this.productPic = productPic;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPriceSale() {
        return priceSale;
    }

    public void setPriceSale(String priceSale) {
        this.priceSale = priceSale;
    }

    public String getPriceOrigin() {
        return priceOrigin;
    }

    public void setPriceOrigin(String priceOrigin) {
        this.priceOrigin = priceOrigin;
    }
}
