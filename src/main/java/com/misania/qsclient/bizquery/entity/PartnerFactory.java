/*
 * Turns one row into a PartnerBean in two stages. First each field is copied from its upper-case
 * key, with absent keys becoming empty strings. Then the icon name and link are handed to
 * ImageLoadManager. The name it returns becomes orgIconLocalPath, orgIcon is cleared, and
 * orgIconLink is replaced by the result of ImageLoadManager.GetDownloadUrl.
 */
package com.misania.qsclient.bizquery.entity;

import android.content.Context;

import com.misania.library.image.ImageLoadManager;

import java.util.Map;

/**
 * 合作伙伴信息
 *
 */
public class PartnerFactory {
	/**
	 * These keys are public static but not final, so any code that reassigns one changes the key
	 * that every later call looks up.
	 */
	public static String ORG_CODE = "ORG_CODE";
	public static String ORG_NAME = "ORG_NAME";
	public static String ORG_DESC = "ORG_DESC";
	public static String ORG_LINK = "ORG_LINK";
	public static String ORG_ICON = "ORG_ICON";
	public static String ORG_ICON_LINK = "ORG_ICON_LINK";
	public static String SHOW_ORDER = "SHOW_ORDER";
	public static String USABLE_FLAG = "USABLE_FLAG";
	public static String PHONE = "PHONE";//电话
	public static String OPEN_NUM = "OPEN_NUM";//开通号码

	/**
	 * provider must be non-null with no null value under these keys, since toString is called on
	 * each present value.
	 */
	public static PartnerBean CreatePartnerBean(Context mContext, Map<String, Object> provider) {
		PartnerBean partnerBean = null;
		partnerBean = new PartnerBean();
		partnerBean.setOrgCode(provider.containsKey(ORG_CODE) ? provider.get(ORG_CODE).toString() : "");
		partnerBean.setOrgName(provider.containsKey(ORG_NAME) ? provider.get(ORG_NAME).toString() : "");
		partnerBean.setOrgDesc(provider.containsKey(ORG_DESC) ? provider.get(ORG_DESC).toString() : "");
		partnerBean.setOrgLink(provider.containsKey(ORG_LINK) ? provider.get(ORG_LINK).toString() : "");
		partnerBean.setOrgIcon(provider.containsKey(ORG_ICON) ? provider.get(ORG_ICON).toString() : "");
		partnerBean.setOrgIconLink(provider.containsKey(ORG_ICON_LINK) ? provider.get(ORG_ICON_LINK).toString() : "");
		partnerBean.setShowOrder(provider.containsKey(SHOW_ORDER) ? provider.get(SHOW_ORDER).toString() : "");
		partnerBean.setUsableFlag(provider.containsKey(USABLE_FLAG) ? provider.get(USABLE_FLAG).toString() : "");
		partnerBean.setPhone(provider.containsKey(PHONE) ? provider.get(PHONE).toString() : "");
		partnerBean.setOpenNum(provider.containsKey(OPEN_NUM) ? provider.get(OPEN_NUM).toString() : "");
		// This call must come before the two setters below, because it reads orgIcon and
		// orgIconLink while they still hold the row's values. No Handler is passed.
		String imageName = ImageLoadManager.SaveAndGetLocalName(
				mContext,
				partnerBean.getOrgIcon(),
				partnerBean.getOrgIconLink(), null);
		partnerBean.setOrgIconLocalPath(imageName);
		// After this line, the row's icon name survives only through whatever SaveAndGetLocalName
		// returned.
		partnerBean.setOrgIcon("");
		// GetDownloadUrl receives the raw link read from the row, and its return value overwrites
		// that link.
		partnerBean.setOrgIconLink(ImageLoadManager.GetDownloadUrl(mContext, partnerBean.getOrgIconLink()));

		return partnerBean;
	}
}
