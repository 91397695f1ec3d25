/*
 * Copies the HintInfo value of one row map; an absent key gives an empty string, and a null map
 * leaves it null.
 */
package misania.belnedex.user.entity;

import java.util.Map;

public class HintInfoBean {

    public String HintInfo;     //提示内容

    public HintInfoBean(Map<String,Object> map) {
        if(map != null) {
            this.HintInfo = map.containsKey("HintInfo") ? map.get("HintInfo").toString() : "";
        }
    }

}
