/*
 * Serializable follow-up record that links a sender and a receiver, each given by an id plus a
 * type code. It also holds a service period, status, count, type, record number and an order. It
 * has no logic: every field is private and reached only through a getter and setter pair.
 */
package com.hk1949.doctor.model;

import java.io.Serializable;

/**
 * Description: 随访对象
 */
public class Followup implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances loadable across compatible edits to the
     * field list.
     */
    private static final long serialVersionUID = -1118917485548201835L;

    /**
     * Ids are ints paired with int type codes, so an id alone does not say which kind of user it
     * names.
     */
    private int fromUserId;//发送人ID
    private int fromUserType;//发送人类型
    private int toUserId;//接收人ID
    private int toUserType;//接收人类型
    /**
     * Times are longs, numeric timestamps rather than formatted text.
     */
    private long serviceStartTime;//服务开始时间
    private long serviceEndTime;//服务结束时间
    private long serviceDate;//生效日期
    private int status;//状态
    private int statisticCount;//统计数量
    private int type;//服务类型
    private int recordIdNo;//记录编号
    /**
     * Unlike recordIdNo, the order id is a String.
     */
    private String orderIdNo;//订单id

    /**
     * Java serialization of a Followup with orderInfo set also needs Order to be Serializable, or
     * writing it throws NotSerializableException.
     */
    private Order orderInfo;//订单详情

    public int getRecordIdNo() {
        return recordIdNo;
    }

    public void setRecordIdNo(int recordIdNo) {
        this.recordIdNo = recordIdNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getToUserType() {
        return toUserType;
    }

    public void setToUserType(int toUserType) {
        this.toUserType = toUserType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public long getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(long serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public long getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(long serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public long getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(long serviceDate) {
        this.serviceDate = serviceDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatisticCount() {
        return statisticCount;
    }

    public void setStatisticCount(int statisticCount) {
        this.statisticCount = statisticCount;
    }

    public String getOrderIdNo() {
        return orderIdNo;
    }

    public void setOrderIdNo(String orderIdNo) {
        this.orderIdNo = orderIdNo;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }
}
