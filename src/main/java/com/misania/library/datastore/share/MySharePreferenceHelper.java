package com.misania.library.datastore.share;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 读写指定名称的私有 SharedPreferences 文件
 */
public class MySharePreferenceHelper {

	public static void setShareKeyValue(Context context, String fileName, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 多个键值一次提交
	 */
	public static void setShareKeyValueList(Context context, String fileName, Map<String, String> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		for (String key : map.keySet()) {
			editor.putString(key, map.get(key));
		}
		editor.commit();
	}

	/**
	 * 未保存过的键返回 null
	 */
	public static String getShareKeyValue(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
	}
}
