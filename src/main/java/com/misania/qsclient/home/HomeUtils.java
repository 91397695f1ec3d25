/*
 * Maps home item links and titles to the activity class to open and to a fallback drawable, and
 * maps single-letter column codes to display names. When a link does not start with http: or
 * https:, SetItemClickListener passes it to MapItemClickListenerClass; a null result there makes
 * it show a toast instead of opening anything. GetDefaultImage supplies the icon used when no
 * bitmap can be loaded. All lookups are exact, case-sensitive string matches.
 */
package com.misania.qsclient.home;

import brisatro.belnedex.activity.R;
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

/**
 * Main Screen Utils Class.
 **/
public class HomeUtils {
	
	/**
	 * Private constructor: everything here is static.
	 */
	private HomeUtils() {
	};
	
	public final static class ColumnType{
		
		public final static String COLUMN_TYPE_S = "S";
		public final static String COLUMN_TYPE_C = "C";
		public final static String COLUMN_TYPE_P = "P";
		public final static String COLUMN_TYPE_T = "T";
		public final static String COLUMN_TYPE_Q = "Q";
		public final static String COLUMN_TYPE_B = "B";
		public final static String COLUMN_TYPE_I = "I";
		
		private ColumnType(){}
		
		/**
		 * Any code other than the seven constants returns an empty string, for example "X" gives
		 * "". A null argument throws NullPointerException, because equals is called on it.
		 */
		public static String getColumnName(String columnStr){
			
			return columnStr.equals(COLUMN_TYPE_S)? "应用商店" : columnStr.equals(COLUMN_TYPE_C)? "通讯录"
					: columnStr.equals(COLUMN_TYPE_P)? "口岸服务云招商" : columnStr.equals(COLUMN_TYPE_T)? "培训课题"
							: columnStr.equals(COLUMN_TYPE_Q)? "自助客服" : columnStr.equals(COLUMN_TYPE_B)? "业务指南"
									: columnStr.equals(COLUMN_TYPE_I)? "通知" : "";
		}
		
	}

	/**
	 * Map of click HomeItem Event to specific class.
	 * 
	 * @param clickLink
	 *            : parameter of event.
	 * @return Class<?> : the specific class to open.
	 * */
	public static Class<?> MapItemClickListenerClass(String clickLink) {

		// Starts as null, so a link that matches none of the branches below returns null.
		Class<?> newClass = null;
		
		// Map Event in Main Page.
		if (clickLink.equals("舱单查询")) {
			// This class and CustomsMainActivity are the two that IsNeedAuth flags, so
			// SetItemClickListener sends them through CheckIsLogin instead of starting them
			// directly.
			newClass = MftMainAvtivity.class;
		}
		else if (clickLink.equals("通讯录")) {
			newClass = ContactMainActivity.class;
		}
		else if (clickLink.equals("政策公告")) {
			// This and the other branches set to null are known links with no target yet; the
			// caller treats them like unknown links and shows the toast.
			newClass = null;
		}
		else if (clickLink.equals("报关协同")) {
			newClass = null;
		}
		else if (clickLink.equals("通关关务")) {
			newClass = CustomsMainActivity.class;
		}
		else if (clickLink.equals("通知")) {
			newClass = NoticeMainActivity.class;
		}
		else if (clickLink.equals("培训课题")) {
			newClass = TrainMainActivity.class;
		}
		else if (clickLink.equals("自助客服")) {
			newClass = QuestionActivity.class;
		}
		else if (clickLink.equals("口岸服务云招商")) {
			newClass = BusinessPartnerActivity.class;
		}
		else if (clickLink.equals("系统介绍")) {
			newClass = SysinfoMainActivity.class;
		}
		else if (clickLink.equals("业务指南")) {
			newClass = HandbookMainActivity.class;
		}else if(clickLink.equals("查一查")){
			newClass = SearchMainActivity.class;
		}else if(clickLink.equals("社区")){
			newClass = null;
		}else if(clickLink.equals("应用商店")){
			// Opens the same activity as the "系统介绍" branch above.
			newClass = SysinfoMainActivity.class;
		}
		return newClass;
	}
	
	/**
	 * Titles found in the chain get their own drawable, for example "物流信息" gives home_mft_team.
	 * Any other title falls back on isGrid: grid cells get home_other and the rest get
	 * back_rect_white_gray_all. A null title throws NullPointerException.
	 */
	public static int GetDefaultImage(String ItemTitle, boolean isGrid) {

		return ItemTitle.equals("舱单查询") ? R.drawable.home_mft
				: ItemTitle.equals("通关关务") ? R.drawable.home_entry
						: ItemTitle.equals("物流信息") ? R.drawable.home_mft_team
								: ItemTitle.equals("报关协同") ? R.drawable.home_entry_team
								: ItemTitle.equals("通知") ? R.drawable.home_notice
								: ItemTitle.equals("培训课题") ? R.drawable.home_train
								: ItemTitle.equals("通讯录") ? R.drawable.home_contact
								: ItemTitle.equals("政策公告") ? R.drawable.home_policy
								: ItemTitle.equals("自助客服") ? R.drawable.home_question
								: ItemTitle.equals("口岸服务云招商") ? R.drawable.home_business
								: ItemTitle.equals("系统介绍") ? R.drawable.home_app
								: ItemTitle.equals("业务指南") ? R.drawable.home_biz_help
								: isGrid ? R.drawable.home_other
								: R.drawable.back_rect_white_gray_all;
	}
}
