/*
 * Turns the HISTORY table rows of a web service Response into LoginHisBean items.
 * transferResponse2LoginHisBean walks the rows, and createLoginHisBean maps each row's columns and
 * reformats the timestamp. Rows without an IMEI are dropped. test builds eight rows from the
 * phone's device id and model and today's date, and sends them through the same path.
 */
package com.misania.qsclient.user.entity;

import android.content.Context;

import com.misania.library.ws.DataSet;
import com.misania.library.ws.DataTable;
import com.misania.library.ws.Response;
import com.misania.sdk.helper.DateHelper;
import com.misania.sdk.tool.PhoneManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginHisFactory
{
	/**
	 * Table and column names as they appear in the response; the keys read below must match them
	 * exactly.
	 */
	final static String TABLE_NAME = "HISTORY";
	final static String COLUMN_NAME_TIME = "DB_TIME";
	final static String COLUMN_NAME_LOGIN_NUM = "LOGIN_NUM";
	final static String COLUMN_NAME_IMEI = "MOBILE_IMEI";
	final static String COLUMN_NAME_MODEL_NO = "MOBILE_MODEL";
	final static String COLUMN_NAME_MOBILE_VERSION = "MOBILE_VERSION";	

	public static List<LoginHisBean> transferResponse2LoginHisBean(Response res)
	{
		// Stays null when the response is null or lacks a HISTORY table, so callers must handle
		// null as well as an empty list.
		List<LoginHisBean> arrayList = null;
		if (res != null && res.DataSet.ContainDataTable(TABLE_NAME))
		{
			arrayList = new ArrayList<LoginHisBean>();
			for (Map<String, Object> map : res.DataSet.GetDataTable(TABLE_NAME)
					.getDataRows())
			{
				LoginHisBean item = createLoginHisBean(map);
				// Rows whose MOBILE_IMEI is absent or empty are skipped. For example, three rows
				// with an empty IMEI in the second give a list of two.
				if (!item.getMobileIMEI().isEmpty())
				{
					arrayList.add(item);
				}
			}
		}
		return arrayList;
	}
	
	public static LoginHisBean createLoginHisBean(Map<String, Object> map )
	{
		LoginHisBean item = new LoginHisBean();
		Date time = null;
		try
		{
			// A ParseException is only printed and leaves time null.
			time = DateHelper.parse((String) map.get(COLUMN_NAME_TIME),"yyyy-MM-dd'T'HH:mm:ss");
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		// A parsed time is shortened to minutes, dropping the T separator and the seconds; a
		// failed parse stores an empty string.
		item.setDbTime(time == null ? "" : DateHelper.format(time,
				"yyyy-MM-dd HH:mm"));
		item.setLoginNum(map.containsKey(COLUMN_NAME_LOGIN_NUM)? map.get(COLUMN_NAME_LOGIN_NUM).toString():"");
		// An absent IMEI column yields an empty string, which makes the caller drop the row.
		item.setMobileIMEI(map.containsKey(COLUMN_NAME_IMEI)? map.get(COLUMN_NAME_IMEI).toString():"");
		item.setMobileModel(map.containsKey(COLUMN_NAME_MODEL_NO)? map.get(COLUMN_NAME_MODEL_NO).toString():"");
		item.setMobileVersion(map.containsKey(COLUMN_NAME_MOBILE_VERSION)? map.get(COLUMN_NAME_MOBILE_VERSION).toString():"");
		
		return item;
	}
	
	public static List<LoginHisBean> test(Context context)
	{
		Response res = new Response();
		res.DataSet = new DataSet();
		res.DataSet.AddDataTable(new DataTable(TABLE_NAME));
		String imei = PhoneManager.getInstance(context).GetPhoneDeviceId();
		String model = PhoneManager.getInstance(context).GetPhoneModel();
		String date = DateHelper.getToday();
		// Builds eight identical rows. LOGIN_NUM is never put, so every bean gets an empty
		// LoginNum.
		for (int i = 0; i < 8; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(COLUMN_NAME_IMEI, imei);
			map.put(COLUMN_NAME_MODEL_NO, model);
			map.put(COLUMN_NAME_TIME, date);
			res.DataSet.GetDataTable(TABLE_NAME).AddDataRow(map);
		}
		return transferResponse2LoginHisBean(res);
	}
}
