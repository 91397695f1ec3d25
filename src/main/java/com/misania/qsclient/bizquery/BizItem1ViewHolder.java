/*
 * Inflates the biz_listview_item1 row and caches its icon, name, date and arrow views in a holder
 * stored as the row's tag. An adapter can then reuse a recycled row through getTag() without
 * repeating the findViewById lookups.
 */
package com.misania.qsclient.bizquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

public final class BizItem1ViewHolder {
	public ImageView btnIcon;
    public TextView txtDate;
    public TextView txtName;
    public ImageView btnArrow;
    
    public static View GetItemView(ViewGroup parent, Context context)
    {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Passing false uses the parent only for layout params; the list view attaches the row
		// itself.
		View convertView  = layoutInflater.inflate(
				R.layout.biz_listview_item1, parent, false);
		
		BizItem1ViewHolder holder = new BizItem1ViewHolder();
		holder.btnIcon = (ImageView) convertView
				.findViewById(R.id.biz_listview_item1_left_icon);
		holder.txtName = (TextView) convertView
				.findViewById(R.id.biz_listview_item1_title);
		holder.txtDate = (TextView) convertView
				.findViewById(R.id.biz_listview_item1_date);
		holder.btnArrow = (ImageView) convertView
				.findViewById(R.id.biz_listview_item1_arrow);

		convertView.setTag(holder);
		return convertView;
    }
}
