/*
 * Holds string code constants for business queries: app query types and notice importance flags.
 * The outer class and both nested classes cannot be instantiated.
 */
package com.misania.qsclient.bizquery;

public class BizAppUtils {
	private BizAppUtils() {
	}

	public static final class AppQueryType {
		private AppQueryType() {
		}

		public static final String MOBILE_APP_LIST = "1"; // 查询移动APP列表
		public static final String PC_APP_LIST = "2"; // 查询PC APP列表
		public static final String MOBILE_APP_DETAIL = "8"; // 查询移动APP详细
		public static final String PC_APP_DETAIL = "9"; // 查询PC APP详细
	}

	// 通知的重要级别
	public static final class NoticeImportFlag {
		private NoticeImportFlag() {
		}

		public static final String NORMAL = "0"; // 普通
		public static final String IMPORTANT = "1"; // 重要
	}
}
