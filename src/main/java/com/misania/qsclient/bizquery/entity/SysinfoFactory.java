/*
 * Builds a SysinfoBean from one row by copying nine fields from upper-case keys, with absent keys
 * becoming empty strings. It then passes the picture link to ImageLoadManager, together with the
 * activity and a Handler, and stores the returned name as the local picture path. The bean's
 * picture link keeps the row's value.
 */
package com.misania.qsclient.bizquery.entity;

import android.os.Handler;

import com.misania.library.image.ImageLoadManager;
import com.misania.qsclient.bizquery.UtilBizQueryActivity;

import java.util.Map;

/**
 * 系统关键信息
 *
 */
public class SysinfoFactory {
	public static String BIZ_APP_GUID = "APPLICATION_ID";
	public static String BIZ_APP_TITLE = "APPLICATION_NAME";
	public static String BIZ_APP_DESC = "APP_INFORMATION";
	/**
	 * The type is read from MAIN_CATALOG_NAME and the picture link from ACC_URL. These constants
	 * are not final, so reassigning one changes the key used by every later call.
	 */
	public static String BIZ_APP_TYPE = "MAIN_CATALOG_NAME";
	public static String BIZ_APP_PIC_LINK = "ACC_URL";
	public static String APP_VERSION = "APP_VERSION";
	public static String ISSUE_DATE = "ISSUE_DATE";
	public static String APP_PRICE = "APP_PRICE";
	public static String SERVICE_PROVIDER = "SERVICE_PROVIDER";

	/**
	 * provider must be non-null with no null value under these keys. httpHandler is passed
	 * straight to ImageLoadManager and is not used anywhere else here.
	 */
	public static SysinfoBean CreateSysinfoBean(UtilBizQueryActivity mContext,
			Handler httpHandler, Map<String, Object> provider) {
		SysinfoBean portalBean = null;
		portalBean = new SysinfoBean();
		portalBean.setBizAppDesc(provider.containsKey(BIZ_APP_DESC) ? provider.get(BIZ_APP_DESC).toString() : "");
		portalBean.setBizAppGuid(provider.containsKey(BIZ_APP_GUID) ? provider.get(BIZ_APP_GUID).toString() : "");
		portalBean.setBizAppType(provider.containsKey(BIZ_APP_TYPE) ? provider.get(BIZ_APP_TYPE).toString() : "");
		portalBean.setBizAppTtile(provider.containsKey(BIZ_APP_TITLE) ? provider.get(BIZ_APP_TITLE).toString() : "");
		portalBean.setBizAppPicLink(provider.containsKey(BIZ_APP_PIC_LINK) ? provider.get(BIZ_APP_PIC_LINK).toString() : "");
		portalBean.setAppVersion(provider.containsKey(APP_VERSION) ? provider.get(APP_VERSION).toString() : "");
		portalBean.setAppPrice(provider.containsKey(APP_PRICE) ? provider.get(APP_PRICE).toString() : "");
		portalBean.setIssueDate(provider.containsKey(ISSUE_DATE) ? provider.get(ISSUE_DATE).toString() : "");
		portalBean.setServiceProvider(provider.containsKey(SERVICE_PROVIDER) ? provider.get(SERVICE_PROVIDER).toString() : "");
		
		// An empty string is passed as the name argument here, unlike PartnerFactory, which passes
		// the row's icon name and a null Handler.
		String imageName = ImageLoadManager.SaveAndGetLocalName(
				mContext,
				"",
				portalBean.getBizAppPicLink(), 
				httpHandler);
		portalBean.setBizAppPicLocalPath(imageName);
		return portalBean;
	}

}
