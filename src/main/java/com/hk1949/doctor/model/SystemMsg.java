/*
 * Holds one system message: sender and receiver ids, send time, text, read flag, the related
 * Person, a sign string and a monitor type number. All members are plain accessors, so the meaning
 * of messageSign and monitorType values lies with callers.
 */
package com.hk1949.doctor.model;

public class SystemMsg {
	/**
	 *     "messageId",
	"srcUserId" 
	"tarUserId" ,
	"sendTime" ,
	"textMessage",
	"readSign", 
	"personInfo"
	 */
	private String messageId;
	/**
	 * The ids are ints that default to 0, so a 0 cannot be told apart from an unset id.
	 */
	private int srcUserId;
	private int tarUserId;
	private long sendTime;
	private String textMessage;
	/**
	 * The getter is isReadSign, so bean naming gives a property called readSign; the flag stays
	 * false until set.
	 */
	private boolean readSign;
	private Person personInfo;
	private String messageSign;
	private int monitorType;
	
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public int getSrcUserId() {
		return srcUserId;
	}
	public void setSrcUserId(int srcUserId) {
		this.srcUserId = srcUserId;
	}
	public int getTarUserId() {
		return tarUserId;
	}
	public void setTarUserId(int tarUserId) {
		this.tarUserId = tarUserId;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public String getTextMessage() {
		return textMessage;
	}
	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
	public boolean isReadSign() {
		return readSign;
	}
	public void setReadSign(boolean readSign) {
		this.readSign = readSign;
	}
	public Person getPersonInfo() {
		return personInfo;
	}
	public void setPersonInfo(Person personInfo) {
		this.personInfo = personInfo;
	}
	public String getMessageSign() {
		return messageSign;
	}
	public void setMessageSign(String messageSign) {
		this.messageSign = messageSign;
	}
	public int getMonitorType() {
		return monitorType;
	}
	public void setMonitorType(int monitorType) {
		this.monitorType = monitorType;
	}
	
	
}
