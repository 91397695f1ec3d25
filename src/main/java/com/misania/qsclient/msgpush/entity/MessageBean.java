package com.misania.qsclient.msgpush.entity;

/**
 * 消息中心的一条消息
 */
public class MessageBean {
	String msgId;
	String msgTitle;
	String msgDesc;
	String msgIcon;
	String msgType;
	String queryDetailFlag;
	String readFlag;
	String sendBussCode;
	String sendDate;
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}
	public String getMsgDesc() {
		return msgDesc;
	}
	public void setMsgDesc(String msgDesc) {
		this.msgDesc = msgDesc;
	}
	public String getMsgIcon() {
		return msgIcon;
	}
	public void setMsgIcon(String msgIcon) {
		this.msgIcon = msgIcon;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public String getQueryDetailFlag() {
		return queryDetailFlag;
	}
	public void setQueryDetailFlag(String queryDetailFlag) {
		this.queryDetailFlag = queryDetailFlag;
	}
	public String getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	public void setSendBussCode(String sendBussCode) {
		this.sendBussCode = sendBussCode;
	}
	public String getSendDate() {
		return sendDate;
	}
	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
}
