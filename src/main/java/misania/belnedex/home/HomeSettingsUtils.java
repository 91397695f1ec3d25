package misania.belnedex.home;

/**
 * 配置文件工具类
 */
public final class HomeSettingsUtils {

	// 私有化
	private HomeSettingsUtils() {

	}

	/*
	 * 图标类别
	 */
	public final static class IconType {
		private IconType() {
		}

		/**
		 * Server data must use these exact strings, because types are compared with equals.
		 */
		public static String AD = "AD";// 类别广告 排在栏位的0
		public static String APP = "APP";// 类别应用 排在栏位的值加1
		public static String OTHER = "OTHER";
	}

	/*
	 * 模板类型
	 */
	public final static class Templet {
		private Templet() {
		}

		/**
		 * Templet codes are numeric strings, and unknown codes get the one-item layout.
		 */
		public static String GRID = "0";// 类型九宫格
		public static String TWO = "1";// 类型两宫格
		public static String THREE_LEFT = "2";// 类型单行3
		public static String THREE_RIGHT = "3";// 类型单行3
		public static String FOUR = "4";// 类型单行4
		public static String ONE = "-1";// 类型单行1
		public static String AD = "-2";// 广告
	}

}
