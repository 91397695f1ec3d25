package com.belnedex.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 
 * 类名称：SharedPreferencesManager <br>
 * 类描述：用户信息管理类 <br>
 */
public class SharedPreferencesManager {

	public final static String UserId = "UserId";
	public final static String UserName = "UserName";
	public final static String Password = "Password";

	// 保存用户信息
	public static void SaveInfo(Context context, String key, String value) {
		// Every value goes to one private preferences file named BelneDex, so keys from all
		// callers share one namespace.
		SharedPreferences saveUserPreferences = context.getSharedPreferences(
				"BelneDex", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saveUserPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread. Its success result is ignored.
		editor.commit();
	}

	/**
	 * 保存多个用户信息
	 * @param map 键值对
	 */
	public static void SaveInfo(Context context, Map<String, String> map) {
		SharedPreferences saveUserPreferences = context.getSharedPreferences(
				"BelneDex", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saveUserPreferences.edit();
		// All entries go in a single commit, so they are stored together.
		for (String key : map.keySet()) {
			editor.putString(key, map.get(key));
		}

		editor.commit();
	}

	// 读取用户信息
	public static String GetInfo(Context context, String key) {
		SharedPreferences readmUserPreferences = context
				.getSharedPreferences("BelneDex", Context.MODE_PRIVATE);
		// Returns null for a key that was never saved.
		return readmUserPreferences.getString(key, null);
	}
}
