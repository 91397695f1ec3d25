package com.android.helper;

import android.util.Base64;

/**
 * BASE64处理类
 */
public class Base64Helper {

	/**
	 * BASE64解码
	 *
	 * @param strBase
	 *            待转换Base64编码字符串
	 * @return 解码后二进制数据
	 */
	public static byte[] decodeBASE64(String strBase) {
		// DEFAULT decoding skips line breaks, so text from encodeBASE64 decodes back unchanged.
		return Base64.decode(strBase, Base64.DEFAULT);
	}

	/**
	 * BASE64编码
	 *
	 * @param content
	 *            待编码二进制数据
	 * @return Base64编码字符串
	 */
	public static String encodeBASE64(byte[] content) {
		return   Base64.encodeToString(content, Base64.DEFAULT);
	}
}
