/*
 * Holds the HintInfo of one HintInfoList row: empty when the key is absent, null when the map is
 * null.
 */
package com.misania.qsclient.user.entity;

import java.util.Map;

public class HintInfoBean 
{
	public HintInfoBean(Map<String, Object> map)
	{
		if(map!=null)
		{
			this.HintInfo = map.containsKey("HintInfo")?map.get("HintInfo").toString():"";
		}
	}
	
	public String HintInfo; 
}
