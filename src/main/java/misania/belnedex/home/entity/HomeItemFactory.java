/*
 * Turns a key-value map into a HomeItemBean for either an advertisement or an app entry, using the
 * key constants to read each field. Every field goes through containsKey and toString, and an
 * empty string is stored when a key is absent. The raw icon link, together with the picture value
 * and the handler, is first given to ImageLoadManager.SaveAndGetLocalName to obtain a local name.
 * Only afterwards is the icon link replaced by GetDownloadUrl's result. Both methods clear the
 * caller's map before returning, so the map cannot be read again afterwards.
 */
package misania.belnedex.home.entity;

import android.content.Context;
import android.os.Handler;

import com.android.image.ImageLoadManager;

import java.util.Map;

import misania.belnedex.home.HomeSettingsUtils;

/**
 * 首页子项实体工厂类
 * 
 */
public class HomeItemFactory {

	// 广告KEY值
	public static final String AD_GUID = "AD_GUID";
	public static final String AD_TITLE = "AD_TITLE";
	public static final String AD_CONTENT = "AD_CONTENT";
	public static final String AD_LINK = "AD_LINK";
	public static final String AD_PICTURE_LINK = "AD_PICTURE_LINK";
	public static final String AD_PICTURE = "AD_PICTURE";
	public static final String USABLE_FLAG = "USABLE_FLAG";
	public static final String SHOW_ORDER = "SHOW_ORDER";

	// APPKEY值
	public static final String APP_GUID = "APP_GUID";
	public static final String APP_TITLE = "APP_TITLE";
	public static final String APP_DESC = "APP_DESC";
	public static final String APP_LINK = "APP_LINK";
	public static final String APP_PIC_LINK = "APP_PIC_LINK";
	public static final String APP_PIC = "APP_PIC";
	public static final String APP_TEMPLET = "APP_TEMPLET";
	/**
	 * App items take row and column order from these two keys; ad items instead get a fixed row
	 * and use SHOW_ORDER as the column.
	 */
	public static final String TEMPLET_ROW = "TEMPLET_ROW";
	public static final String TEMPLET_COLUMN = "TEMPLET_COLUMN";
	
	/**
	 * 广告
	 */
	public static HomeItemBean CreateHomeItemBeanByAD(Context mContext, Handler httpHandler, Map<String, Object> params) {
		HomeItemBean Item = new HomeItemBean();
		Item.setType(HomeSettingsUtils.IconType.AD);
		// containsKey only covers a missing key; a key present with a null value makes toString
		// throw.
		Item.setGuid(params.containsKey(AD_GUID) ? params.get(AD_GUID).toString() : "");
		Item.setTitle(params.containsKey(AD_TITLE) ? params.get(AD_TITLE).toString() : "");
		Item.setDesc(params.containsKey(AD_CONTENT) ? params.get(AD_CONTENT).toString() : "");
		Item.setLink(params.containsKey(AD_LINK) ? params.get(AD_LINK).toString() : "");
		Item.setIconLink(params.containsKey(AD_PICTURE_LINK) ? params.get(AD_PICTURE_LINK).toString() : "");
		// Must run after setIconLink above because it reads the raw link through getIconLink.
		Item.setIconLocalLink(ImageLoadManager.SaveAndGetLocalName(mContext, params.containsKey(AD_PICTURE) ? params.get(AD_PICTURE)
				.toString() : "", Item.getIconLink(), httpHandler));
		Item.setUsable(params.containsKey(USABLE_FLAG) ? params.get(USABLE_FLAG).toString() : "");
		// Ads always use the AD template with row "0", so their position comes only from the
		// column order.
		Item.setTemplet(HomeSettingsUtils.Templet.AD);
		Item.setRowOrder("0");
		Item.setColumnOrder(params.containsKey(SHOW_ORDER) ? params.get(SHOW_ORDER).toString() : "");
		// Overwriting the link comes after the local name is computed; swapping the two would hand
		// the converted URL to SaveAndGetLocalName.
		Item.setIconLink(ImageLoadManager.GetDownloadUrl(mContext, Item.getIconLink()));
		// Empties the caller's map, so any values the caller still needs must be read before this
		// call.
		params.clear();
		System.gc();
		return Item;
	}

	/**
	 * APP 应用
	 */
	public static HomeItemBean CreateHomeItemBeanByAPP(Context mContext, Handler httpHandler, Map<String, Object> params) {
		HomeItemBean Item = new HomeItemBean();
		Item.setType(HomeSettingsUtils.IconType.APP);
		Item.setGuid(params.containsKey(APP_GUID) ? params.get(APP_GUID).toString() : "");
		Item.setTitle(params.containsKey(APP_TITLE) ? params.get(APP_TITLE).toString() : "");
		Item.setDesc(params.containsKey(APP_DESC) ? params.get(APP_DESC).toString() : "");
		Item.setLink(params.containsKey(APP_LINK) ? params.get(APP_LINK).toString() : "");
		Item.setIconLink(params.containsKey(APP_PIC_LINK) ? params.get(APP_PIC_LINK).toString() : "");
		Item.setIconLocalLink(ImageLoadManager.SaveAndGetLocalName(mContext, params.containsKey(APP_PIC) ? params.get(APP_PIC).toString() : "", Item.getIconLink(),
				httpHandler));
		// The template is kept as the raw string from the map, or empty when the key is missing.
		Item.setTemplet(params.containsKey(APP_TEMPLET) ? params.get(APP_TEMPLET).toString() : "");
		Item.setRowOrder(params.containsKey(TEMPLET_ROW) ? params.get(TEMPLET_ROW).toString() : "");
		Item.setColumnOrder(params.containsKey(TEMPLET_COLUMN) ? params.get(TEMPLET_COLUMN).toString() : "");
		Item.setIconLink(ImageLoadManager.GetDownloadUrl(mContext, Item.getIconLink()));
		params.clear();
		System.gc();
		return Item;
	}
}
