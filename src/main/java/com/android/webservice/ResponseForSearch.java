/*
 * Parses XML reply text from search services into a head record, a list of column maps and a list
 * of data-row maps. Both static parsers convert the string to a DOM via UtilMethodManager and walk
 * only the element children of the root, handing any HEAD element to GetResultHeadInfo.
 * ParseSingleRowResult folds every ITEM into one map of CHS_NAME to VALUE. ParseDataSetResult
 * collects each COLUMN_LIST child as a column map and each row under MOBILE_DATASET/RESULT_DATA as
 * a data map. Any exception inside the try makes either parser return null, as does a missing root
 * or child list.
 */
package com.android.webservice;

import android.util.Log;

import com.belnedex.manager.UtilMethodManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResponseForSearch
{
	public Head HeadInfo;
	public List<Map<String, Object>> ColumnItemList;
	public List<Map<String, Object>> DataItemList;

	/**
	 * Private so instances come only from the static parsers; both lists start empty rather than
	 * null.
	 */
	private ResponseForSearch()
	{
		this.HeadInfo = new Head();
		this.ColumnItemList = new ArrayList<Map<String, Object>>();
		this.DataItemList = new ArrayList<Map<String, Object>>();
	}

	public class Head
	{
		// 返回结果代码
		public String ResultCode;
		// 系统时间
		public String ResultTime;
		// 返回信息
		public String ResultText;
	}

	// 解析单条信息
	public static ResponseForSearch ParseSingleRowResult(String response)
	{
		// A null response throws here, outside the try, so the caller gets a NullPointerException
		// rather than null.
		Log.i("Service", response.toString());

		// 注意这里使用了private的构造方法，请调用静态方法
		ResponseForSearch resultMsg = new ResponseForSearch();

		try
		{
			Map<String, Object> mapItem;
			// LinkedHashMap keeps ITEM order, so the single row lists its fields in document
			// order.
			Map<String, Object> map = new LinkedHashMap<String, Object>();

			Document doc = UtilMethodManager.TransformString2XML(response);
			// 获取根节点
			Element hotelSetNode = doc.getDocumentElement();

			if (hotelSetNode == null)
				return null;

			NodeList ItemNodes = hotelSetNode.getChildNodes();
			if (ItemNodes == null)
				return null;

			for (int i = 0; i < ItemNodes.getLength(); i++)
			{
				Node item = ItemNodes.item(i);

				if (item == null)
					continue;

				// Skips text and whitespace nodes between elements.
				if (item.getNodeType() != Node.ELEMENT_NODE)
					continue;

				if (item.getNodeName().equals("HEAD"))
				{
					GetResultHeadInfo(item, resultMsg);
				}

				if (item.getNodeName().equals("ITEM"))
				{
					mapItem = UtilMethodManager
					        .TransformXMLNode2Map(item.getChildNodes());

					// A repeated CHS_NAME overwrites the earlier value. A non-String value makes
					// these casts throw, which the catch below turns into a null result.
					String key = (String) mapItem.get("CHS_NAME");
					String val = (String) mapItem.get("VALUE");
					map.put(key, val);

				}
			}

			// Exactly one map is added even when there are no ITEM elements, so DataItemList has
			// size one on success.
			resultMsg.DataItemList.add(map);

			return resultMsg;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// 解析多行记录
	public static ResponseForSearch ParseDataSetResult(String response)
	{
		Log.i("Service", response.toString());

		// 注意这里使用了private的构造方法，请调用静态方法
		ResponseForSearch resultMsg = new ResponseForSearch();

		try
		{
			Document doc = UtilMethodManager.TransformString2XML(response);
			// 获取根节点
			Element hotelSetNode = doc.getDocumentElement();

			if (hotelSetNode == null)
				return null;

			NodeList ItemNodes = hotelSetNode.getChildNodes();
			if (ItemNodes == null)
				return null;

			for (int i = 0; i < ItemNodes.getLength(); i++)
			{
				Node item = ItemNodes.item(i);

				if (item == null)
					continue;

				if (item.getNodeType() != Node.ELEMENT_NODE)
					continue;

				if (item.getNodeName().equals("HEAD"))
				{
					GetResultHeadInfo(item, resultMsg);
				}

				// Each element child of COLUMN_LIST becomes one column map, built from that
				// child's own children.
				if (item.getNodeName().equals("COLUMN_LIST"))
				{
					NodeList columnNodes = item.getChildNodes();
					if (columnNodes == null)
						continue;

					for (int k = 0; k < columnNodes.getLength(); k++)
					{
						Node column = columnNodes.item(k);
						if (column == null
						        || column.getNodeType() != Node.ELEMENT_NODE)
							continue;

						Map<String, Object> columnMap =
						        UtilMethodManager.TransformXMLNode2Map(column.getChildNodes());
						resultMsg.ColumnItemList.add(columnMap);
					}
				}

				if (item.getNodeName().equals("MOBILE_DATASET"))
				{
					// 获取RESULT_DATA节点
					NodeList datasetNodes = null;
					// If several RESULT_DATA children exist, the last one found supplies the rows.
					for (int k = 0; k < item.getChildNodes().getLength(); k++)
					{
						Node dt = item.getChildNodes().item(k);
						if (dt == null || dt.getNodeType() != Node.ELEMENT_NODE)
							continue;

						if (dt.getNodeName().equals("RESULT_DATA"))
							datasetNodes = dt.getChildNodes();
					}

					// A MOBILE_DATASET without RESULT_DATA adds no rows but does not fail the
					// parse.
					if (datasetNodes != null)
					{
						// 逐行解析数据
						for (int k = 0; k < datasetNodes.getLength(); k++)
						{
							Node dr = datasetNodes.item(k);
							if (dr == null || dr.getNodeType() != Node.ELEMENT_NODE)
								continue;

							Map<String, Object> dataMap =
							        UtilMethodManager.TransformXMLNode2Map(dr.getChildNodes());
							resultMsg.DataItemList.add(dataMap);
						}
					}
				}
			}

			return resultMsg;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Keys missing from HEAD leave the matching field unchanged, which is null on a fresh object.
	 * A later HEAD element overwrites values taken from an earlier one.
	 */
	private static void GetResultHeadInfo(Node item, ResponseForSearch resultMsg)
	{
		Map<String, Object> mapHead =
		        UtilMethodManager.TransformXMLNode2Map(item.getChildNodes());

		if (mapHead.containsKey("RESULT_CODE"))
			resultMsg.HeadInfo.ResultCode = (String) mapHead.get("RESULT_CODE");

		if (mapHead.containsKey("RESULT_TIME"))
			resultMsg.HeadInfo.ResultTime = (String) mapHead.get("RESULT_TIME");

		if (mapHead.containsKey("NOTE"))
			resultMsg.HeadInfo.ResultText = (String) mapHead.get("NOTE");
	}

}
