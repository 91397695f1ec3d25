/*
 * Holds one training session for online booking as fourteen strings: guid, type and type name,
 * title, plan date, train date, address, lecturer, description link, title picture name and link,
 * display index, open number, and a local path for the title picture. Each field has a getter and
 * setter.
 */
package com.misania.qsclient.bizquery.entity;

/**
 * 培训在线预定活动信息
 * 
 */
public class TrainBean {
	/**
	 * Fields are package-private with no initial value. Getters return null until a field is set,
	 * and code in the same package can assign fields directly without the setters.
	 */
	String trainGuid;
	String trainType;
	String trainTypeName;
	String trainTitle;
	String planDate;
	String trainDate;
	String trainAddress;
	String lecturer;
	String trainDescLink;
	/**
	 * The title picture is tracked three ways: by name, by link and by local path, as with the
	 * icon fields of PartnerBean. Each is set independently, so nothing in this class keeps them
	 * consistent.
	 */
	String titlePic;
	String titlePicLink;
	/**
	 * showIndex is text, so a string comparison puts "10" before "2".
	 */
	String showIndex;
	String openNum;
	
	String titlePicLocalPath;
	
	public String getTrainGuid() {
		return trainGuid;
	}
	public void setTrainGuid(String trainGuid) {
		this.trainGuid = trainGuid;
	}
	public String getTrainType() {
		return trainType;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}
	public String getTrainTitle() {
		return trainTitle;
	}
	public void setTrainTitle(String trainTitle) {
		this.trainTitle = trainTitle;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public String getTrainDate() {
		return trainDate;
	}
	public void setTrainDate(String trainDate) {
		this.trainDate = trainDate;
	}
	public String getTrainAddress() {
		return trainAddress;
	}
	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}
	public String getLecturer() {
		return lecturer;
	}
	public void setLecturer(String lecturer) {
		this.lecturer = lecturer;
	}
	public String getTrainDescLink() {
		return trainDescLink;
	}
	public void setTrainDescLink(String trainDescLink) {
		this.trainDescLink = trainDescLink;
	}
	public String getTitlePic() {
		return titlePic;
	}
	public void setTitlePic(String titlePic) {
		this.titlePic = titlePic;
	}
	public String getTitlePicLink() {
		return titlePicLink;
	}
	public void setTitlePicLink(String titlePicLink) {
		this.titlePicLink = titlePicLink;
	}
	public String getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(String showIndex) {
		this.showIndex = showIndex;
	}
	public String getOpenNum() {
		return openNum;
	}
	public void setOpenNum(String openNum) {
		this.openNum = openNum;
	}
	public String getTitlePicLocalPath() {
		return titlePicLocalPath;
	}
	public void setTitlePicLocalPath(String titlePicLocalPath) {
		this.titlePicLocalPath = titlePicLocalPath;
	}
	/**
	 * The trainTypeName accessors come after the others but work like every other getter and
	 * setter pair.
	 */
	public String getTrainTypeName() {
		return trainTypeName;
	}
	public void setTrainTypeName(String trainTypeName) {
		this.trainTypeName = trainTypeName;
	}
	
	
}
