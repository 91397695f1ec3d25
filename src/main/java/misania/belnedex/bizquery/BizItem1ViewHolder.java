/*
 * Inflates the title-and-date list row layout and keeps its icon, title, date and arrow views in a
 * holder stored as the row's tag. Adapters can then recycle the row and get the views back through
 * getTag instead of searching the layout again.
 */
package misania.belnedex.bizquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brisatro.belnedex.activity.R;

/**
 * <b>业务ViewType1ViewHolder，样式为标题+日期为主的ListItem Class</b>
 * 
 */
public final class BizItem1ViewHolder {
    public ImageView btnIcon = null;
    public TextView txtName = null;
    public TextView txtDate = null;
    public ImageView btnArrow = null;

    public static View GetItemView(ViewGroup parent, Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.biz_listview_item1, parent, false);
        final BizItem1ViewHolder holder = new BizItem1ViewHolder();
        holder.btnIcon = (ImageView) convertView.findViewById(R.id.biz_listview_item1_left_icon);
        holder.txtName = (TextView) convertView.findViewById(R.id.biz_listview_item1_title);
        holder.txtDate = (TextView) convertView.findViewById(R.id.biz_listview_item1_date);
        holder.btnArrow = (ImageView) convertView.findViewById(R.id.biz_listview_item1_arrow);

        // Callers cast getTag back to BizItem1ViewHolder, so this tag must be set before the row
        // is returned.
        convertView.setTag(holder);
        return convertView;
    }
}
