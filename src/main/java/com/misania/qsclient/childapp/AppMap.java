/*
 * Matches a title exactly against two fixed strings and returns the activity class for that title,
 * or null for any other title.
 */
package com.misania.qsclient.childapp;

import com.misania.qsclient.entry.CustomsMainActivity;
import com.misania.qsclient.mft.MftMainAvtivity;

/* 
 * 通过typename 获取content的app类名
 * @return class
 */
public class AppMap {

	static public Class<?> GetAppClass(String typeName) {
		if (typeName.equals("通关关务查询"))
			return CustomsMainActivity.class;
		else if (typeName.equals("舱单查询"))
			return MftMainAvtivity.class;
		else
			return null;
	}

}
