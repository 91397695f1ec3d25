/*
 * Turns one permission row map into a resource id and a permission id; absent keys give empty
 * strings and a null map leaves both null.
 */
package misania.belnedex.user.entity;

import java.util.Map;

public class ResourcePermissionBean {

    public String ResourceId;               //资源编号

    public String ResourcePermissionId;     //资源权限编号

    public ResourcePermissionBean(Map<String,Object> map) {
        if(map != null) {
            this.ResourceId = map.containsKey("ResourceId") ? map.get("ResourceId").toString() : "";
            this.ResourcePermissionId = map.containsKey("ResourcePermissionId") ? map.get("ResourcePermissionId").toString() : "";
        }
    }
}
