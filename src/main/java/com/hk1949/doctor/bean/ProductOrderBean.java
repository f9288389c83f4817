/*
 * Serializable order record carrying order number, status, time, consignee details, money amounts
 * kept as strings, invoice and payment info, and a list of order detail items. Accessors are plain
 * pass-throughs, apart from the consignee address pair. That pair reads and writes the
 * consigneeAddress field under the name consigneeAddr, so mapping by accessor name and mapping by
 * field name see different property names.
 */
package com.hk1949.doctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医生商品订单Bean.
 */
public class ProductOrderBean implements Serializable {
    /**
     * Defaults to -1 rather than 0, so an order whose trade type was never set can be told apart
     * from one set to 0.
     */
    int tradeType = -1;
    String orderIdNo;             //订单Id
    int currentStatus;           //订单当前状态
    long orderDateTime;          //订单创建时间
    String consignee;             //收货人
    String consigneeAddress;             //收货人地址
    String consigneePhone;       //收货人电话
    /**
     * Money values are strings; nothing here parses or adds them, so any total check belongs to
     * the caller.
     */
    String productsMoney;        //商品金额
    String freightCost;          //运费
    String charge;             		 //实付款
    String accountPayment;
    String invoiceInfo;
    ArrayList<ProductOrderDetailBean> productOrderDetailList;     //订单商品列表.
    /**
     * Has no accessor; it can be reached only by code in this package reading the field directly.
     */
    int cloudNum;
    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccountPayment() {
        return accountPayment;
    }

    public void setAccountPayment(String accountPayment) {
        this.accountPayment = accountPayment;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getOrderIdNo() {
        return orderIdNo;
    }

    public void setOrderIdNo(String orderIdNo) {
        this.orderIdNo = orderIdNo;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public long getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(long orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    /**
     * The accessor name differs from the field name, so a serializer that goes by getters exposes
     * consigneeAddr while one that reads fields uses consigneeAddress.
     */
    public String getConsigneeAddr() {
        return consigneeAddress;
    }

    public void setConsigneeAddr(String consigneeAddr) {
        this.consigneeAddress = consigneeAddr;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getProductsMoney() {
        return productsMoney;
    }

    public void setProductsMoney(String productsMoney) {
        this.productsMoney = productsMoney;
    }

    public String getFreightCost() {
        return freightCost;
    }

    public void setFreightCost(String freightCost) {
        this.freightCost = freightCost;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }


    /**
     * Returns the stored list reference, possibly null; changes made through it alter this order's
     * item list.
     */
    public ArrayList<ProductOrderDetailBean> getProductOrderDetailList() {
        return productOrderDetailList;
    }

    public void setProductOrderDetailList(
            ArrayList<ProductOrderDetailBean> productOrderDetailList) {
        this.productOrderDetailList = productOrderDetailList;
    }

}
