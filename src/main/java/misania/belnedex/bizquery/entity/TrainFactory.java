/*
 * Turns one row map, keyed by the string constants below, into a TrainBean. Each text field is
 * copied with toString, and a key absent from the map leaves that field as an empty string rather
 * than null. The picture fields then go through ImageLoadManager: the local path is computed first
 * from the TITLE_PIC value and the raw link, and only afterwards is the stored link replaced by
 * the result of GetDownloadUrl.
 */
package misania.belnedex.bizquery.entity;

import android.content.Context;

import com.android.image.ImageLoadManager;

import java.util.Map;

public class TrainFactory {
	public static final String TRAIN_GUID = "TRAIN_GUID";
	public static final String TRAIN_TYPE = "TRAIN_TYPE";
	public static final String TRAIN_TYPE_NAME = "TRAIN_TYPE_NAME";
	public static final String TRAIN_TITLE = "TRAIN_TITLE";
	public static final String PLAN_DATE = "PLAN_DATE";
	public static final String TRAIN_DATE = "TRAIN_DATE";
	public static final String TRAIN_ADDRESS = "TRAIN_ADDRESS";
	public static final String LECTURER = "LECTURER";
	public static final String TRAIN_DESC_LINK = "TRAIN_DESC_LINK";
	public static final String TITLE_PIC_LINK = "TITLE_PIC_LINK";
	public static final String TITLE_PIC = "TITLE_PIC";
	public static final String SHOW_INDEX = "SHOW_INDEX";
	public static final String OPEN_NUM = "OPEN_NUM";
	
	public static TrainBean CreateTrainItemBean(Context mContext,
			Map<String, Object> map) {
		TrainBean item = new TrainBean();
		item.setTrainGuid(map.containsKey(TRAIN_GUID) ? map.get(TRAIN_GUID).toString() : "");
		item.setTrainType(map.containsKey(TRAIN_TYPE) ? map.get(TRAIN_TYPE).toString() : "");
		item.setTrainTitle(map.containsKey(TRAIN_TITLE) ? map.get(TRAIN_TITLE).toString() : "");
		item.setPlanDate(map.containsKey(PLAN_DATE) ? map.get(PLAN_DATE).toString() : "");
		item.setTrainDate(map.containsKey(TRAIN_DATE) ? map.get(TRAIN_DATE).toString() : "");
		item.setTrainAddress(map.containsKey(TRAIN_ADDRESS) ? map.get(TRAIN_ADDRESS).toString() : "");
		item.setLecturer(map.containsKey(LECTURER) ? map.get(LECTURER).toString() : "");
		item.setTrainDescLink(map.containsKey(TRAIN_DESC_LINK) ? map.get(TRAIN_DESC_LINK).toString() : "");
		item.setTitlePicLink(map.containsKey(TITLE_PIC_LINK) ? map.get(TITLE_PIC_LINK).toString() : "");
		item.setShowIndex(map.containsKey(SHOW_INDEX) ? map.get(SHOW_INDEX).toString() : "");
		item.setOpenNum(map.containsKey(OPEN_NUM) ? map.get(OPEN_NUM).toString() : "");
		// Must run before the link is overwritten below, so that SaveAndGetLocalName receives the
		// link as it came from the map, not the download URL.
		item.setTitlePicLocalPath(ImageLoadManager.SaveAndGetLocalName(mContext, map.containsKey(TITLE_PIC)? map.get(TITLE_PIC).toString():"", item.getTitlePicLink(), null));
		item.setTrainTypeName(map.containsKey(TRAIN_TYPE_NAME) ? map.get(TRAIN_TYPE_NAME).toString() : "");
		// Replaces the raw link in place, so callers reading getTitlePicLink afterwards get the
		// GetDownloadUrl result.
		item.setTitlePicLink(ImageLoadManager.GetDownloadUrl(mContext, item.getTitlePicLink()));
		
		return item;
	}
}
