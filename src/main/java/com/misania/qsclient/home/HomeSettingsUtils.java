/*
 * Holds the string codes that tag home items: Templet codes pick a layout template and IconType
 * codes mark an item as an ad, an app or other. Both nested classes have private constructors, so
 * only their static fields are used.
 */
package com.misania.qsclient.home;

/**
 * Store property constant values.
 * */
public final class HomeSettingsUtils {

	private HomeSettingsUtils(){}
	
	public static final class Templet{
		
		private Templet(){}
		
		public static String GRID = "0";
		
		public static String TWO = "1";
		
		public static String THREE_LEFT = "2";
		
		public static String THREE_RIGHT = "3";
		
		public static String FOUR = "4";
		
		public static String ONE = "-1";
		
		public static String AD = "-2";
		
	}
	
	/**
	 * Compared with equals against a bean's type, for example to skip the click on an ad item
	 * whose link is null or empty.
	 */
	public static final class IconType{
		
		private IconType(){}
		
		public static String AD = "AD";
		
		public static String APP = "APP";
		
		public static String OTHER = "OTHER";
		
	}
	
}
