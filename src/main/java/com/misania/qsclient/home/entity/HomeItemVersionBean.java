package com.misania.qsclient.home.entity;

/**
 * 首页栏目的发布版本
 */
public class HomeItemVersionBean {
	String columnType;
	String columnName;
	String publishDate;
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public String getColumnName() {
		return columnName;
	}
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
}
