/*
 * Groups string code constants for notice importance and the app-list query mode into nested
 * holder classes. Every code is a String such as "1", so it has to be matched as text, not as a
 * number.
 */
package misania.belnedex.bizquery;

public class BizAppUtils {
    /**
     * This private constructor, and the ones in both nested classes, keep these holders from being
     * instantiated.
     */
    private BizAppUtils(){
    }

    /* 公告重要性标识*1-重要;0-普通 */
    public static final class NoticeImportFlag {
        public static final String IMPORTANT = "1"; // 重要
        public static final String NORMAL = "0"; // 普通
        private NoticeImportFlag(){
        }
    }

    /* APP查询方式*1-移动APP列表(简略);2-PC端APP列表(简略);8-移动APP列表(详细);9-PC端APP列表(详细) */
    public static final class AppQueryType {
        public static final String MOBILE_APP_LIST = "1"; // 移动APP列表(简略)
        public static final String PC_APP_LIST = "2"; // PC端APP列表(简略)
        public static final String MOBILE_APP_DETAIL = "8"; // 移动APP列表(详细)
        public static final String PC_APP_DETAIL = "9"; // PC端APP列表(详细)
        private AppQueryType(){
        }
    }
}
