package com.misania.qsclient.home.entity;

/**
 * 首页的一个栏目项，按列序排序
 */
public class HomeItemBean implements Comparable<HomeItemBean> {
	String type;
	String guid;
	String title;
	String desc;
	String link;
	String iconLink;
	String iconLocalLink;
	String usable;
	String templet;
	String rowOrder;
	String columnOrder;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getIconLink() {
		return iconLink;
	}
	public void setIconLink(String iconLink) {
		this.iconLink = iconLink;
	}
	public String getIconLocalLink() {
		return iconLocalLink;
	}
	public void setIconLocalLink(String iconLocalLink) {
		this.iconLocalLink = iconLocalLink;
	}
	public String getUsable() {
		return usable;
	}
	public void setUsable(String usable) {
		this.usable = usable;
	}
	public String getTemplet() {
		return templet;
	}
	public void setTemplet(String templet) {
		this.templet = templet;
	}
	public String getRowOrder() {
		return rowOrder;
	}
	public void setRowOrder(String rowOrder) {
		this.rowOrder = rowOrder;
	}
	public String getColumnOrder() {
		return columnOrder;
	}
	public void setColumnOrder(String columnOrder) {
		this.columnOrder = columnOrder;
	}
	/**
	 * 按列序（整数）排序，非数字的排在后面
	 */
	@Override
	public int compareTo(HomeItemBean another) {
		return Integer.compare(order(columnOrder), order(another.columnOrder));
	}
	private static int order(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
