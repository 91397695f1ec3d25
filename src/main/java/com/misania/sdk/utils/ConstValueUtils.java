package com.misania.sdk.utils;

import com.misania.qsclient.msgpush.MsgPushMainActivity;

/**
 * Shared constant values. The private constructor blocks instantiation.
 */
public class ConstValueUtils {
	
	/**
	 * HTTP WEB SERVICE相关 常量设定
	 *
	 */
	public static final class WSResponseCode{
		/** 扫码状态码 */
		public static final int BARCODE_SCAN 			= 0;
		
		private WSResponseCode () {};
	}
	
	/** 运输方式 海运 */
	public static final String TRANS_MODE_SHIP					="2";
	/** 运输方式 空运 */
	public static final String TRANS_MODE_AIR					="5";
	
	/** 信息高度类型 集装箱 */
	public static final String RES_TYPE_CONTA					="3";
	/** 信息高度类型 提单 */
	public static final String RES_TYPE_BILL					="2";
	/** 信息高度类型 主信息 */
	public static final String RES_TYPE_HEAD					="1";
	/** 信息请求接口类型 客户端 iOS */
	public static final int CLIENT_TYPE_QS_MOBILE_IOS			= android.R.style.Animation_Activity;
	/** 信息请求接口类型 客户端 Andriod */
	public static final int CLIENT_TYPE_QS_MOBILE_ANDROID = android.R.style.Animation_Dialog;
	
	/** 进出口标识 出口*/
	public static final String IEFLAG_EXPORT = "E";
	/** 进出口标识 进口*/
	public static final String IEFLAG_IMPORT = "I";
	
	/** 企业类型 0：貨主企業 */
	public static final String COP_TYPE_TRADE = "0";
	/** 企业类型 1：船东企業 */
	public static final String COP_TYPE_OWNER  = "1";
	/** 企业类型 2：货代企業 */
	public static final String COP_TYPE_AGENT = "2";
	
	/** WebService 执行结果  0：失败 */
	public static final String RESULT_CODE_FAILED = "0";
	/** WebService 执行结果  1：成功 */
	public static final String RESULT_CODE_SUCCESS = "1";
	
	/** 用户未登录 */
	public static final String Bundle_Key_SessionOut	= "IsSessionOut";
	
	/** 消息页面的类名 */
	public static String  MESSAGE_CLASS = MsgPushMainActivity.class.getName();
	
	/* 用于退出的时关闭所有Activity */
	public static final String EXIT_ACTION = "EXIT_ACTION";
		
	/**
	 * Holds only static constants, so no instances are made.
	 */
	private ConstValueUtils() {}

}
