/*
 * Serializable hospital record carrying identity, classification, contact, location and postage
 * data, plus lists of pictures and services. Most fields are public and also wrapped by getters
 * and setters. The setters store values unchanged, while the getters for address, picture path,
 * name, type and level pass the stored value through StringUtil.getNotNull, so a direct field read
 * and a getter read can differ. The nested HospitalPic and HospitalService classes are static and
 * extend DataModel, which lets them serialize along with their parent.
 */
package com.hk1949.doctor.global.data.model;

import com.hk1949.doctor.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 医院详细信息
 */
public class Hospital implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized Hospital objects fail
	 * to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 服务序列号
	 */
	public String serialNo;
	/**
	 * 是否提供实体服务
	 */
	public boolean physicalServiceSign;

	/**
	 * 医院级别字典描述
	 */
	public String hospitalLevelLabel;
	/**
	 * 医院类型字典描述
	 */
	public String hospitalTypeLabel;
	/**
	 * 勾选标识
	 */
	private boolean check;
	/**
	 * 联系电话
	 */
	public String phone;
	/**
	 * 医生编号（就医时需要）
	 */
	public String doctorNumber;
	/**
	 * 医院地址
	 */
	public String address;
	/**
	 * 医院地址图片
	 */
	public String picPath;
	/**
	 * int 医院ID
	 */
	public int hospitalIdNo;
	/**
	 * 医院编码
	 */
	public String hospitalCode;
	/**
	 * 医院名称
	 */
	public String hospitalName;

	/**
	 * 医院服务图片集
	 */
	private List<HospitalPic> hospitalPics;
	/**
	 * Static nested class, so instances hold no reference to a Hospital and can serialize on their
	 * own; serializability comes from DataModel.
	 */
	public static class HospitalPic extends DataModel{
		/**
		 * 服务ID
		 */
		private int picIdNo;
		/**
		 * 医院ID
		 */
		private int hospitalIdNo;
		/**
		 * 图片Url地址
		 */
		private String picUrl;

		/**
		 * Only calls the DataModel constructor, leaving both ids at zero and the url null.
		 */
		public HospitalPic(){
			super();
		}

		public int getPicIdNo() {
			return picIdNo;
		}

		/**
		 * 医院服务ID
		 * @param picIdNo
		 */
		public void setPicIdNo(int picIdNo) {
			this.picIdNo = picIdNo;
		}

		public int getHospitalIdNo() {
			return hospitalIdNo;
		}

		/**
		 * 医院ID
		 * @param hospitalIdNo
		 */
		public void setHospitalIdNo(int hospitalIdNo) {
			this.hospitalIdNo = hospitalIdNo;
		}

		public String getPicUrl() {
			return picUrl;
		}

		/**
		 * 图片Url地址
		 * @param picUrl
		 */
		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}

	/**
	 * 医院服务列表
	 */
	private List<HospitalService> hospitalServices;
	/**
	 * Static nested class like HospitalPic, carrying a service description and an icon url, both
	 * null until set.
	 */
	public static class HospitalService extends DataModel{
		/**
		 * 服务描述
		 */
		private String serviceDesc;
		/**
		 * 图标url
		 */
		private String icoUrl;

		public HospitalService(){
			super();
		}

		public String getServiceDesc() {
			return serviceDesc;
		}
		
		/**
		 * 服务描述
		 * @param serviceDesc
		 */
		public void setServiceDesc(String serviceDesc) {
			this.serviceDesc = serviceDesc;
		}

		public String getIcoUrl() {
			return icoUrl;
		}
		
		/**
		 * 服务图标Url
		 * @param icoUrl
		 */
		public void setIcoUrl(String icoUrl) {
			this.icoUrl = icoUrl;
		}
	}

	// 医院级别
	public String hospitalLevel;
	// 医院类型
	public String hospitalType;
	// 省、市、区、县
	public String province;
	public String city;
	public String county;
	// 当前服务使用状态
	public int currentStatus;
	/**
	 *  邮政编码
	 */
	public String zipCode;
	/**
	 * 修改人
	 */
	public String modifyPerson;
	/**
	 * 邮递费用
	 */
	public double postage;

	/**
	 * Leaves every field at its Java default: strings and lists null, numbers zero, flags false.
	 */
	public Hospital() {
		super();
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public boolean isPhysicalServiceSign() {
		return physicalServiceSign;
	}

	public void setPhysicalServiceSign(boolean physicalServiceSign) {
		this.physicalServiceSign = physicalServiceSign;
	}

	public String getHospitalLevelLabel() {
		return hospitalLevelLabel;
	}

	public void setHospitalLevelLabel(String hospitalLevelLabel) {
		this.hospitalLevelLabel = hospitalLevelLabel;
	}

	public String getHospitalTypeLabel() {
		return hospitalTypeLabel;
	}

	public void setHospitalTypeLabel(String hospitalTypeLabel) {
		this.hospitalTypeLabel = hospitalTypeLabel;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDoctorNumber() {
		return doctorNumber;
	}

	public void setDoctorNumber(String doctorNumber) {
		this.doctorNumber = doctorNumber;
	}

	/**
	 * Runs the raw field through StringUtil.getNotNull, whereas reading the public address field
	 * directly skips that step.
	 */
	public String getAddress() {
		return StringUtil.getNotNull(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	/**
	 * Wrapped the same way as getAddress, so this getter and a direct read of picPath can return
	 * different values.
	 */
	public String getPicPath() {
		return StringUtil.getNotNull(picPath);
	}

	public int getHospitalIdNo() {
		return hospitalIdNo;
	}

	public void setHospitalIdNo(int hospitalIdNo) {
		this.hospitalIdNo = hospitalIdNo;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}

	public void setHospitalCode(String hospitalCode) {
		this.hospitalCode = hospitalCode;
	}

	/**
	 * The name, type and level getters are wrapped with getNotNull; province, city, county and the
	 * other strings are returned raw and may be null.
	 */
	public String getHospitalName() {
		return StringUtil.getNotNull(hospitalName);
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getHospitalType() {
		return StringUtil.getNotNull(hospitalType);
	}

	public void setHospitalType(String hospitalType) {
		this.hospitalType = hospitalType;
	}

	public String getHospitalLevel() {
		return StringUtil.getNotNull(hospitalLevel);
	}

	public void setHospitalLevel(String hospitalLevel) {
		this.hospitalLevel = hospitalLevel;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	/**
	 * Static accessor for the serialization version constant; it does not depend on any instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getModifyPerson() {
		return modifyPerson;
	}

	public void setModifyPerson(String modifyPerson) {
		this.modifyPerson = modifyPerson;
	}

	/**
	 * Postage is a double that the setter stores with no rounding or range check.
	 */
	public double getPostage() {
		return postage;
	}

	public void setPostage(double postage) {
		this.postage = postage;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it alter this
	 * Hospital; it is null until setHospitalPics is called.
	 */
	public List<HospitalPic> getHospitalPics() {
		return hospitalPics;
	}

	/**
	 * Keeps the caller's list reference; a Hospital serializes only if that List implementation is
	 * itself serializable.
	 */
	public void setHospitalPics(List<HospitalPic> hospitalPics) {
		this.hospitalPics = hospitalPics;
	}

	public List<HospitalService> getHospitalServices() {
		return hospitalServices;
	}

	public void setHospitalServices(List<HospitalService> hospitalServices) {
		this.hospitalServices = hospitalServices;
	}
}
