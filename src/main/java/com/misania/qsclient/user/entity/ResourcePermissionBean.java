/*
 * Holds one ResourcePermission row's ResourceId and ResourcePermissionId: empty for an absent key,
 * both null when the map is null.
 */
package com.misania.qsclient.user.entity;

import java.util.Map;

public class ResourcePermissionBean 
{
	public ResourcePermissionBean(Map<String, Object> map)
	{
		if(map!=null)
		{
			this.ResourceId = map.containsKey("ResourceId")?map.get("ResourceId").toString():"";
			this.ResourcePermissionId = map.containsKey("ResourcePermissionId")?map.get("ResourcePermissionId").toString():"";
		}
	}
	
	public String ResourceId; 
	public String ResourcePermissionId;	
}
