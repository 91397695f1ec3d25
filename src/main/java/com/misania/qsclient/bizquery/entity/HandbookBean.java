package com.misania.qsclient.bizquery.entity;

/**
 * 业务指南信息
 */
public class HandbookBean {
	String guid;
	String bussType;
	String bussTypeName;
	String title;
	String content;
	String linkAddr;
	String iconLink;
	String showOrder;
	String usableFlag;
	String operNum;
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setBussType(String bussType) {
		this.bussType = bussType;
	}
	public String getBussTypeName() {
		return bussTypeName;
	}
	public void setBussTypeName(String bussTypeName) {
		this.bussTypeName = bussTypeName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLinkAddr() {
		return linkAddr;
	}
	public void setLinkAddr(String linkAddr) {
		this.linkAddr = linkAddr;
	}
	public String getIconLink() {
		return iconLink;
	}
	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}
	public String getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	public String getUsableFlag() {
		return usableFlag;
	}
	public void setUsableFlag(String usableFlag) {
		this.usableFlag = usableFlag;
	}
	public void setOperNum(String operNum) {
		this.operNum = operNum;
	}
}
