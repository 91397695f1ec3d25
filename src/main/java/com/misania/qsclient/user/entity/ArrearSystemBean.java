/*
 * Holds one ArrearSystemList row; a missing key becomes an empty string, and a null map leaves
 * both fields null.
 */
package com.misania.qsclient.user.entity;

import java.util.Map;

public class ArrearSystemBean 
{
	public ArrearSystemBean(Map<String, Object> map)
	{
		if(map!=null)
		{
			this.SystemId = map.containsKey("SystemId")?map.get("SystemId").toString():"";
			this.HintInfo = map.containsKey("HintInfo")?map.get("HintInfo").toString():"";
		}
	}
	
	public String SystemId; 
	public String HintInfo; 
}
