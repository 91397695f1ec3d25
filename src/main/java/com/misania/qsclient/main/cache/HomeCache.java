/*
 * Keeps one process-wide instance that holds the last Response for each of six home-screen lists,
 * so a caller can store a result with a setter and read it back later. getInstance creates the
 * instance on its first call and returns that same one afterwards. Every field starts as null, so
 * a getter returns null until its setter has run.
 */
package com.misania.qsclient.main.cache;

import com.misania.library.ws.Response;

public class HomeCache {
	
	private static HomeCache instance = null;
	
	private HomeCache() {
		
	}
	public static HomeCache getInstance() {
		if(null == instance) {
			instance = new HomeCache();
		}
		return instance;
	}
	
	/**
	 * These fields are package-private, so other code in this package can read and write them
	 * without using the accessors.
	 */
	Response NoticeItemList = null;
	Response TrainItemList = null;
	Response ContactItemList = null;
	Response AppStoreItemList = null;
	Response BusPartnerItemList = null;
	Response HandbookItemList = null;

	public Response getNoticeItemList() {
		return NoticeItemList;
	}
	public void setNoticeItemList(Response noticeItemList) {
		NoticeItemList = noticeItemList;
	}
	public Response getTrainItemList() {
		return TrainItemList;
	}
	public void setTrainItemList(Response trainItemList) {
		TrainItemList = trainItemList;
	}
	public Response getContactItemList() {
		return ContactItemList;
	}
	public void setContactItemList(Response contactItemList) {
		ContactItemList = contactItemList;
	}
	public Response getAppStoreItemList() {
		return AppStoreItemList;
	}
	public void setAppStoreItemList(Response appStoreItemList) {
		AppStoreItemList = appStoreItemList;
	}
	public Response getBusPartnerItemList() {
		return BusPartnerItemList;
	}
	public void setBusPartnerItemList(Response busPartnerItemList) {
		BusPartnerItemList = busPartnerItemList;
	}
	public Response getHandbookItemList() {
		return HandbookItemList;
	}
	public void setHandbookItemList(Response handbookItemList) {
		HandbookItemList = handbookItemList;
	}

	public void recycleCache() {
	}
}
