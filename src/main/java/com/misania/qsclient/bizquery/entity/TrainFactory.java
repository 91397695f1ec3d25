/*
 * Builds a TrainBean from one row map by copying each known column's value as a string, with an
 * empty string for any absent column. The title picture takes two steps. First, the raw TITLE_PIC
 * value and the original link go to ImageLoadManager.SaveAndGetLocalName, which yields the local
 * path. Then the stored link is replaced with the URL from GetDownloadUrl. The order matters
 * because the local path must be derived from the link before it is overwritten.
 */
package com.misania.qsclient.bizquery.entity;

import android.content.Context;

import com.misania.library.image.ImageLoadManager;

import java.util.Map;

public class TrainFactory {

	/**
	 * Each constant below is a column name looked up in the map passed to CreateTrainItemBean.
	 */
	public final static String TRAIN_GUID = "TRAIN_GUID";

	public final static String TRAIN_TYPE = "TRAIN_TYPE";

	public final static String TRAIN_TITLE = "TRAIN_TITLE";

	public final static String PLAN_DATE = "PLAN_DATE";

	public final static String TRAIN_DATE = "TRAIN_DATE";

	public final static String TRAIN_ADDRESS = "TRAIN_ADDRESS";

	public final static String LECTURER = "LECTURER";

	public final static String TRAIN_DESC_LINK = "TRAIN_DESC_LINK";

	public final static String TITLE_PIC_LINK = "TITLE_PIC_LINK";

	public final static String SHOW_INDEX = "SHOW_INDEX";

	public final static String OPEN_NUM = "OPEN_NUM";

	public final static String TRAIN_TYPE_NAME = "TRAIN_TYPE_NAME";

	public final static String TITLE_PIC = "TITLE_PIC";

	public static TrainBean CreateTrainItemBean(Context mContext,
			Map<String, Object> map) {
		TrainBean item = new TrainBean();
		item.setTrainGuid(map.containsKey(TRAIN_GUID) ? map.get(TRAIN_GUID)
				.toString() : "");
		item.setTrainType(map.containsKey(TRAIN_TYPE) ? map.get(TRAIN_TYPE)
				.toString() : "");
		item.setTrainTitle(map.containsKey(TRAIN_TITLE) ? map.get(TRAIN_TITLE)
				.toString() : "");
		item.setPlanDate(map.containsKey(PLAN_DATE) ? map.get(PLAN_DATE)
				.toString() : "");
		item.setTrainDate(map.containsKey(TRAIN_DATE) ? map.get(TRAIN_DATE)
				.toString() : "");
		item.setTrainAddress(map.containsKey(TRAIN_ADDRESS) ? map.get(
				TRAIN_ADDRESS).toString() : "");
		item.setLecturer(map.containsKey(LECTURER) ? map.get(LECTURER)
				.toString() : "");
		item.setTrainDescLink(map.containsKey(TRAIN_DESC_LINK) ? map.get(
				TRAIN_DESC_LINK).toString() : "");
		item.setTitlePicLink(map.containsKey(TITLE_PIC_LINK) ? map.get(
				TITLE_PIC_LINK).toString() : "");
		item.setShowIndex(map.containsKey(SHOW_INDEX) ? map.get(SHOW_INDEX)
				.toString() : "");
		item.setOpenNum(map.containsKey(OPEN_NUM) ? map.get(OPEN_NUM)
				.toString() : "");
		// The raw picture value is not stored on the bean; it is only handed to
		// SaveAndGetLocalName together with the link.
		String pic = map.containsKey(TITLE_PIC) ? map.get(TITLE_PIC).toString()
				: "";
		// Reads the link set a few lines above, which is still the original value from the map at
		// this point.
		item.setTitlePicLocalPath(ImageLoadManager.SaveAndGetLocalName(
				mContext, pic, item.getTitlePicLink(), null));
		item.setTrainTypeName(map.containsKey(TRAIN_TYPE_NAME) ? map.get(
				TRAIN_TYPE_NAME).toString() : "");
		// Overwrites the link with the download URL; moving this line before the local-path step
		// would make that step receive the rewritten URL instead of the original link.
		item.setTitlePicLink(ImageLoadManager.GetDownloadUrl(mContext, item.getTitlePicLink()));
		return item;
	}
}
