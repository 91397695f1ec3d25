/*
 * Inflates the biz_listview_item2 row and caches its text, icon and layout views in a holder set
 * as the row's tag. It also makes the description text expand or collapse when tapped.
 */
package com.misania.qsclient.bizquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

public final class BizItem2ViewHolder {
	public ImageView btnIcon;
    public TextView txtTitle;
	public  TextView txtDesc;
	public TextView txtClick;
	public TextView txtDescExpand;
	public LinearLayout layoutContentColumn;
	public LinearLayout layoutFirstRow;
	public RelativeLayout layoutSecondRow;
	    
    public static View GetItemView(ViewGroup parent, Context context)
    {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View convertView  = layoutInflater.inflate(
				R.layout.biz_listview_item2, parent, false);		
		
		// Declared final so the click listener below can capture it.
		final BizItem2ViewHolder holder = new BizItem2ViewHolder();
		holder.btnIcon = (ImageView) convertView.findViewById(R.id.biz_listview_item2_icon);
		holder.txtTitle = (TextView) convertView.findViewById(R.id.biz_listview_item2_title);
		holder.txtDesc = (TextView) convertView.findViewById(R.id.biz_listview_item2_desc);
		holder.txtClick = (TextView) convertView.findViewById(R.id.biz_listview_item2_click);
		holder.txtDescExpand = (TextView)convertView.findViewById(R.id.biz_listview_item2_desc_expand);
		
		holder.layoutContentColumn = (LinearLayout)convertView.findViewById(R.id.biz_listview_item2_content_column);
		holder.layoutFirstRow = (LinearLayout)convertView.findViewById(R.id.biz_listview_item2_first_row);
		holder.layoutSecondRow = (RelativeLayout)convertView.findViewById(R.id.biz_listview_item2_second_row);
		
		// The toggle is keyed off the label text, not a flag. The label "展开↓↓" means collapsed, so
		// a tap removes the line limit and switches the label to "关闭↑↑". Any other label limits
		// the text to 2 lines and sets "展开↓↓". If the layout's initial label is not exactly
		// "展开↓↓", the first tap therefore collapses the text.
		holder.txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txtDescExpand.getText().toString().equals("展开↓↓")) {
                	((TextView)v).setMaxLines(Integer.MAX_VALUE);
                	holder.txtDescExpand.setText("关闭↑↑");
                } else {
                	((TextView)v).setMaxLines(2);
                	holder.txtDescExpand.setText("展开↓↓");
                }
            }
        });
		
        convertView.setTag(holder);
		return convertView;
    }
}
