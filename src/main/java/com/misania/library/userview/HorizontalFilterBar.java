/*
 * Builds a horizontal row of text labels from a list of strings and highlights the label whose
 * text matches the chosen value. SetFilterItems copies the strings, inflates one item layout per
 * string into the inner bar and wires each label's click. A tap, or either ClickFilterItem
 * overload, restyles every label through UpdateSelectFilterItemShow and then passes the chosen
 * string to the listener. SetFilterItems must run before the ClickFilterItem calls can do
 * anything.
 */
package com.misania.library.userview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brisatro.belnedex.activity.R;

/**
 * 功能描述：水平式的筛选
 */
public class HorizontalFilterBar extends LinearLayout {

	/**
	 * Receives the text of the chosen label, not its index.
	 */
	public interface FilterItemClickListener {
		void onFilterItemClick(String type);
	}

	Context mContext;

	// 数据
	List<String> mTypeDataList;
	/**
	 * Parallel to mTypeDataList: entry i is the label built from string i, and the list is rebuilt
	 * on each SetFilterItems.
	 */
	List<TextView> mTypeTextViewList;
	FilterItemClickListener mListener;

	// 布局
	LinearLayout mBar;

	public HorizontalFilterBar(Context context) {
		super(context);
		initFilterBarView(context);
	}

	public HorizontalFilterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFilterBarView(context);
	}

	public HorizontalFilterBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFilterBarView(context);
	}

	private void initFilterBarView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.util_horizontal_filter_menu_bar, this, true);
		// The row container that AddFilterbarItems empties and refills.
		mBar = (LinearLayout) findViewById(R.id.util_horizontal_filterbars);
	}

	// 设置筛选列表
	public void SetFilterItems(List<String> typeDataList,
			FilterItemClickListener listener) {
		if (mTypeDataList != null) {
			mTypeDataList.clear();
		}
		// Keeps a private copy, so later changes to the caller's list do not change the bar; the
		// clear above only empties the previous copy.
		mTypeDataList = new ArrayList<String>(typeDataList);
		this.mListener = listener;
		AddFilterbarItems();
	}

	// 触发筛选
	public void ClickFilterItem(String text) {
		// A string not in the list only logs an error; no label changes and the listener is not
		// called.
		if (mTypeDataList == null || mTypeDataList.size() <= 0
				|| mTypeDataList.contains(text) == false) {
			Log.e("HorizontalFilterBar", "筛选列表为空或项不在列表中。");
			return;
		}
		UpdateSelectFilterItemShow(text);
		if (mListener != null) {
			mListener.onFilterItemClick(text);
		}
	}

	// 触发筛选
	public void ClickFilterItem(int index) {
		// Resolves the index to its string, then behaves like the string overload; e.g. index 2 of
		// [A, B, C] selects C.
		if (mTypeDataList == null || mTypeDataList.size() <= 0
				|| index >= mTypeDataList.size()) {
			Log.e("HorizontalFilterBar", "筛选列表为空或索引超出界限。");
			return;
		}
		UpdateSelectFilterItemShow(mTypeDataList.get(index));

		if (mListener != null) {
			mListener.onFilterItemClick(mTypeDataList.get(index));
		}

	}

	private void AddFilterbarItems() {
		mBar.removeAllViews();
		mTypeTextViewList = new ArrayList<TextView>();
		mTypeTextViewList.clear();
		for (int i = 0; i < mTypeDataList.size(); i++) {
			final String text = mTypeDataList.get(i).toString();
			// Inflated with this as parent but not attached, so the item's layout params apply; it
			// is added to mBar below.
			LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.util_horizontal_filter_menu_bar_item,
							this, false);
			final TextView tx = (TextView) ll
					.findViewById(R.id.util_horizontal_filterbar_item_title);

			tx.setText(text);
			tx.setTextColor(getResources().getColor(
					R.color.common_text_color_gray));
			tx.setTextSize(15);
			tx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					UpdateSelectFilterItemShow(text);
					if (mListener != null) {
						mListener.onFilterItemClick(text);
					}

				}
			});
			// Hides the separator after the last label only; INVISIBLE keeps its space, so the
			// spacing stays the same.
			if (i == mTypeDataList.size() - 1) {
				TextView separator = (TextView) ll
						.findViewById(R.id.util_horizontal_filterbar_item_separator);
				separator.setVisibility(View.INVISIBLE);
			}
			mBar.addView(ll);
			mTypeTextViewList.add(tx);
		}
	}

	private void UpdateSelectFilterItemShow(String type) {
		// Matches by text, so labels sharing the same text are all highlighted. The match turns
		// blue at size 18; every other label goes back to gray, size 15, normal typeface, which
		// undoes an earlier selection.
		for (TextView tv : mTypeTextViewList) {
			if (tv.getText().toString().equals(type)) {
				tv.setTextColor(getResources()
						.getColor(
								R.color.common_text_color_blue));
				tv.setTextSize(18);
			} else {
				tv.setTextColor(getResources().getColor(
						R.color.common_text_color_gray));
				tv.setTextSize(15);
				tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
		}
	}
}
