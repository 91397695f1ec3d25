/*
 * Builds home-screen item beans from key/value maps, with one method for ad entries and one for
 * app entries. Each method copies known keys into string fields and uses an empty string when a
 * key is absent. It then has ImageLoadManager save the picture and return a local name, and
 * replaces the stored icon link with the download URL derived from it. Both methods take over the
 * caller's map and clear it before returning.
 */
package com.misania.qsclient.home.entity;

import android.content.Context;
import android.os.Handler;

import com.misania.library.image.ImageLoadManager;
import com.misania.qsclient.home.HomeSettingsUtils;

import java.util.Map;

/**
 * 
* @ClassName: HomeItemFactory 
* @Description: TODO(创建HomeItemBean的工厂类) 
 */
public class HomeItemFactory {
	/**
	 * Keys read by CreateHomeItemBeanByAD: the AD_ keys plus USABLE_FLAG and SHOW_ORDER.
	 */
	public static final String AD_GUID = "AD_GUID";
	public static final String AD_TITLE = "AD_TITLE";
	public static final String AD_CONTENT = "AD_CONTENT";
	public static final String AD_LINK = "AD_LINK";
	public static final String AD_PICTURE_LINK = "AD_PICTURE_LINK";
	public static final String AD_PICTURE = "AD_PICTURE";
	public static final String USABLE_FLAG = "USABLE_FLAG";
	public static final String SHOW_ORDER = "SHOW_ORDER";
	/**
	 * Keys read by CreateHomeItemBeanByAPP, including the TEMPLET_ row and column used to place
	 * the app in its template.
	 */
	public static final String APP_GUID = "APP_GUID";
	public static final String APP_TITLE = "APP_TITLE";
	public static final String APP_DESC = "APP_DESC";
	public static final String APP_LINK = "APP_LINK";
	public static final String APP_PIC_LINK = "APP_PIC_LINK";
	public static final String APP_PIC = "APP_PIC";
	public static final String APP_TEMPLET = "APP_TEMPLET";
	public static final String TEMPLET_ROW = "TEMPLET_ROW";
	public static final String TEMPLET_COLUMN = "TEMPLET_COLUMN";
/**
 * 
* @Title: CreateHomeItemBeanByAD 
* @Description: TODO(从json数据中创建正确的HomeItemBean) 
* @param @param map 广告json数据对象
* @param @return homeItemBean
* @return HomeItemBean
* @throws
 */
	public static HomeItemBean CreateHomeItemBeanByAD(Context mContext,Handler httpHandler,Map<String, Object> map) {
		// Ad beans follow a fixed layout: the type is AD, the template is AD and the row is "0",
		// so only the column position comes from the map.
		HomeItemBean homeItemBean = new HomeItemBean();
		homeItemBean.setType(HomeSettingsUtils.IconType.AD);
		// A missing key becomes an empty string instead of null. Every field below uses the same
		// pattern.
		homeItemBean.setGuid(map.containsKey(AD_GUID)?map.get(AD_GUID).toString():"");
		homeItemBean.setTitle(map.containsKey(AD_TITLE)?map.get(AD_TITLE).toString():"");
		homeItemBean.setDesc(map.containsKey(AD_CONTENT)?map.get(AD_CONTENT).toString():"");
		homeItemBean.setLink(map.containsKey(AD_LINK)?map.get(AD_LINK).toString():"");
		homeItemBean.setIconLink(map.containsKey(AD_PICTURE_LINK)?map.get(AD_PICTURE_LINK).toString():"");
		// The local name is worked out from the AD_PICTURE value and the remote link set just
		// above, so setIconLink must run first. The handler is passed on to the image library.
		homeItemBean.setIconLocalLink(ImageLoadManager.SaveAndGetLocalName(mContext,map.containsKey(AD_PICTURE)?map.get(AD_PICTURE).toString():"",
				homeItemBean.getIconLink(),httpHandler));
		homeItemBean.setUsable(map.containsKey(USABLE_FLAG)?map.get(USABLE_FLAG).toString():"");
		homeItemBean.setTemplet(HomeSettingsUtils.Templet.AD);
		homeItemBean.setRowOrder("0");
		// SHOW_ORDER orders the ads within row "0" by becoming the column order.
		homeItemBean.setColumnOrder(map.containsKey(SHOW_ORDER)?map.get(SHOW_ORDER).toString():"");
		
		// This runs after SaveAndGetLocalName, so that call still gets the raw link from the map.
		// Afterwards the bean holds the URL that GetDownloadUrl returns.
		homeItemBean.setIconLink(ImageLoadManager.GetDownloadUrl(mContext, homeItemBean.getIconLink()));
		// The caller's map is emptied, so it must not be read again after this call.
		map.clear();
		System.gc();
		return homeItemBean;
	}
/**
 * 
* @Title: CreateHomeItemBeanByAPP 
* @Description: TODO(从json数据中创建正确的HomeItemBean) 
* @param @param map 应用json数据对象
* @param @return homeItemBean
* @return HomeItemBean
* @throws
 */
	public static HomeItemBean CreateHomeItemBeanByAPP(Context mContext,Handler httpHandler,Map<String, Object> map) {
		// Takes the same steps as the ad method, but the template, row and column all come from
		// the map instead of being fixed.
		HomeItemBean homeItemBean = new HomeItemBean();
		homeItemBean.setType(HomeSettingsUtils.IconType.APP);
		homeItemBean.setGuid(map.containsKey(APP_GUID)?map.get(APP_GUID).toString():"");
		homeItemBean.setTitle(map.containsKey(APP_TITLE)?map.get(APP_TITLE).toString():"");
		homeItemBean.setDesc(map.containsKey(APP_DESC)?map.get(APP_DESC).toString():"");
		homeItemBean.setLink(map.containsKey(APP_LINK)?map.get(APP_LINK).toString():"");
		homeItemBean.setIconLink(map.containsKey(APP_PIC_LINK)?map.get(APP_PIC_LINK).toString():"");
		homeItemBean.setIconLocalLink(ImageLoadManager.SaveAndGetLocalName(mContext,map.containsKey(APP_PIC)?map.get(APP_PIC).toString():"",
				homeItemBean.getIconLink(),httpHandler));
		homeItemBean.setTemplet(map.containsKey(APP_TEMPLET)?map.get(APP_TEMPLET).toString():"");
		homeItemBean.setRowOrder(map.containsKey(TEMPLET_ROW)?map.get(TEMPLET_ROW).toString():"");
		homeItemBean.setColumnOrder(map.containsKey(TEMPLET_COLUMN)?map.get(TEMPLET_COLUMN).toString():"");
		
		// Kept after the local-name step for the same reason as in the ad method.
		homeItemBean.setIconLink(ImageLoadManager.GetDownloadUrl(mContext, homeItemBean.getIconLink()));
		map.clear();
		System.gc();
		return homeItemBean;
	}
	
}
