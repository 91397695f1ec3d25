package com.belnedex.manager;

import android.content.Context;

import com.android.helper.FileHelper;
import com.misania.sdk.helper.JsonHelper;

import java.io.File;
import java.util.List;

/**
 * 
 * 类名称：QsFileManager <br>
 * 类描述：本地文件操作类 <br>
 */
public class QsFileManager {
	public static String HomeFileName = "HomeSettings"; // 首页固定配置文件
	public static String AppFileName = "MobileAppList"; // 应用市场配置文件

	/**
	 * 获取本地JSON配置数据
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名称
	 * @param classValue
	 *            实体反射对象
	 * @return List<?> 映射后的实体列表
	 */
	public static List<?> GetSettings(Context context, String fileName,
			Class<?> classValue) {
		String settings = FileHelper.readFileStringFromLocal(context, fileName);
		// A missing or empty file gives null rather than an empty list.
		if (settings == null || settings.isEmpty())
			return null;

		List<?> itemList = JsonHelper.toJavaBeanList(classValue, settings);

		return itemList;
	}

	/**
	 * 将配置信息存储到本地文件
	 * 
	 * @param context
	 *            上下文
	 * @param itemBeanList
	 *            Json数组
	 * @param fileName
	 *            保存的文件名
	 */
	public static void SaveSettings(Context context, List<?> itemBeanList, String fileName) {
		// The list is stored as one JSON string under fileName, the form GetSettings parses back.
		String jsonString = JsonHelper.javaBeanList2Json(itemBeanList);
		FileHelper.writeFileString2Local(context, fileName, jsonString);
	}

	/**
	 * 判断是否存在有效的本地配置
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @param classValue
	 *            实体反射对象
	 * @return Boolean 是否存在有效的配置
	 */
	public static boolean IsHasLocalSettings(Context context, String fileName,
			Class<?> classValue) {
		// True only when the file exists and its contents parse into at least one item. An empty
		// list counts as no settings.
		boolean bisok = false;
		File fileDir = context.getFilesDir();
		File fileExist = new File(fileDir, fileName);
		if (fileExist.exists()) {
			String settings = FileHelper.readFileStringFromLocal(context,
					fileName);
			if (settings != null && !settings.isEmpty()) {
				List<?> itemList = JsonHelper.toJavaBeanList(classValue,
						settings);
				if (itemList != null && itemList.size() != 0)
					bisok = true;
			}
		}

		return bisok;
	}
}
