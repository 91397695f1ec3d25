/*
 * Wraps SharedPreferences for three uses: login user fields, per-section home settings versions,
 * and short input histories for drop-down suggestions. Login and version values go through
 * MySharePreferenceHelper under one file name. The two file-name constants hold the same string,
 * so both sets of keys share a file and must not collide. Input histories are read and written
 * directly as one comma-separated string per key, newest entry first, which GetStringFromInputHis
 * splits back into adapter items.
 */
package com.misania.library.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import com.misania.library.datastore.share.MySharePreferenceHelper;

import java.util.Map;

public class SharePreferenceStore {
	
	//#region LoginUserInfo
	
		private static SharePreferenceStore cache = null;
		private SharePreferenceStore() {

		}

		/**
		 * Lazily created single instance; every member is static, so callers do not need it to
		 * reach them.
		 */
		public static SharePreferenceStore getInstance() {
			if (cache == null) {
				cache = new SharePreferenceStore();
			}
			return cache;

		}
		
		/**
		 * Same string as HOME_SETTINGS_FILENAME, so login keys and version keys land in one
		 * preferences file.
		 */
		public static final String LOGINUSER_FILENAME = "BelneDex";
		public static final String LOGINUSER_KEY_UserId = "UserId";
		public static final String LOGINUSER_KEY_UserName = "UserName";
		public static final String LOGINUSER_KEY_Password = "Password";
		
		/**
		 * Writes every map entry into the login file in one helper call.
		 */
		public static void saveLoginUserInfoAll(Context mContext,Map<String,String> map){
			MySharePreferenceHelper.setShareKeyValueList(mContext, LOGINUSER_FILENAME, map);
		}
		public static void setLoginUserInfo(Context mContext,String key,String val){
			MySharePreferenceHelper.setShareKeyValue(mContext, LOGINUSER_FILENAME, key, val);
		}

		public static String getLoginUserInfo(Context mContext, String key){
			return MySharePreferenceHelper.getShareKeyValue(mContext, LOGINUSER_FILENAME, key);
		}
	
	//#endregion

		
	//#region HomeSettings
		
		public static final String HOME_SETTINGS_FILENAME = "BelneDex";
		public static final String HOME_SETTINGS_KEY_NOTICE = "NOTICE";
		public static final String HOME_SETTINGS_KEY_TRAIN = "TRAIN";
		public static final String HOME_SETTINGS_KEY_CONTACT = "CONTACT";
		public static final String HOME_SETTINGS_KEY_APPSTORE = "APPSTORE";
		public static final String HOME_SETTINGS_KEY_PARTNER = "PARTNER";
		public static final String HOME_SETTINGS_KEY_BUSINESS = "BUSINESS";
		public static String HOME_SETTINGS_KEY_VERSION = "HOME_VERSION";
		
		//input_save_
		public static final String INPUT_SAVE_HIS_KEY_BILL_NO = "BILL";
		public static final String INPUT_SAVE_HIS_KEY_TRANS_ID = "TRANS_ID";
		public static final String INPUT_SAVE_HIS_KEY_VOYAGE_NO = "VOYAGE_NO";
		public static final String INPUT_SAVE_HIS_KEY_LSP_ID = "LSP_ID";
		public static final String INPUT_SAVE_HIS_KEY_ENTRY_ID = "ENTRY";
		public static final String INPUT_SAVE_HIS_KEY_ORG_CUS_CODE = "ORG_CUS_CODE";
		public static final String INPUT_SAVE_HIS_KEY_TRANS_NAME = "TRANS_NAME";
		public static final String INPUT_SAVE_HIS_KEY_HS_CODE = "HS_CODE";
		public static final String INPUT_SAVE_HIS_KEY_HS_NAME = "HS_NAME";
		public static final String INPUT_SAVE_HIS_KEY_IMO_NO = "IMO_NO";
		public static final String INPUT_SAVE_HIS_KEY_CONTA_ID = "CONTA_ID";
		
		public static final String INPUT_SAVE_HIS_SHRED_NAME_MFT = "INPUT_SAVE_HIS_MFT";

		public static void SaveString2InputHis(Context contex, String shardName, String key, String text) {
			// Mode 0 is Context.MODE_PRIVATE. History is stored as entries each ended by a comma,
			// newest first, e.g. "b,a,".
			SharedPreferences sp = contex.getSharedPreferences(shardName, 0);
			String longhistory = sp.getString(key, "");
			String[] tmpHis = longhistory.split(",");
			String tmpStr = text.trim() + ",";
			// Prefixing a comma matches whole entries only. With history "ab," and new text "b",
			// ",ab," is searched for ",b,", nothing is found, and "b,ab," is stored. An entry
			// already present is left where it is.
			if (!("," + longhistory).contains("," + tmpStr)) {

				// At 30 or more entries the oldest (last) one is cut off before the new one is
				// prepended, e.g. "c,b,a," minus "a," gives "c,b,". When only this method writes
				// the key, this keeps the history at 30 entries at most.
				if (tmpHis.length >= 30)
					longhistory = longhistory.substring(0, longhistory.lastIndexOf(tmpHis[tmpHis.length - 1] + ","));
				StringBuilder sb = new StringBuilder(longhistory);
				sb.insert(0, tmpStr);
				// commit writes synchronously before returning.
				sp.edit().putString(key, sb.toString()).commit();
			}
		}

		/// <summary>
		/// 从本地读取输入历史，生成下拉列表适配器
		/// </summary>
		public static ArrayAdapter<String> GetStringFromInputHis(Context contex,	String shardName, String key) {
			SharedPreferences sp = contex.getSharedPreferences(shardName, 0);
			String longhistory = sp.getString(key, "");
			// An empty history yields one empty-string item. The trailing comma adds no empty item
			// because split drops trailing empty strings.
			String[] tmpHis = longhistory.split(",");

			// simple_dropdown_item_1line is the platform's single-line row layout for suggestion
			// drop-downs such as AutoCompleteTextView.
			ArrayAdapter<String> input = new ArrayAdapter<String>(contex,
					android.R.layout.simple_dropdown_item_1line, tmpHis);
			return input;
		}
		/// <summary>
		/// 将首页设置项的版本在本地保存下来，然后用于数据更新判断
		/// </summary>
		public static void SaveHomeSettingItemVersion(Context mContext,String homeItemKey,String val) {
			// Stored in the shared login and home file under the section key, e.g.
			// HOME_SETTINGS_KEY_NOTICE. GetHomeSettingItemVersion reads it back so the value can
			// be compared with a newer version.
			MySharePreferenceHelper.setShareKeyValue(mContext, HOME_SETTINGS_FILENAME, homeItemKey, val);
		}
		
		
		public static String GetHomeSettingItemVersion(Context mContext, String homeItemKey){
			return MySharePreferenceHelper.getShareKeyValue(mContext, HOME_SETTINGS_FILENAME, homeItemKey);
		}
	
	//#endregion
}
