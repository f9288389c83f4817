/*
 * Serializable holder for the signed-in account's personal data, exposed through getters and
 * setters. The name, sex, ID number and mobile getters pass their fields through
 * StringUtil.getNotNull, while the picture path, address and balance come back exactly as stored.
 */
package com.hk1949.doctor.user;

import com.hk1949.doctor.utils.StringUtil;

import java.io.Serializable;

/**
 * 当前用户
 */
public class CurrentUser implements Serializable
{
	/**
	 * Fixed so that instances serialized before a compatible field change can still be read back.
	 */
	private static final long serialVersionUID = 1L;
	// 账户的个人信息
	String personName;// 姓名/名称
	/**
	 * These defaults hold until a setter overwrites them: sex starts as 男 and height as 175.
	 */
	String sex = "男";
	int height = 175;
	String idNo;// 证件号码
	String mobilephone;// 手机号
	String picPath;
	String address;
	/**
	 * Kept as text, so no arithmetic or rounding happens in this class.
	 */
	String accountBalance;// 账户余额
	/**
	 * A long that stays 0 until set; no date conversion happens here.
	 */
	long dateOfBirth;// 日期
	int familyIdNo;
	int personIdNo;
	int memberIdNo;

	public String getAccountBalance()
	{
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance)
	{
		this.accountBalance = accountBalance;
	}

	public String getPersonName()
	{
		return StringUtil.getNotNull(personName);
	}

	public void setPersonName(String personName)
	{
		this.personName = personName;
	}

	public String getSex()
	{
		return StringUtil.getNotNull(sex);
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getIdNo()
	{
		return StringUtil.getNotNull(idNo);
	}

	public void setIdNo(String idNo)
	{
		this.idNo = idNo;
	}

	public String getMobilephone()
	{
		return StringUtil.getNotNull(mobilephone);
	}

	public void setMobilephone(String mobilephone)
	{
		this.mobilephone = mobilephone;
	}

	public String getPicPath()
	{
		return picPath;
	}

	public void setPicPath(String picPath)
	{
		this.picPath = picPath;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public long getDateOfBirth()
	{
		return dateOfBirth;
	}

	public void setDateOfBirth(long dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}

	public int getFamilyIdNo()
	{
		return familyIdNo;
	}

	public void setFamilyIdNo(int familyIdNo)
	{
		this.familyIdNo = familyIdNo;
	}

	public int getPersonIdNo()
	{
		return personIdNo;
	}

	public void setPersonIdNo(int personIdNo)
	{
		this.personIdNo = personIdNo;
	}

	public int getMemberIdNo()
	{
		return memberIdNo;
	}

	public void setMemberIdNo(int memberIdNo)
	{
		this.memberIdNo = memberIdNo;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

}
