/*
 * Builds a key and value list inside a given LinearLayout from a Map. Both methods first clear the
 * container. Then, for each entry in the map's iteration order, they add a horizontal row holding
 * "key:" and the value as two TextViews, followed by a full-width divider. CreateResultView uses
 * fixed colours, a 2-pixel divider and the default text size. CreateMftResultView takes colours,
 * text sizes and divider height from the caller, uses defaults for zero values, and hides the
 * divider under the last row.
 */
package com.misania.sdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 动态创建View的管理类
 *
 */
public class CreateViewManager {
    /**
     * 创建关键字与值成对出现的查询信息
     *
     * @param result       须展示的数据（必须是Map类型的数据）
     * @param parentContext 父窗口的上下文
     * @param resultLayout 布局容器
     */
    public static void CreateResultView(Map<String, Object> result, Context parentContext,
                                        LinearLayout resultLayout) {
        // The old views are removed first, so each call replaces the list rather than adding to
        // it.
        resultLayout.removeAllViews();
        Set<Map.Entry<String, Object>> entrySet = result.entrySet();
        // Rows follow the map's iteration order: a LinkedHashMap gives insertion order, while a
        // HashMap gives no set order.
        for (Map.Entry<String, Object> entry : entrySet) {
            // String.valueOf turns a null key or value into the text "null" instead of throwing.
            String columnName = String.valueOf(entry.getKey());
            String columnValue = String.valueOf(entry.getValue());

            // 创建主体布局
            // -------------------------------------------------------------------
            LinearLayout dataRow = new LinearLayout(parentContext);
            dataRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 创建“名称”局部
            TextView tvname = new TextView(parentContext);
            tvname.setText(columnName + ":");
            tvname.setTextColor(parentContext.getResources().getColor(R.color.common_text_color));
            LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: each name gets 20 above it, and each value gets 20 above and
            // 20 to its left, which separates it from the name.
            layoutParamsName.setMargins(0, 20, 0, 0);
            dataRow.addView(tvname, layoutParamsName);

            // 创建“值”局部
            TextView tvvalue = new TextView(parentContext);
            tvvalue.setText(columnValue);
            tvvalue.setTextColor(parentContext.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams layoutParamsValue = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsValue.setMargins(20, 20, 0, 0);
            dataRow.addView(tvvalue, layoutParamsValue);

            // ---------------------------------------------------------------------

            resultLayout.addView(dataRow, RowLayout);
            TextView tvLine = new TextView(parentContext);
            tvLine.setBackgroundColor(parentContext.getResources().getColor(R.color.common_linecolor));
            // A 2-pixel-high TextView with a background colour serves as the divider line, placed
            // 20 pixels below its row.
            LinearLayout.LayoutParams LineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            LineLayout.setMargins(0, 20, 0, 0);
            resultLayout.addView(tvLine, LineLayout);

        }
    }

    /**
     * 创建关键字与值成对出现的查询信息（进阶版），可以调整字体颜色，大小，分割线颜色，大小。
     *
     * @param result       须展示的数据（必须是Map类型的数据）
     * @param parentContext 父窗口的上下文
     * @param resultLayout 布局容器
     * @param tipColor     字段的颜色
     * @param tipSize      字段的字体大小
     * @param textColor    数值颜色
     * @param textSize     数值字体大小
     * @param dividerColor 分割线颜色
     * @param dividerHeight 分割线高度
     */
    public static void CreateMftResultView(Map<String, Object> result, Context parentContext,
                                           LinearLayout resultLayout,
                                           int tipColor,float tipSize,
                                           int textColor,float textSize,
                                           int dividerColor,int dividerHeight) {

        // Zero means "use the default". The colours are resource ids passed to getColor, not
        // colour values. For example, tipColor 0 and textSize 18.0f give the common_text_color
        // resource for names and size 18 for values.
        if(tipColor==0)
            tipColor=R.color.common_text_color;
        if(textColor==0)
            textColor=R.color.black;
        if(dividerColor==0)
            dividerColor=R.color.common_linecolor;
        // Sizes go to setTextSize, which reads them as scaled pixels (sp).
        if(tipSize==0.0f)
            tipSize = 15.0f;
        if(textSize==0.0f)
            textSize = 15.0f;
        if(dividerHeight==0)
            dividerHeight = 1;


        resultLayout.removeAllViews();
        Set<Map.Entry<String, Object>> entrySet = result.entrySet();
        // An explicit iterator lets the loop call hasNext() after building a row, to tell whether
        // that row was the last one.
        Iterator<Map.Entry<String, Object>> it = entrySet.iterator();

        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();

            String columnName = String.valueOf(entry.getKey());
            String columnValue = String.valueOf(entry.getValue());

            // 创建主体布局
            // -------------------------------------------------------------------
            LinearLayout dataRow = new LinearLayout(parentContext);
            dataRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams RowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // 创建“名称”局部
            TextView tvname = new TextView(parentContext);
            tvname.setText(columnName + ":");
            tvname.setTextSize(tipSize);
            tvname.setTextColor(parentContext.getResources().getColor(tipColor));
            LinearLayout.LayoutParams layoutParamsName = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsName.setMargins(0, 20, 0, 0);
            dataRow.addView(tvname, layoutParamsName);

            // 创建“值”局部
            TextView tvvalue = new TextView(parentContext);
            tvvalue.setText(columnValue);
            tvvalue.setTextSize(textSize);
            tvvalue.setTextColor(parentContext.getResources().getColor(textColor));
            LinearLayout.LayoutParams layoutParamsValue = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsValue.setMargins(20, 20, 0, 0);
            dataRow.addView(tvvalue, layoutParamsValue);

            // ---------------------------------------------------------------------

            resultLayout.addView(dataRow, RowLayout);
            TextView tvLine = new TextView(parentContext);
            tvLine.setBackgroundColor(parentContext.getResources().getColor(dividerColor));
            // dividerHeight is in pixels; after the zero check it is at least 1 unless the caller
            // passes a negative value.
            LinearLayout.LayoutParams LineLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            LineLayout.setMargins(0, 20, 0, 0);
            // Every divider is added before the last-entry check. With three entries, all three
            // dividers are added, and only the third is then made INVISIBLE, so it still takes up
            // its height and margin.
            resultLayout.addView(tvLine, LineLayout);

            // 最后一个分割线要消除，否则出现两条线
            if(!it.hasNext())
                tvLine.setVisibility(View.INVISIBLE);
        }
    }




}
