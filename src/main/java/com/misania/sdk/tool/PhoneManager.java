/*
 * Reads device details from the telephony and Wi-Fi services through one shared instance.
 * GetPhoneInfo builds an id|Android<release>|model string once and caches it in a static field, so
 * later calls return it without querying the services again.
 */
package com.misania.sdk.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.misania.sdk.helper.StringHelper;

/**
 * 获取手机设备信息
 */
public class PhoneManager
{
	private Context context;
	private TelephonyManager phoneMgr;
	private WifiManager wifiManager;
	private static PhoneManager telephoneInfo;

	// 缓存的设备信息，格式：设备编号|操作系统|手机型号
	private static String phoneInfo = "";

	private PhoneManager(Context localcontext)
	{
		this.context = localcontext;
		this.phoneMgr = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Only the first call's context is used; later contexts are ignored.
	 */
	public static PhoneManager getInstance(Context localcontext)
	{
		if (telephoneInfo == null)
		{
			telephoneInfo = new PhoneManager(localcontext);
		}
		return telephoneInfo;
	}

	/**
	 * 获取设备ID
	 * 
	 */
	public String GetPhoneDeviceId()
	{
		String deviceid = this.phoneMgr.getDeviceId();
		return deviceid;
	}

	/**
	 * GT-I9100G Build.MODEL
	 * 
	 * @return
	 */
	public String GetPhoneModel()
	{
		return Build.MODEL;
	}
	
	/**
	 * 获取mac address
	 * @return
	 */
	public String GetMacAddress()
	{
		WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		return mac;
	}

	/**
	 * 返回的 phoneinfo格式如下：设备编号|操作系统|手机型号
	 * 
	 * @return
	 */
	public String GetPhoneInfo()
	{	
		// The cache lives for the process, so a changed id or model is not picked up.
		if(!StringHelper.IsNullOrEmpty(phoneInfo))
		{
			return phoneInfo;
		}
		else
		{
			String deviceid = GetPhoneDeviceId();
			// A null or empty device id falls back to the Wi-Fi MAC address. With release 4.4 the
			// middle field reads Android4.4, with no space.
			if (deviceid == null || deviceid.equals(""))
			{deviceid=GetMacAddress();}
			String version = "Android" + Build.VERSION.RELEASE;
			String model = Build.MODEL;
			//移动版 格式：设备编号|操作系统|手机型号
			phoneInfo = deviceid + "|" + version + "|" + model;
			return phoneInfo;
		}
	}
	
}
