/*
 * Holds the broadcast action and extra keys that the location service and helper write onto
 * location intents and that the activity's receiver reads back, plus a result-code constant.
 */
package com.misania.library.gps;

/**
 * GPS常用工具类
 * 
 */
public class GPSUtils {

    private GPSUtils() {
    }

	/**
	 * Action,消息内容，经度和纬度
	 */
    public static final String ACTION_LOCATION = "LOCATION_ACTION";
    public static final String EXTRA_LOCATION_INFO = "LOCATION_INFO";
    public static final String EXTRA_LOCATION_INFO_LATITUDE = "LOCATION_INFO_LATITUDE";
    public static final String EXTRA_LOCATION_INFO_LONGITUDE = "LOCATION_INFO_LONGITUDE";
    public static final String EXTRA_LOCATION_IS_ONLY_ONE = "LOCATION_IS_ONLY_ONE";

    /**
     * Its private constructor means it is only a holder for codes.
     */
    public static final class GPSResCode {
        private GPSResCode() {
        }

        /**
         * 成功
         */
        public static final int SUCCESS = 0;
    }
}
