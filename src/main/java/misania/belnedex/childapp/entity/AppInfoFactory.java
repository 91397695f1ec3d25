/*
 * Builds an AppInfoBean from one row map of the BIZAPP table, copying each value with toString; a
 * key missing from the row leaves that field as an empty string.
 */
package misania.belnedex.childapp.entity;

import android.content.Context;

import com.android.image.ImageLoadManager;

import java.util.Map;

public class AppInfoFactory {
	public static String BIZ_APP_GUID = "BIZ_APP_GUID";
	public static String BIZ_APP_TITLE = "BIZ_APP_TITLE";
	public static String BIZ_APP_DESC = "BIZ_APP_DESC";
	public static String BIZ_APP_TYPE = "BIZ_APP_TYPE";
	public static String BIZ_APP_LINK = "BIZ_APP_LINK";
	public static String BIZ_APP_PIC = "BIZ_APP_PIC";
	public static String BIZ_APP_PIC_LINK = "BIZ_APP_PIC_LINK";

	public static AppInfoBean CreateAppInfoBean(Context mContext,
			Map<String, Object> map) {
		AppInfoBean item = new AppInfoBean();
		item.setBizAppDesc(map.containsKey(BIZ_APP_DESC) ? map.get(BIZ_APP_DESC).toString() : "");
		item.setBizAppGuid(map.containsKey(BIZ_APP_GUID) ? map.get(BIZ_APP_GUID).toString() : "");
		item.setBizAppLink(map.containsKey(BIZ_APP_LINK) ? map.get(BIZ_APP_LINK).toString() : "");
		item.setBizAppPicLink(map.containsKey(BIZ_APP_PIC_LINK) ? map.get(BIZ_APP_PIC_LINK).toString() : "");
		item.setBizAppTtile(map.containsKey(BIZ_APP_TITLE) ? map.get(BIZ_APP_TITLE).toString() : "");
		item.setBizAppType(map.containsKey(BIZ_APP_TYPE) ? map.get(BIZ_APP_TYPE).toString() : "");
		// Depends on the picture link set above, so it must stay after setBizAppPicLink; the link
		// itself is kept as it came from the row, and only the local path is derived from it
		// through ImageLoadManager.
		item.setBizAppPicLocalPath(ImageLoadManager.GetLocalName(item.getBizAppPicLink()));
		
		return item;
	}
}
