package com.misania.qsclient.msgpush.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表的缓存与分页状态
 */
public class PushStatusBean {
	List<MessageBean> subMsgList = new ArrayList<MessageBean>();
	int pageNo = 0;
	boolean lastPage = false;
	boolean firstResume = true;
	public List<MessageBean> getSubMsgList() {
		return subMsgList;
	}
	public void setSubMsgList(List<MessageBean> subMsgList) {
		this.subMsgList = subMsgList;
	}
	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public boolean isLastPage() {
		return lastPage;
	}
	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
	public boolean isFirstResume() {
		return firstResume;
	}
	public void setFirstResume(boolean firstResume) {
		this.firstResume = firstResume;
	}
}
