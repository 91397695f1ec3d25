/*
 * Holds the what codes for Handler messages about service calls, update download progress and view
 * refresh, as distinct ints 0 to 7. Both classes have private constructors, so they cannot be
 * instantiated.
 */
package com.misania.sdk.utils;

public final class HandlerUtils {
	
	/**
	 * HANDLER EVENT
	 *
	 */
	public static final class MessageWhat{
		/** 取消访问 */
		public static final int CallServic_Cancel  = 0;
		/** 访问成功 */
		public static final int CallService_Success	= 1;
		/** 访问错误 */
		public static final int CallService_Failed		= 2;
		/** 需要更新 跳出更新框 */
		public static final int NeedUpdate 		= 3;
		/**  更新下载进度条*/
		public static final int DOWN_UPDATE  		= 4;
		/** 下载ＯＶＥＲ*/
		public static final int DOWN_OVER 		= 5;		
		/** 下载异常 */
		public static final int DOWN_EXCEPTION 		= 6;		
		/** 视图刷新 */
		public static final int VIEW_REFRESH 		= 7;
		
		private MessageWhat () {};
	}
	
	private HandlerUtils() {}

}
