/*
 * Maps home-screen item titles to their target Activity class and to a drawable icon, by exact
 * string comparison of the title. Both methods are stateless lookups: callers use the class to
 * start a screen and the icon as the item's default image.
 */
package com.belnedex.config;

import com.misania.qsclient.bizquery.BusinessPartnerActivity;
import com.misania.qsclient.bizquery.ContactMainActivity;
import com.misania.qsclient.bizquery.HandbookMainActivity;
import com.misania.qsclient.bizquery.NoticeMainActivity;
import com.misania.qsclient.bizquery.QuestionActivity;
import com.misania.qsclient.bizquery.SysinfoMainActivity;
import com.misania.qsclient.bizquery.TrainMainActivity;
import com.misania.qsclient.entry.CustomsMainActivity;
import com.misania.qsclient.mft.MftMainAvtivity;
import com.misania.qsclient.search.SearchMainActivity;

import brisatro.belnedex.activity.R;

/**
 * 
 * 类名称：HomeMap <br>
 * 类描述：静态内容类-首页地址与图标映射类 <br>
 */
public class HomeMap {
	
	/**
	 * 点击响应事件映射
	 * @param clickLink 点击项标题
	 * @return 对应的Activity类，无对应时为null
	 */
	public static Class<?> MapItemClickListenerClass(String clickLink) {
		// Stays null for titles that have no screen and for unknown titles, so callers must check
		// for null before starting an Activity.
		Class<?> newClass = null;

		// clickLink must not be null, since equals is called on it.
		if (clickLink.equals("舱单查询")) {
			newClass = MftMainAvtivity.class;
		} else if (clickLink.equals("通关关务")) {
			newClass = CustomsMainActivity.class;
		} else if (clickLink.equals("物流信息")) {
			newClass = null;
		} else if (clickLink.equals("报关协同")) {
			newClass = null;
		} else if (clickLink.equals("通知")) {
			newClass = NoticeMainActivity.class;
		} else if (clickLink.equals("培训课题")) {
			newClass = TrainMainActivity.class;
		} else if (clickLink.equals("通讯录")) {
			newClass = ContactMainActivity.class;
		} else if (clickLink.equals("政策公告")) {
			newClass = null;
		} else if (clickLink.equals("自助客服")) {
			newClass = QuestionActivity.class;
		} else if (clickLink.equals("口岸服务云招商")) {
			newClass = BusinessPartnerActivity.class;
		} else if (clickLink.equals("系统介绍")) {
			newClass = SysinfoMainActivity.class;
		} else if (clickLink.equals("业务指南")) {
			newClass = HandbookMainActivity.class;
		} else if (clickLink.equals("查一查")) {
			newClass = SearchMainActivity.class;
		} else if (clickLink.equals("社区")) {
			newClass = null;
		} else if (clickLink.equals("应用商店")) {
			newClass = SysinfoMainActivity.class;
		}

		return newClass;
	}

	/**
	 * 默认显示图标映射
	 * @param ItemTitle 标题
	 * @param isGrid 是否为网格显示
	 * @return 图标资源ID
	 */
	public static int GetDefaultImage(String ItemTitle, boolean isGrid) {
		// Zero is never returned, because every branch, including the final else, assigns a
		// drawable.
		int DefaultBit = 0;
		// ItemTitle must not be null, for the same reason as in the method above.
		if (ItemTitle.equals("舱单查询")) {
			DefaultBit = R.drawable.home_mft;
		} else if (ItemTitle.equals("通关关务")) {
			DefaultBit = R.drawable.home_entry;
		} else if (ItemTitle.equals("物流信息")) {
			DefaultBit = R.drawable.home_mft_team;
		} else if (ItemTitle.equals("报关协同")) {
			DefaultBit = R.drawable.home_entry_team;
		} else if (ItemTitle.equals("通知")) {
			DefaultBit = R.drawable.home_notice;
		} else if (ItemTitle.equals("培训课题")) {
			DefaultBit = R.drawable.home_train;
		} else if (ItemTitle.equals("通讯录")) {
			DefaultBit = R.drawable.home_contact;
		} else if (ItemTitle.equals("政策公告")) {
			DefaultBit = R.drawable.home_policy;
		} else if (ItemTitle.equals("自助客服")) {
			DefaultBit = R.drawable.home_question;
		} else if (ItemTitle.equals("口岸服务云招商")) {
			DefaultBit = R.drawable.home_business;
		} else if (ItemTitle.equals("系统介绍")) {
			DefaultBit = R.drawable.home_app;
		} else if (ItemTitle.equals("业务指南")) {
			DefaultBit = R.drawable.home_biz_help;
		} else {
			// Titles without their own icon land here: grid cells get a generic icon and list rows
			// a rectangular background. For example, 查一查 opens SearchMainActivity above but has no
			// icon branch, so it falls through to this else.
			if (isGrid) {
				DefaultBit = R.drawable.home_other;
			} else {
				DefaultBit = R.drawable.back_rect_white_gray_all;
			}
		}
		return DefaultBit;
	}	
}
