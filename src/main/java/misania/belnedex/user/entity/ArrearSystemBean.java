/*
 * Turns one arrears row map into two strings; an absent key gives an empty string, and a null map
 * leaves both null.
 */
package misania.belnedex.user.entity;

import java.util.Map;

public class ArrearSystemBean {
    public String SystemId;     //系统编号

    public String HintInfo;     //提示欠费内容

    public ArrearSystemBean(Map<String,Object> map) {
        if(map != null) {
            this.SystemId = map.containsKey("SystemId") ? map.get("SystemId").toString() : "";
            this.HintInfo = map.containsKey("HintInfo") ? map.get("HintInfo").toString() : "";
        }
    }
}
