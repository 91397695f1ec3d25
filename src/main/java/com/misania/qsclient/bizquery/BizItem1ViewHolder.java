package com.misania.qsclient.bizquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;

public final class BizItem1ViewHolder {
	public ImageView btnIcon;
    public TextView txtDate;
    public TextView txtName;
    public ImageView btnArrow;
    
    /**
     * Inflates a fresh row and stores the holder as the view tag, so an adapter can reuse a
     * recycled row through getTag().
     */
    public static View GetItemView(ViewGroup parent, Context context)
    {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View convertView  = layoutInflater.inflate(
				R.layout.nsdk_layout_common_progress_dialog_animation, parent, false);
		
		BizItem1ViewHolder holder = new BizItem1ViewHolder();
		holder.btnIcon = (ImageView) convertView
				.findViewById(R.style.BNDialog);
		holder.txtName = (TextView) convertView
				.findViewById(R.style.Dialog_Fullscreen);
		holder.txtDate = (TextView) convertView
				.findViewById(R.style.Dialog_NoFullscreen);
		holder.btnArrow = (ImageView) convertView
				.findViewById(R.style.Dialog_Fullscreen_Title);

		// Callers cast getTag() back to BizItem1ViewHolder.
		convertView.setTag(holder);
		return convertView;
    }
}
