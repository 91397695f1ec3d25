package com.misania.qsclient.msgpush.entity;

import java.util.Map;

/**
 * 由服务返回的一行创建MessageBean，缺少的键为 ""
 */
public class MessageFactory {
	public static final String TABLE_NAME = "MESSAGE";
	static final String MSG_ID = "MSG_ID";
	static final String MSG_TITLE = "MSG_TITLE";
	static final String MSG_DESC = "MSG_DESC";
	static final String MSG_TYPE = "MSG_TYPE";
	static final String QUERY_DETAIL_FLAG = "QUERY_DETAIL_FLAG";
	static final String READ_FLAG = "READ_FLAG";
	static final String SEND_BUSS_CODE = "SEND_BUSS_CODE";
	static final String SEND_DATE = "SEND_DATE";

	public static MessageBean CreateMessageBean(Map<String, Object> map) {
		MessageBean bean = new MessageBean();
		bean.setMsgId(get(map, MSG_ID));
		bean.setMsgTitle(get(map, MSG_TITLE));
		bean.setMsgDesc(get(map, MSG_DESC));
		bean.setMsgIcon("");
		bean.setMsgType(get(map, MSG_TYPE));
		bean.setQueryDetailFlag(get(map, QUERY_DETAIL_FLAG));
		bean.setReadFlag(get(map, READ_FLAG));
		bean.setSendBussCode(get(map, SEND_BUSS_CODE));
		bean.setSendDate(get(map, SEND_DATE));
		return bean;
	}

	private static String get(Map<String, Object> map, String key) {
		return map.containsKey(key) ? map.get(key).toString() : "";
	}
}
