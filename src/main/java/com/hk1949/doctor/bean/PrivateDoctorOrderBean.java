/*
 * Serializable private-doctor service order. It holds the order and service ids, doctor and team
 * doctor info, and the person who bought the service and the person it serves. It also carries
 * dates, status, charge and the chat group id. equals and hashCode treat two orders as the same
 * conversation by the served person's id and the chat group id. getLastMessage uses the same split
 * between group and one-to-one chat to fetch the latest message through the IM layer.
 */
package com.hk1949.doctor.bean;

import android.content.Context;

import com.hk1949.doctor.im.HKMessage;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.MessageQuery;
import com.hk1949.doctor.model.DoctorService;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 私人医生订单Bean.
 */
public class PrivateDoctorOrderBean implements Serializable {
    String serviceIdNo;
    private static final long serialVersionUID = 1L;
    String orderIdNo;
    String idNo;
    DoctorBean doctorInfo;
    String personName;
    long serviceStartDate;
    long serviceEndDate;
    int currentStatus;
    String charge;
    public Person personInfo;
    /**
     * Used by equals and hashCode; both dereference it, so it must be non-null before the bean is
     * compared or put in a hash-based collection.
     */
    private Person serviceToPersonInfo;
    /**
     * Separate from serviceToPersonInfo; getLastMessage uses this int, while equals and hashCode
     * use the id inside that Person, and nothing syncs them.
     */
    private int serviceToPersonId;
    /**
     * Empty or absent (as judged by StringUtil.isNull) means a one-to-one chat; otherwise it is
     * the group chat id.
     */
    private String huanxinGroupid;
    private List<DoctorBean> teamDoctors;
    private String doctorName;
    String remark;
    public DoctorService doctorService;
    String sex;
    String mobilephone;
    private DoctorServicePrivates doctorServicePrivateList;

    public String getServiceIdNo() {
        return serviceIdNo;
    }

    public void setServiceIdNo(String serviceIdNo) {
        this.serviceIdNo = serviceIdNo;
    }

    public DoctorBean getDoctorInfo() {
        // Lazily creates an empty DoctorBean, so this getter does not return null and the new
        // instance is kept for later calls.
        if (doctorInfo == null) {
            doctorInfo = new DoctorBean();
        }
        return doctorInfo;
    }

    public DoctorServicePrivates getDoctorServicePrivateList() {
        return doctorServicePrivateList;
    }

    public void setDoctorServicePrivateList(DoctorServicePrivates doctorServicePrivateList) {
        this.doctorServicePrivateList = doctorServicePrivateList;
    }

    public DoctorService getDoctorService() {
        return doctorService;
    }

    public void setDoctorService(DoctorService doctorService) {
        this.doctorService = doctorService;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPersonName() {
        return personName;
    }

    public Person getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(Person personInfo) {
        this.personInfo = personInfo;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setDoctorInfo(DoctorBean doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public long getServiceStartDate() {
        return serviceStartDate;
    }

    public void setServiceStartDate(long serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getOrderIdNo() {
        return orderIdNo;
    }

    public void setOrderIdNo(String orderIdNo) {
        this.orderIdNo = orderIdNo;
    }

    public Person getServiceToPersonInfo() {
        return serviceToPersonInfo;
    }

    public void setServiceToPersonInfo(Person serviceToPersonInfo) {
        this.serviceToPersonInfo = serviceToPersonInfo;
    }

    public int getServiceToPersonId() {
        return serviceToPersonId;
    }

    public void setServiceToPersonId(int serviceToPersonId) {
        this.serviceToPersonId = serviceToPersonId;
    }

    public String getHuanxinGroupid() {
        return huanxinGroupid;
    }

    public void setHuanxinGroupid(String huanxinGroupid) {
        this.huanxinGroupid = huanxinGroupid;
    }

    public List<DoctorBean> getTeamDoctors() {
        return teamDoctors;
    }

    public void setTeamDoctors(List<DoctorBean> teamDoctors) {
        this.teamDoctors = teamDoctors;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PrivateDoctorOrderBean) {
            PrivateDoctorOrderBean temp = (PrivateDoctorOrderBean) obj;
            // Both group ids are normalized to the string "0" when StringUtil.isNull reports them
            // empty, so two orders without a group compare as equal on that part.
            String groupId1 = StringUtil.isNull(temp.getHuanxinGroupid()) ? "0" : temp.getHuanxinGroupid();
            String groupId2 = StringUtil.isNull(PrivateDoctorOrderBean.this.getHuanxinGroupid()) ? "0" : PrivateDoctorOrderBean.this.getHuanxinGroupid();
            // Compares the served persons' ids and the normalized group ids; a null
            // serviceToPersonInfo on either side throws a NullPointerException.
            return temp.getServiceToPersonInfo().getPersonIdNo() == this.getServiceToPersonInfo().getPersonIdNo()
                    && groupId1.equals(groupId2);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash uses only whether a group id is present, not its value. Example: person id 5
        // with no group gives 5 + Integer.MIN_VALUE = -2147483643. With any group it gives 5 +
        // Integer.MAX_VALUE, which wraps to -2147483644.
        int i = getServiceToPersonInfo().getPersonIdNo();
        int groupId = StringUtil.isNull(this.getHuanxinGroupid()) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        return i + groupId;
    }

    public HKMessage getLastMessage(Context context) {
        MessageQuery messageQuery = IMFactoryProxy.getInstance().getMessageQuery();
        HKMessage lastMessage;
        // With no group id, the served person's id is turned into a string and queried as a
        // one-to-one conversation (flag false); otherwise the group id is queried as a group
        // conversation (flag true).
        if (StringUtil.isNull(getHuanxinGroupid())) {
            lastMessage = messageQuery.getLastMessage(context, getServiceToPersonId() + "", false);
        } else {
            lastMessage = messageQuery.getLastMessage(context, getHuanxinGroupid(), true);
        }
        return lastMessage;
    }
}
