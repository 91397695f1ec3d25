/*
 * Holds integer request codes for barcode scanning and login, and result codes for a default
 * return and a successful login. Instances cannot be created.
 */
package com.misania.sdk.utils;

public final class IntentUtils {
	
	/**
	 * 请求码
	 *
	 */
	public static final class RequestCode{
		/** 扫码状态码 */
		public static final int BARCODE_SCAN 			= 0;
		/** 登录状态码 */
		public static final int USER_LOGIN				= 1;
		
		private RequestCode () {};
	}
	
	/**
	 * 执行结果码
	 *
	 */
	public static final class ResultCode{
		/** 默认返回状态码 */
		public static final int DEFAULT 					= 0;
		/** 登录成功状态码 */
		public static final int LOGIN_SUCCESS				= 1;
		
		private ResultCode () {};
	}

	private IntentUtils() {}

}
