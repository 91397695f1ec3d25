/*
 * Static helpers with no shared state. Two methods turn a key/value map into rows of "name:" and
 * value text views inside a container. One parses an XML string into a DOM Document, answering
 * external entity lookups with empty input, and another flattens the element children of a node
 * list into an insertion-ordered map, so parsed results can feed the row builders. Two more keep a
 * comma-separated input history in SharedPreferences and expose it as a dropdown adapter; both
 * calls must use the same preferences name and key. The last looks for a service class among
 * running services.
 */
package com.belnedex.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import brisatro.belnedex.activity.R;

public class UtilMethodManager {

    /**
     * 生成服务器返回查询结果
     * 
     * @param result
     * @param parentContext
     * @param resultLayout
     */
    public static void CreateResultView(Map<String, Object> result, Context parentContext, LinearLayout resultLayout) {
        // Old rows are removed first, so calling again replaces the shown result instead of
        // appending to it.
        resultLayout.removeAllViews();
        Set<Entry<String, Object>> entrySet = result.entrySet();
        Iterator<Entry<String, Object>> it = entrySet.iterator();
        // Each entry adds a horizontal row followed by a divider, in the map's iteration order; a
        // LinkedHashMap from TransformXMLNode2Map keeps the XML element order.
        while (it.hasNext()) {
            Entry<String, Object> entry = it.next();
            String columnName = String.valueOf(entry.getKey());
            // String.valueOf turns a null value into the text "null" rather than failing.
            String columnValue = String.valueOf(entry.getValue());
            LinearLayout dataRow = new LinearLayout(parentContext);
            dataRow.setOrientation(LinearLayout.HORIZONTAL);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the width and wraps
            // its height.
            LinearLayout.LayoutParams RowLayout = new LinearLayout.LayoutParams(-1, -2);
            TextView tvname = new TextView(parentContext);
            tvname.setText(columnName + ":");
            tvname.setTextColor(parentContext.getResources().getColor(R.color.common_text_color));
            LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(-2, -2);
            // Margins are in pixels, so spacing does not scale with screen density.
            layoutParamsName.setMargins(0, 20, 0, 0);
            dataRow.addView(tvname, layoutParamsName);
            TextView tvvalue = new TextView(parentContext);
            tvvalue.setText(columnValue);
            tvvalue.setTextColor(parentContext.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams layoutParamsValue = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsValue.setMargins(20, 20, 0, 0);
            dataRow.addView(tvvalue, layoutParamsValue);
            resultLayout.addView(dataRow, RowLayout);
            // The divider is an empty TextView whose background colour fills a full-width strip 2
            // pixels high.
            TextView tvLine = new TextView(parentContext);
            tvLine.setBackgroundColor(parentContext.getResources().getColor(R.color.common_linecolor));
            LinearLayout.LayoutParams LineLayout = new LinearLayout.LayoutParams(-1, 2);
            LineLayout.setMargins(0, 20, 0, 0);
            resultLayout.addView(tvLine, LineLayout);
        }
    }

    /**
     * 生成服务器返回查询结果
     * 
     * @param result
     * @param parentContext
     * @param resultLayout
     */
    public static void CreateMftResultView(Map<String, Object> result, Context parentContext, LinearLayout resultLayout,
            int tipColor, float tipSize, int textColor, float textSize, int dividerColor, int dividerHeight) {
        // Zero means "not supplied": colours fall back to resource ids, sizes to 15 and divider
        // height to 1 pixel, e.g. tipColor 0 becomes R.color.common_text_color.
        if (tipColor == 0)
            tipColor = R.color.common_text_color;
        if (textColor == 0)
            textColor = R.color.black;
        if (dividerColor == 0)
            dividerColor = R.color.common_linecolor;
        // Sizes go to setTextSize, which reads them as scaled pixels.
        if (tipSize == 0)
            tipSize = 15f;
        if (textSize == 0)
            textSize = 15f;
        if (dividerHeight == 0)
            dividerHeight = 1;
        resultLayout.removeAllViews();
        Set<Entry<String, Object>> entrySet = result.entrySet();
        Iterator<Entry<String, Object>> it = entrySet.iterator();
        while (it.hasNext()) {
            Entry<String, Object> entry = it.next();
            String columnName = String.valueOf(entry.getKey());
            String columnValue = String.valueOf(entry.getValue());
            LinearLayout dataRow = new LinearLayout(parentContext);
            dataRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams RowLayout = new LinearLayout.LayoutParams(-1, -2);
            TextView tvname = new TextView(parentContext);
            tvname.setText(columnName + ":");
            tvname.setTextSize(tipSize);
            // Colours are resolved through getResources().getColor, so callers must pass color
            // resource ids, not ARGB values.
            tvname.setTextColor(parentContext.getResources().getColor(tipColor));
            LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsName.setMargins(0, 20, 0, 0);
            dataRow.addView(tvname, layoutParamsName);
            TextView tvvalue = new TextView(parentContext);
            tvvalue.setText(columnValue);
            tvvalue.setTextSize(textSize);
            tvvalue.setTextColor(parentContext.getResources().getColor(textColor));
            LinearLayout.LayoutParams layoutParamsValue = new LinearLayout.LayoutParams(-2, -2);
            layoutParamsValue.setMargins(20, 20, 0, 0);
            dataRow.addView(tvvalue, layoutParamsValue);
            resultLayout.addView(dataRow, RowLayout);
            TextView tvLine = new TextView(parentContext);
            tvLine.setBackgroundColor(parentContext.getResources().getColor(dividerColor));
            LinearLayout.LayoutParams LineLayout = new LinearLayout.LayoutParams(-1, dividerHeight);
            LineLayout.setMargins(0, 20, 0, 0);
            resultLayout.addView(tvLine, LineLayout);
            // hasNext is checked after this entry was taken, so it is false only for the last one;
            // INVISIBLE still reserves the divider's height and margin.
            if (!it.hasNext())
                // 如果没有下一条了，则隐藏掉最后一条分隔线
                tvLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 将字符串 转换成 XML Document节点
     * 
     * @param xmlStr
     * @return
     * @throws IOException
     * @throws SAXException
     * @throws ParserConfigurationException
     */
    public static Document TransformString2XML(String xmlStr) throws ParserConfigurationException, SAXException,
            IOException {
        StringReader sr = new StringReader(xmlStr);
        InputSource is = new InputSource(sr);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // A factory with default settings is used, so the parser is not namespace-aware.
        DocumentBuilder builder = factory.newDocumentBuilder();
        // 不解析外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity or DTD reference resolves to an empty reader, so no file
                // or network source is read during parsing.
                return new InputSource(new StringReader(""));
            }
        });
        // Malformed input makes parse throw SAXException to the caller.
        Document doc = builder.parse(is);
        return doc;
    }

    /**
     * Only element nodes are kept; text and comment nodes are skipped. Each value is
     * getTextContent, the joined text of all descendants, so nested elements collapse into one
     * string. A repeated name overwrites the earlier value but keeps its first position: a=1, b=2,
     * a=3 gives {a=3, b=2}.
     */
    public static Map<String, Object> TransformXMLNode2Map(NodeList ChildNodes) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int j = 0; j < ChildNodes.getLength(); j++) {
            Node child = ChildNodes.item(j);
            if (child != null && child.getNodeType() == Node.ELEMENT_NODE) {
                map.put(child.getNodeName(), child.getTextContent());
            }
        }
        return map;
    }

    /**
     * 保存历史记录输入数据<br/>
     * 
     * @param context
     * @param keyName
     * @param newAddValue
     */
    public static void SaveString2InputHis(Context context, String sharedName, String keyName, String newAddValue) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences(sharedName, 0);
        String longhistory = sp.getString(keyName, "");
        // The history is stored newest first with a comma after every entry, e.g. "b,a,"; split
        // drops the trailing empty piece, giving ["b","a"], while an empty history gives [""],
        // length 1.
        String[] histories = longhistory.split(",");
        String addStr = newAddValue.trim() + ",";
        // Prefixing a comma makes the test match whole entries only: with "b,a,", adding "a"
        // checks ",b,a," for ",a," and is skipped, while "ba" is added. A value already present is
        // not moved to the front.
        if (!("," + longhistory).contains("," + addStr)) {
            // With 30 or more entries the oldest is dropped before inserting, so the list stays at
            // 30.
            if (histories.length >= 30) {
                // 截取最早的那个字符串
                longhistory = longhistory.substring(0, longhistory.lastIndexOf(histories[histories.length - 1]));
            }
            StringBuilder sb = new StringBuilder(longhistory);
            // Inserting at index 0 keeps the newest value first.
            sb.insert(0, addStr);
            // commit writes synchronously before returning.
            sp.edit().putString(keyName, sb.toString()).commit();
        }
    }

    /**
     * 获取输入框输入的历史记录字符串<br/>
     * 
     * @param context
     * @param keyName
     * @return
     */
    public static ArrayAdapter<String> GetStringFromInputHis(Context context, String sharedName, String keyName) {
        SharedPreferences sp = context.getSharedPreferences(sharedName, 0);
        // 获取 histories 的值
        String longhistory = sp.getString(keyName, "");
        // With nothing stored, the split yields one empty string, so the adapter holds a single
        // blank item.
        String[] histories = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, histories);
        return adapter;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 50 running services are examined, so a match beyond that is not found.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The comparison is an exact match on the fully qualified class name.
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
