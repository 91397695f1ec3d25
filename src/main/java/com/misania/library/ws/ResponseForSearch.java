/*
 * Parses search-response XML text into a header, a list of column descriptions and a list of data
 * rows. Each column or row is a map built by UtilMethodManager.TransformXMLNode2Map.
 * ParseSingleRowResult folds ITEM elements into one name-to-value row. ParseDataSetResult reads
 * COLUMN_LIST and MOBILE_DATASET/RESULT_DATA into many maps. Both fill the header through
 * GetResultHeadInfo and return null when parsing throws.
 */
package com.misania.library.ws;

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

/**
 * 通用的应答类
 */
public class ResponseForSearch
{
	//表头
    public class Head
    {
        /** 处理结果编码 */
        public String ResultCode;
        /** 处理结果说明 */
        public String ResultText;
        /** 处理结果时间 */
        public String ResultTime;
        
    }

    /** 公共应答的头数据 */
    public Head HeadInfo = new Head();

    /** 查询字段介绍（针对多行显示） */
    public List<Map<String, Object>> ColumnItemList = new ArrayList<Map<String, Object>>();

    /** 数据集（针对单行或多行的集合） */
    public List<Map<String, Object>> DataItemList = new ArrayList<Map<String, Object>>();

    /**
     * Private, so instances come only from the two static parsers.
     */
    private ResponseForSearch()
    {
    }

    /**
     * 解析Response数据（单行显示）
     */
    public static ResponseForSearch ParseSingleRowResult(String responseObj)
    {
    	// A null responseObj throws here, outside the try, instead of producing null.
    	Log.i("Service", responseObj.toString());
    	ResponseForSearch resultMsg = new ResponseForSearch();
        Document doc = null;
        try
        {
            // LinkedHashMap keeps the ITEM entries in document order.
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            doc = UtilMethodManager.TransformString2XML(responseObj);
            Element root = doc.getDocumentElement(); // 获得根节点
            if (root == null)
            {
                resultMsg = null;
            }
            else
            {
                NodeList ItemNodes = root.getChildNodes();
                if (ItemNodes != null)
                {
                    for (int i = 0; i < ItemNodes.getLength(); i++)
                    {
                        Node item = ItemNodes.item(i);
                        // Only element children of the root count; whitespace text nodes are
                        // skipped.
                        if (item != null && item.getNodeType() == Node.ELEMENT_NODE)
                        {
                            if (item.getNodeName().equals("HEAD"))
                            {
                                GetResultHeadInfo(item, resultMsg);
                            }
                            if (item.getNodeName().equals("ITEM"))
                            {
                            	Map<String, Object> mapItem = UtilMethodManager.TransformXMLNode2Map(item.getChildNodes());
                            	// CHS_NAME is the key and VALUE the value. Duplicate names
                            	// overwrite, so two ITEMs named "A" leave only the later value.
                            	String name = (String)mapItem.get("CHS_NAME");
                            	String value = (String)mapItem.get("VALUE");
                            	map.put(name, value);
                            }
                        }
                    }
                    // Exactly one row is added, so with no ITEM elements DataItemList holds one
                    // empty map.
                    resultMsg.DataItemList.add(map);
                }
                else
                {
                    resultMsg = null;
                }
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            // Any exception discards the partly filled result and returns null.
            resultMsg = null;
        }
        return resultMsg;
    }

	/**
	 * 解析Response数据（多行显示，ArrayList）
	 *
	 */
    public static ResponseForSearch ParseDataSetResult(String responseObj) {
    	Log.i("Service", responseObj.toString());
		ResponseForSearch resultMsg = new ResponseForSearch();
		Document doc = null;
		try
		{
			doc = UtilMethodManager.TransformString2XML(responseObj);
            Element root = doc.getDocumentElement(); // 获得根节点
            if (root == null) {
				resultMsg = null;
			} else {
				NodeList ItemNodes = root.getChildNodes();
				if (ItemNodes == null) {
					resultMsg = null;
				} else {
					for (int i = 0; i < ItemNodes.getLength(); i++) {
						Node item = ItemNodes.item(i);
						if (item == null
								|| item.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (item.getNodeName().equals("HEAD")) {
							GetResultHeadInfo(item, resultMsg);
						}

						// Each element child of COLUMN_LIST becomes one map in ColumnItemList, in
						// document order.
						if (item.getNodeName().equals("COLUMN_LIST")) {
							NodeList columnNodes = item.getChildNodes();
							if (columnNodes == null) {
								continue;
							}
							for (int j = 0; j < columnNodes.getLength(); j++) {
								Node column = columnNodes.item(j);
								if (column == null
										|| column.getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								Map<String, Object> columnMap = null;
								columnMap = UtilMethodManager
										.TransformXMLNode2Map(column
												.getChildNodes());
								resultMsg.ColumnItemList.add(columnMap);
							}
						}

						if (item.getNodeName().equals("MOBILE_DATASET")) {
							NodeList resultDataNodes = null;
							// If several RESULT_DATA children exist, only the last one's rows are
							// read.
							for (int index = 0; index < item.getChildNodes()
									.getLength(); index++) {
								Node data = item.getChildNodes().item(index);
								if (data != null
										&& data.getNodeType() == Node.ELEMENT_NODE
										&& data.getNodeName().equals(
												"RESULT_DATA")) {
									resultDataNodes = data.getChildNodes();
								}
							}

							if (resultDataNodes != null) {
								// Each element child of RESULT_DATA becomes one row map in
								// DataItemList.
								for (int j = 0; j < resultDataNodes
										.getLength(); j++) {
									Node data = resultDataNodes.item(j);
									if (data == null
											|| data.getNodeType() != Node.ELEMENT_NODE) {
										continue;
									}
									Map<String, Object> dataMap = null;
									dataMap = UtilMethodManager
											.TransformXMLNode2Map(data
													.getChildNodes());
									resultMsg.DataItemList.add(dataMap);
								}
							}
						}
					}
				}
			}
		}catch (Exception exp)
        {
            exp.printStackTrace();
            resultMsg = null;
        }
        return resultMsg;
	}


	/**
	 * A missing HEAD field keeps its previous value, which is null on a fresh result; a second
	 * HEAD overwrites only the fields it contains.
	 */
	private static void GetResultHeadInfo(Node item, ResponseForSearch resultMsg)
	{
		Map<String, Object> mapHead = UtilMethodManager.TransformXMLNode2Map(item.getChildNodes());
		if (mapHead.containsKey("RESULT_CODE"))
		{
			resultMsg.HeadInfo.ResultCode = (String)mapHead.get("RESULT_CODE");
		}
		if (mapHead.containsKey("RESULT_TIME"))
		{
			resultMsg.HeadInfo.ResultTime = (String)mapHead.get("RESULT_TIME");
		}
		if (mapHead.containsKey("NOTE"))
		{
			resultMsg.HeadInfo.ResultText = (String)mapHead.get("NOTE");
		}
	}
}
