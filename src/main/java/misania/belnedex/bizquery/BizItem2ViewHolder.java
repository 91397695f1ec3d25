/*
 * Inflates the icon, title and description list row and keeps its views in a holder saved as the
 * row tag. A click on the description switches it between two lines and full length. The text of
 * the expand-hint view is the only record of which state the row is in, so that text has to stay
 * in step with the description's line limit.
 */
package misania.belnedex.bizquery;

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
    public ImageView btnIcon = null;
    public TextView txtTitle = null;

    public TextView txtDesc = null;
    public TextView txtClick = null;
    public TextView txtDescExpand = null;

    public LinearLayout layoutContentColumn = null;
    public LinearLayout layoutFirstRow = null;
    public RelativeLayout layoutSecondRow = null;

    /**
     * Each call builds a fresh row and a fresh listener bound to that row's own holder, so a
     * recycled row keeps working toggle wiring.
     */
    public static View GetItemView(ViewGroup parent, Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.biz_listview_item2, parent, false);
        final BizItem2ViewHolder holder = new BizItem2ViewHolder();
        holder.btnIcon = (ImageView) convertView.findViewById(R.id.biz_listview_item2_icon);
        holder.txtTitle = (TextView) convertView.findViewById(R.id.biz_listview_item2_title);

        holder.txtDesc = (TextView) convertView.findViewById(R.id.biz_listview_item2_desc);
        holder.txtClick = (TextView) convertView.findViewById(R.id.biz_listview_item2_click);
        // 描述展开/关闭提示
        holder.txtDescExpand = (TextView) convertView.findViewById(R.id.biz_listview_item2_desc_expand);

        holder.layoutContentColumn = (LinearLayout) convertView.findViewById(R.id.biz_listview_item2_content_column);
        holder.layoutFirstRow = (LinearLayout) convertView.findViewById(R.id.biz_listview_item2_first_row);
        holder.layoutSecondRow = (RelativeLayout) convertView.findViewById(R.id.biz_listview_item2_second_row);

        // 点击描述切换展开/关闭
        holder.txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint text acts as the state flag. If it reads exactly the expand label,
                // lines become unlimited and the label switches to close. Any other text,
                // including an empty hint, collapses the description to two lines and resets the
                // label to expand.
                if (holder.txtDescExpand.getText().toString().equals("展开↓↓")) {
                    ((TextView) v).setMaxLines(Integer.MAX_VALUE);
                    holder.txtDescExpand.setText("关闭↑↑");
                } else {
                    ((TextView) v).setMaxLines(2);
                    holder.txtDescExpand.setText("展开↓↓");
                }
            }
        });

        convertView.setTag(holder);
        return convertView;
    }
}
