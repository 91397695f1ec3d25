/*
 * Lazily created singleton that wraps TelephonyManager and WifiManager to build a device
 * description "id|Android<release>|<model>". The id is the telephony device ID, or the Wi-Fi MAC
 * address when that is null or empty. The result is built once and kept in a static field for
 * later calls.
 */
package com.android.tool;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.android.helper.StringHelper;

public class PhoneManager {

	private static PhoneManager telephoneInfo;
	/**
	 * Shared cache for GetPhoneInfo; empty means not built yet.
	 */
	private static String phoneInfo = "";
	private Context context;
	private TelephonyManager phoneMgr;
	private WifiManager wifiManager;

	private PhoneManager(Context context) {
		this.context = context;
		phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Only the Context from the first call is kept; later calls return that instance and ignore
	 * their argument.
	 */
	public static PhoneManager getInstance(Context context) {
		if (telephoneInfo == null) {
			telephoneInfo = new PhoneManager(context);
		}
		return telephoneInfo;
	}

	public String GetPhoneDeviceId() {
		String deviceid = phoneMgr.getDeviceId();
		return deviceid;
	}

	public String GetMacAddress() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		return mac;
	}

	public String GetPhoneInfo() {
		if (!StringHelper.IsNullOrEmpty(phoneInfo)) {
			return phoneInfo;
		} else {
			String deviceid = GetPhoneDeviceId();
			if (deviceid == null || deviceid.equals("")) {
				deviceid = GetMacAddress();
			}
			// No space is inserted, so release "10" gives "Android10".
			String version = "Android" + Build.VERSION.RELEASE;
			String model = Build.MODEL;
			phoneInfo = deviceid + "|" + version + "|" + model;
			return phoneInfo;
		}
	}
}
