/*
 * Turns one map into a version bean holding a column type and publish date. The column name is
 * looked up from the type through HomeUtils.ColumnType.getColumnName.
 */
package com.misania.qsclient.home.entity;

import com.misania.qsclient.home.HomeUtils;

import java.util.Map;

/**
 * 
* @ClassName: HomeItemVersionFactory 
* @Description: TODO(创建HomeItemVersionBean的工厂类) 
 */
public class HomeItemVersionFactory {
	static String COLUMN_TYPE = "COLUMN_TYPE";
	static String COLUMN_NAME = "COLUMN_NAME";
	static String PUBLISH_DATE = "PUBLISH_DATE";
/**
 * 
* @Title: CreateHomeItemVersionBean 
* @Description: TODO(创建HomeItemVersionBean的工厂类) 
* @param @param map
* @param @return homeItemVersionBean
* @return HomeItemVersionBean
* @throws
 */
	public static HomeItemVersionBean CreateHomeItemVersionBean(Map<String, Object> map){
		HomeItemVersionBean homeItemVersionBean = new HomeItemVersionBean();
			// This checks the value for null, not for the key, so a missing key and a null value
			// both give an empty string. The map is left unchanged.
			homeItemVersionBean.setColumnType(map.get(COLUMN_TYPE)!=null?map.get(COLUMN_TYPE).toString():"");
			homeItemVersionBean.setPublishDate(map.get(PUBLISH_DATE)!=null?map.get(PUBLISH_DATE).toString():"");
			// Must follow setColumnType because it reads the type back from the bean.
			homeItemVersionBean.setColumnName(HomeUtils.ColumnType.getColumnName(homeItemVersionBean.getColumnType()));
		return homeItemVersionBean;
	}
}
